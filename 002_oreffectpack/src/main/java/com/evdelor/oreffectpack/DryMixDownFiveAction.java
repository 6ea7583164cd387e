package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers dry mix by five percent, clamped at 0, so 3 becomes 0 rather than -2 and is set as 0.0.
 * The model takes a fraction.
 */
final class DryMixDownFiveAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	DryMixDownFiveAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.dryMixSlider.getValue();
		// this is a decrease which is why we do subtraction
		value -= 5;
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
