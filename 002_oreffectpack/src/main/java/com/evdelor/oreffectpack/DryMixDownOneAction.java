package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers dry mix by one percent. The slider holds 0..100 and the model a fraction, so 37 becomes
 * 36 and is set as 0.36.
 */
final class DryMixDownOneAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	DryMixDownOneAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.dryMixSlider.getValue();
		// this is a decrease which is why we do subtraction
		value -= 1;
		// limit to valid range
		value = (int) Math.min(100.0F, Math.max(value, 0.0F));
		
		// the slider is in percent
		float outputFloat = ((float) value / 100);
		// round and set the value
		distortionPanel.distortion.setDryMix(
				(float) Round.round(outputFloat, 2),
				false);
		// update the data set in the panel 
		distortionPanel.updateData();
	}
}
