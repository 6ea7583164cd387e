package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers wet mix by five percent, clamped at 0. So 20 becomes 15, which the model receives as the
 * fraction 0.15.
 */
final class WetMixDownFiveAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	WetMixDownFiveAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.wetMixSlider.getValue();
		// this is a decrease which is why we do subtraction
		value -= 5;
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
