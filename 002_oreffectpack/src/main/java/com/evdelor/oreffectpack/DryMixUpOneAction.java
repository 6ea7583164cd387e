package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises dry mix by one percent, clamped at 100. The model stores a fraction, so 99 becomes 100
 * and is set as 1.0.
 */
final class DryMixUpOneAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	DryMixUpOneAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.dryMixSlider.getValue();
		// this is an increase which is why we add
		value ++;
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
