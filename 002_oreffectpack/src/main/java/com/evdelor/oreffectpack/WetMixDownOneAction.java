package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers wet mix by one percent. The slider is 0..100 while the model stores a fraction, so 50
 * becomes 49 and is set as 0.49.
 */
final class WetMixDownOneAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	WetMixDownOneAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.wetMixSlider.getValue();
		// this is a decrease which is why we do subtraction
		value -= 1;
		// limit to valid range
		value = (int) Math.min(100.0F, Math.max(value, 0.0F));
		
		// the slider is in percent
		float outputFloat = ((float) value / 100);
		// round and set the value
		distortionPanel.distortion.setWetMix(
				(float) Round.round(outputFloat, 2),
				false);
		// update the data set in the panel 
		distortionPanel.updateData();
	}
}
