package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;

/**
 * Commits text typed into one effect field through the parent panel's model. The field is matched
 * by identity against this effect panel's fields.
 */
final class EffectFieldCommitTask implements Runnable {
	private JTextField textField;
	private EffectPanel effectPanel;
	
	EffectFieldCommitTask(final EffectPanel panel, final JTextField f) {
		textField = f;
		Objects.requireNonNull(panel);
		effectPanel = panel;
	}
	
	/**
	 * The counter and the flag belong to the parent panel, not to this effect panel. Every path
	 * decrements the counter exactly once.
	 */
	public final void run() {
		// we only actually do the edit if this is the last pending edit -- if
		//  there are more, we don't do anything this time
		if (effectPanel.parentPanel.pendingEdits > 1) {
			// An earlier commit just uses up its count and leaves the work to the last pending
			// one.
			effectPanel.parentPanel.pendingEdits--; // consume the event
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
			// Unparsable text refocuses the field and leaves the model untouched.
			textField.grabFocus();
			// decrement the number of pending edits, then get out
			effectPanel.parentPanel.pendingEdits--;
			return;
		}
		
		// we're now committing a change
		effectPanel.parentPanel.committing = true;

		// Out-of-range values are ignored and the controls are not refreshed. Only the threshold
		// setter also takes subIndex; the others take index alone.
		if (textField == effectPanel.thresholdField) {
			// restrict the value to the correct range
			if (newNumber >= -50 && newNumber <= 0) {
				
				// set the threshold 
				effectPanel.parentPanel.model.setThreshold(newNumber, effectPanel.index, effectPanel.subIndex, false);
				// update the screen to reflect this change
				effectPanel.parentPanel.updateControls();
			}
		} else if (textField == effectPanel.inputField) {
			// restrict the value to the correct range
			if (newNumber >= 0 && newNumber <= 100) {
				
				// set the value
				effectPanel.parentPanel.model.setInput(newNumber, effectPanel.index, false);
				// update the screen to reflect this change
				effectPanel.parentPanel.updateControls();
			}
		} else if (textField == effectPanel.kneeField) {
			// restrict the value to the correct range
			if (newNumber >= 0 && newNumber <= 500) {
				
				// set the value 
				effectPanel.parentPanel.model.setKnee(newNumber, effectPanel.index, false);
				// update the screen to reflect this change
				effectPanel.parentPanel.updateControls();
			}
		} else if (textField == effectPanel.gainField) {
			// restrict the value to the correct range
			if (newNumber >= -20 && newNumber <= 20) {
				
				// set the value 
				effectPanel.parentPanel.model.setGain(newNumber, effectPanel.index, false);
				// update the screen to reflect this change
				effectPanel.parentPanel.updateControls();
			}
		} else if (textField == effectPanel.outputField) {
			// restrict the value to the correct range
			if (newNumber >= -20 && newNumber <= 20) {
				
				// set the value 
				effectPanel.parentPanel.model.setOutput(newNumber, effectPanel.index, false);
				// update the screen to reflect this change
				effectPanel.parentPanel.updateControls();
			}
		} else if (textField == effectPanel.rangeField) {
			// restrict the value to the correct range
			if (newNumber >= 0 && newNumber <= 10) {
				
				// set the value 
				effectPanel.parentPanel.model.setRange(newNumber, effectPanel.index, false);
				// update the screen to reflect this change
				effectPanel.parentPanel.updateControls();
			}
		} else if (textField == effectPanel.rangeTextField) {
			// restrict the value to the correct range
			if (newNumber >= 0 && newNumber <= 100) {
				
				// set the value 
				effectPanel.parentPanel.model.setRangeText(newNumber, effectPanel.index, false);
				// update the screen to reflect this change
				effectPanel.parentPanel.updateControls();
			}
		}
		
		// we're no longer in the middle of committing a change
		effectPanel.parentPanel.committing = false;
		// decrement the number of pending edits, then get out
		effectPanel.parentPanel.pendingEdits--;
	}
}
