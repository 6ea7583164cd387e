package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Commits text typed into one distortion field. The field is matched by identity, so it must be
 * the panel's own instance.
 */
final class DistortionFieldCommitTask implements Runnable {
	private JTextField textField;
	private DistortionPanel distortionPanel;
	
	DistortionFieldCommitTask(final DistortionPanel panel, final JTextField f) {
		textField = f;
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	/**
	 * Every path decrements pendingEdits exactly once, so when several commits are pending only
	 * the last one applies.
	 */
	public final void run() {
		// we only actually do the edit if this is the last pending edit -- if
		//  there are more, we don't do anything this time
		if (distortionPanel.pendingEdits > 1) {
			// An earlier commit just uses up its count and leaves the work to the last pending
			// one.
			distortionPanel.pendingEdits--; // consume the event
			return;
		}
		
		// declare a new float that'll be assigned the inputted number if it's
		//  valid. otherwise, the caught exception will be triggered
		float newNumber = 0;
		try {
			// parse the inputted text
			newNumber = Float.parseFloat(
					Round.nonnumber(
							textField.getText()
							)
					);
		// invalid inputs will throw number format exception
		} catch (NumberFormatException n) {
			// Unparsable input returns focus to the field and changes nothing.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					textField.grabFocus();
				}
			});
			// decrement the number of pending edits, then get out
			distortionPanel.pendingEdits--;
			return;
		}
		
		// we're now committing a change
		distortionPanel.committing = true;

		// Out-of-range values are dropped without a message, and the controls are not refreshed.
		if (textField == distortionPanel.frequencyField) {
			// restrict the value to the correct range
			if (newNumber >= 20 && newNumber <= 20000) {
				
				// set the frequency
				distortionPanel.distortion.setFrequency(newNumber, false);
				// update the screen to reflect this change
				this.distortionPanel.updateControls();
			}
		} else if (textField == distortionPanel.thresholdField) {
			// restrict the value to the correct range
			if (newNumber >= -50 && newNumber <= 0) {
				
				// set overall threshold 
				distortionPanel.distortion.setThreshold(newNumber, false);
				// update the screen to reflect this change
				this.distortionPanel.updateControls();
			}
		} else if (textField == distortionPanel.outputGainField) {
			// restrict the value to the correct range
			if (newNumber >= -20 && newNumber <= 20) {
				distortionPanel.distortion.setOutputGain(newNumber, false);
				
				// update the screen to reflect this change
				this.distortionPanel.updateControls();
			}
		} else if (textField == distortionPanel.dryMixField) {
			// restrict the value to the correct range
			if (newNumber >= 0 && newNumber <= 100) {
				// The field is in percent and the model in fractions, so 25 is set as 0.25.
				distortionPanel.distortion.setDryMix(newNumber / 100, false);
				
				// update the screen to reflect this change
				this.distortionPanel.updateControls();
			}
		} else if (textField == distortionPanel.wetMixField) {
			// restrict the value to the correct range
			if (newNumber >= 0 && newNumber <= 100) {
				distortionPanel.distortion.setWetMix(newNumber / 100, false);
				
				// update the screen to reflect this change
				this.distortionPanel.updateControls();
			}
		}
		
		// we're no longer in the middle of committing a change
		distortionPanel.committing = false;
		// decrement the number of pending edits, then get out
		distortionPanel.pendingEdits--;
	}

}
