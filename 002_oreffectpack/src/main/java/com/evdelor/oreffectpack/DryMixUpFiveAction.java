package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises dry mix by five percent, clamped at 100. So 42 becomes 47 and is stored as the fraction
 * 0.47.
 */
final class DryMixUpFiveAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	DryMixUpFiveAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.dryMixSlider.getValue();
		// this is an increase which is why we add
		value += 5;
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
