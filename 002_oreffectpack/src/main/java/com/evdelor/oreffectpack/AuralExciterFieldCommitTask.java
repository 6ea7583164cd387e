/*
 * Applies the text of one AuralExciterPanel field to the exciter, as a queued task that shares the
 * panel's pendingCommits counter; every path shown decrements it, and only the last task pending
 * parses and applies the field. An in-range value sets the matching parameter without undo and
 * refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class AuralExciterFieldCommitTask implements Runnable {
	private JTextField textField;
	private AuralExciterPanel panel;

	AuralExciterFieldCommitTask(AuralExciterPanel panel, JTextField field) {
		super();
		textField = field;
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void run() {
		// Skip task if there are pending updates after this one
		if (panel.pendingCommits > 1) {
			panel.pendingCommits--;
			return;
		}
		float value;
		try {
			value = Float.parseFloat(Round.nonnumber(textField.getText()));
		} catch (NumberFormatException e) {
			// Focus is requested through invokeLater so that it happens on the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					textField.grabFocus();
				}
			});
			panel.pendingCommits--;
			return;
		}
		panel.applyingField = true;
		// Apply changes if in range else discard with no message. Mix fields are in percent.
		if (textField == panel.frequencyField && value >= 20 && value <= 20000) {
			panel.exciter.setFrequency(value, false);
			panel.refresh();
		} else if (textField == panel.gainField && value >= -20 && value <= 20) {
			panel.exciter.setOutputGain(value, false);
			panel.refresh();
		} else if (textField == panel.dryMixField && value >= 0 && value <= 100) {
			// The mix fields are percent: a typed 50 sets a dry mix of 0.5.
			panel.exciter.setDryMix(value / 100, false);
			panel.refresh();
		} else if (textField == panel.wetMixField && value >= 0 && value <= 100) {
			panel.exciter.setWetMix(value / 100, false);
			panel.refresh();
		}
		panel.applyingField = false;
		// Out-of-range values reach here unapplied and still count as done.
		panel.pendingCommits--;
	}
}
