package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the frequency slider up one, clamped to the slider's own bounds. The value maps as 20 *
 * 1000^(value/1000), so 1000 gives 20000.
 */
final class FrequencyUpOneAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	FrequencyUpOneAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	/**
	 * The field shows the frequency stored after setFrequency, not the locally computed one.
	 */
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.frequencySlider.getValue();
		// this is an increase which is why we increment
		value++;
		// limit to valid range
		value = Math.max(distortionPanel.frequencySlider.getMinimum(), 
				Math.min(value, 
						distortionPanel.frequencySlider.getMaximum()));

		// go ahead and set the value
		distortionPanel.frequencySlider.setValue(value);
		
		// make the actual frequency value of the distortion
		float freq = (float)
				(20 * Math.pow(1000, (float) value / 1000));
		// set the filter frequency
		distortionPanel.distortion.setFrequency(freq, false);
		
		// update the text field to tell the user the true frequency
		distortionPanel.frequencyField.setText(Double.toString(
				Round.round(
						distortionPanel.distortion.frequency, 1)));
	}
}
