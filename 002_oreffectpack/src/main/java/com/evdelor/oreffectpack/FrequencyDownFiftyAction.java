package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the frequency slider down fifty, clamped to its minimum. With the mapping 20 *
 * 1000^(value/1000), 500 becomes 450, about 448.
 */
final class FrequencyDownFiftyAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	FrequencyDownFiftyAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	/**
	 * Sets the slider and the field directly; updateData is not called.
	 */
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.frequencySlider.getValue();
		// this is a decrease which is why we do subtraction
		value -= 50;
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
