package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Commits text typed into one effect field through the parent panel's model. The field is matched
 * by identity against this effect panel's fields.
 */
final class EffectFieldCommitTask implements Runnable {
	private JTextField textField;
	private CompressorControlsPanel effectPanel;
	
	EffectFieldCommitTask(final CompressorControlsPanel panel, final JTextField f) {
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
		if (effectPanel.panel.ticks > 1) {
			// An earlier commit just uses up its count and leaves the work to the last pending
			// one.
			effectPanel.panel.ticks--; // consume the event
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
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					textField.grabFocus();
				}
			});
			// decrement the number of pending edits, then get out
			effectPanel.panel.ticks--;
			return;
		}
		
		// we're now committing a change
		effectPanel.panel.active = true;

		// Out-of-range values are ignored and the controls are not refreshed. Only the threshold
		// setter also takes selectedPoint; the others take channel alone.
		if (textField == effectPanel.thresholdField) {
			// restrict the value to the correct range
			if (newNumber >= -50 && newNumber <= 0) {
				
				// set the threshold 
				effectPanel.panel.compressor.setThreshold(newNumber, effectPanel.channel, effectPanel.selectedPoint, false);
				// update the screen to reflect this change
				effectPanel.panel.updateDataOnEdt();
			}
		} else if (textField == effectPanel.attackField) {
			// restrict the value to the correct range
			if (newNumber >= 0 && newNumber <= 100) {
				
				// set the value
				effectPanel.panel.compressor.setAttackMs(newNumber, effectPanel.channel, false);
				// update the screen to reflect this change
				effectPanel.panel.updateDataOnEdt();
			}
		} else if (textField == effectPanel.releaseField) {
			// restrict the value to the correct range
			if (newNumber >= 0 && newNumber <= 500) {
				
				// set the value 
				effectPanel.panel.compressor.setReleaseMs(newNumber, effectPanel.channel, false);
				// update the screen to reflect this change
				effectPanel.panel.updateDataOnEdt();
			}
		} else if (textField == effectPanel.gainField) {
			// restrict the value to the correct range
			if (newNumber >= -20 && newNumber <= 20) {
				
				// set the value 
				effectPanel.panel.compressor.setGainDb(newNumber, effectPanel.channel, false);
				// update the screen to reflect this change
				effectPanel.panel.updateDataOnEdt();
			}
		} else if (textField == effectPanel.sideGainField) {
			// restrict the value to the correct range
			if (newNumber >= -20 && newNumber <= 20) {
				
				// set the value 
				effectPanel.panel.compressor.setSideGainDb(newNumber, effectPanel.channel, false);
				// update the screen to reflect this change
				effectPanel.panel.updateDataOnEdt();
			}
		} else if (textField == effectPanel.holdField) {
			// restrict the value to the correct range
			if (newNumber >= 0 && newNumber <= 10) {
				
				// set the value 
				effectPanel.panel.compressor.setHoldMs(newNumber, effectPanel.channel, false);
				// update the screen to reflect this change
				effectPanel.panel.updateDataOnEdt();
			}
		} else if (textField == effectPanel.smoothingField) {
			// restrict the value to the correct range
			if (newNumber >= 0 && newNumber <= 100) {
				
				// set the value 
				effectPanel.panel.compressor.setSmoothingMs(newNumber, effectPanel.channel, false);
				// update the screen to reflect this change
				effectPanel.panel.updateDataOnEdt();
			}
		}
		
		// we're no longer in the middle of committing a change
		effectPanel.panel.active = false;
		// decrement the number of pending edits, then get out
		effectPanel.panel.ticks--;
	}
}
