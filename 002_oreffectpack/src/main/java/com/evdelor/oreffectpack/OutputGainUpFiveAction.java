package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises output gain by 5.0, which is fifty slider tenths, clamped at 200. So 170 becomes 200 and
 * is set as 20.0, matching the -20..20 the text field accepts.
 */
final class OutputGainUpFiveAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	OutputGainUpFiveAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.outputGainSlider.getValue();
		// this is an increase which is why we add
		value += 50;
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
