package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A simple runnable to commit text changes in a reverb panel.
 *
 */
final class ReverbFieldTextCommitRunnable implements Runnable {
    
    /* A reference to a text field that needs checking its text status. */
    private JTextField textField;
    /* A reference to a reverb panel. */
    private ReverbPanel reverbPanel;
    
    /**
     * The default constructor.
     * 
     * @param sameReverbPanel a reference to the same ReverbPanel
     * @param sameTextField   a reference to the same JTextField
     * @throws NullPointerException If {@code sameReverbPanel} is {@code null}
     */
    ReverbFieldTextCommitRunnable(ReverbPanel sameReverbPanel, JTextField sameTextField) {
        super();
        /* Check parameters. */
        textField = sameTextField;
        Objects.requireNonNull(sameReverbPanel);
        /* Initialize field members. */
        reverbPanel = sameReverbPanel;
    }

    /** Implementation of the run() method. */
    @Override
	public final void run() {
        /* Skip this commit while later ones are still pending. */
		if (reverbPanel.pendingEdits > 1) {
			// Each scheduled commit raises pendingEdits, and only the last one still pending
			// parses and applies the text. Every exit from run lowers the count once.
			reverbPanel.pendingEdits--;
			return;
		}
		float floatValue;
		try {
			floatValue = Float.parseFloat(Round.nonnumber(textField.getText()));
		} catch (NumberFormatException nonFloatException) {
			// Unparsable text changes nothing, and focus returns to the field so it can be
			// corrected.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					textField.grabFocus();
				}
			});
			reverbPanel.pendingEdits--;
			return;
		}
		/*
		 * Mark that parameters are being set internally.
		 */
		reverbPanel.updatingParameters = true;
		/*
		 * Check the equalizer frequency and gain fields.
		 */
		for (int i = 0; i < 3; i++) {
			// Values outside a field's range match no branch and are dropped without notice.
			// Example: 25000 typed in an equalizer frequency field, which accepts 20 to 20000,
			// sets nothing.
			if (textField == reverbPanel.eqControls.frequencyFields[i] //
					&& floatValue >= 20.0F //
					&& floatValue <= 20000.0F) {
				reverbPanel.reverb.setBandFrequency(floatValue, i, false);
				reverbPanel.applyChanges();
				break;
			}
			if (textField == reverbPanel.eqControls.gainFields[i] //
					&& floatValue >= -20.0F //
					&& floatValue <= 20.0F) {
				reverbPanel.reverb.setBandGain(floatValue, i, false);
				reverbPanel.applyChanges();
				break;
			}
		}
		if (textField == reverbPanel.reverbControls.roomSizeField //
				&& floatValue >= 1.0F //
				&& floatValue <= 10001.0F) {
			reverbPanel.reverb.setRoomSize(floatValue, false);
			reverbPanel.applyChanges();
		} else if (textField == reverbPanel.reverbControls.diffusionField //
				&& floatValue >= 0.0F //
				&& floatValue <= 100.0F) {
			// Percent fields take 0 to 100 and store a fraction, so 35 becomes 0.35. The room size
			// and damping fields are stored as typed.
			reverbPanel.reverb.setDiffusion(floatValue / 100.0f, false);
			reverbPanel.applyChanges();
		} else if (textField == reverbPanel.reverbControls.decayField //
				&& floatValue >= 0.0F //
				&& floatValue <= 100.0F) {
			reverbPanel.reverb.setDecay(floatValue / 100.0f, false);
			reverbPanel.applyChanges();
		} else if (textField == reverbPanel.reverbControls.dampingField //
				&& floatValue >= -100.0F //
				&& floatValue <= 100.0F) {
			reverbPanel.reverb.setDamping(floatValue, false);
			reverbPanel.applyChanges();
		} else if (textField == reverbPanel.reverbControls.dryMixField //
				&& floatValue >= 0.0F //
				&& floatValue <= 100.0F) {
			reverbPanel.reverb.setDryMix(floatValue / 100.0f, false);
			reverbPanel.applyChanges();
		} else if (textField == reverbPanel.reverbControls.wetMixField //
				&& floatValue >= 0.0F //
				&& floatValue <= 100.0F) {
			reverbPanel.reverb.setWetMix(floatValue / 100.0f, false);
			reverbPanel.applyChanges();
		}
		/*
		 * Parameters are no longer set internally.
		 */
		reverbPanel.updatingParameters = false;
		// The count is lowered after updatingParameters is cleared, matching the two early returns
		// above, which lower it too.
		reverbPanel.pendingEdits--;
	}
}
