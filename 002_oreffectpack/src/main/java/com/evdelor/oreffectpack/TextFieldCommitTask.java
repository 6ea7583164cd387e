/*
 * Commits a noise gate text field's text to the gate when it parses and falls in that field's
 * range, then resyncs the panel's fields. Every run decrements panel.pendingCount once, so among
 * queued commits only the one that finds the count at 1 or less writes anything.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class TextFieldCommitTask implements Runnable {
	
	private JTextField	field;
	private NoiseGatePanel panel;
	
	TextFieldCommitTask(NoiseGatePanel owner, JTextField field) {
		super();
		this.field = field;
		this.panel = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void run() {
		// Only commit the value if no more change events are pending
		if (panel.pendingCount > 1) {
			panel.pendingCount--;
			return;
		}
		float value;
		try {
			value = Float.parseFloat(Round.nonnumber(this.field.getText()));
		}
		catch (NumberFormatException e) {
			// For unparsable text, focus goes back to the field on the event thread and nothing is
			// written.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					TextFieldCommitTask.this.field.grabFocus();
				}
			});
			panel.pendingCount--;
			return;
		}
		panel.updating = true;
		// The ranges are threshold -50..-10, attack 0..100, release 0..500 and lookahead 0..10.
		// Attack and release drop the fraction, so 12.7 becomes 12, and out-of-range values change
		// nothing.
		if (this.field == panel.thresholdField && value >= -50.0f && value <= -10.0f) {
			panel.gate.setThreshold(value, false);
			panel.syncFields();
		}
		else if (this.field == panel.attackField && value >= 0.0f && value <= 100.0f) {
			panel.gate.setAttack((int)value, false);
			panel.syncFields();
		}
		else if (this.field == panel.releaseField && value >= 0.0f && value <= 500.0f) {
			panel.gate.setRelease((int)value, false);
			panel.syncFields();
		}
		else if (this.field == panel.lookaheadField && value >= 0.0f && value <= 10.0f) {
			panel.gate.setLookahead(value, false);
			panel.syncFields();
		}
		panel.updating = false;
		panel.pendingCount--;
	}

}
