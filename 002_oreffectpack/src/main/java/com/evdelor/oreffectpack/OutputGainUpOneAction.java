package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises output gain by one slider step. The slider holds tenths clamped to -200..200, so 125
 * becomes 126 and is set as 12.6.
 */
final class OutputGainUpOneAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	OutputGainUpOneAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.outputGainSlider.getValue();
		// this is an increase which is why we add
		value++;
		// limit to valid range
		value = (int) Math.min(200.0F, Math.max(value, -200.0F));
		
		// the slider is in tenths
		float outputFloat = ((float) value / 10);
		// round and set the value
		distortionPanel.distortion.setOutputGain(
				(float) Round.round(outputFloat, 1),
				false);
		// update the data set in the panel 
		distortionPanel.updateData();
	}
}
