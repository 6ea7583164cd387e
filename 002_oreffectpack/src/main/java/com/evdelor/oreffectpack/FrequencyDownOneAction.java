package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the frequency slider down one. The slider is exponential, 20 * 1000^(value/1000), so 0
 * gives 20, 500 about 632.5 and 1000 gives 20000.
 */
final class FrequencyDownOneAction extends AbstractAction {
	private DistortionPanel distortionPanel;
	
	FrequencyDownOneAction(final DistortionPanel panel) {
		super();
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	/**
	 * Sets the slider and the text field itself instead of calling updateData.
	 */
	public final void actionPerformed(ActionEvent e) {
		int value = distortionPanel.frequencySlider.getValue();
		// this is a decrease which is why we do subtraction
		value--;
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
