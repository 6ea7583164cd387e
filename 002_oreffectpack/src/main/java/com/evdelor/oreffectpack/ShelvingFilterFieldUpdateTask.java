package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Applies a typed field value. Every path decrements pendingCommits exactly once, so only the
 * newest queued commit parses the text.
 */
final class ShelvingFilterFieldUpdateTask implements Runnable {
	private JTextField textField;
	private ShelvingFilterPanel panel;

	ShelvingFilterFieldUpdateTask(ShelvingFilterPanel panel,
			JTextField field) {
		super();
		textField = field;
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void run() {
		// Skip task if there are pending
		// updates after this one
		if (panel.pendingCommits > 1) {
			panel.pendingCommits--;
			return;
		}
		float value;
		try {
			value = Float.parseFloat(Round.nonnumber(textField
					.getText()));
		} catch (NumberFormatException e) {
			// Unparseable text applies nothing and returns focus to the field.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					textField.grabFocus();
				}
			});
			panel.pendingCommits--;
			return;
		}
		// Mark that a field value is being
		// applied while the following code runs
		panel.applyingField = true;
		// Apply changes if in range else
		// discard with no message
		if (textField == panel.lowFrequencyField && value >= 20
				&& value <= 20000) {
			// Frequencies are taken as typed, 20..20000 Hz. Gain -10..10 is applied unscaled,
			// whereas the gain slider holds tenths.
			panel.filter.setLowFrequency(value, false);
			panel.refresh();
		} else if (textField == panel.highFrequencyField
				&& value >= 20 && value <= 20000) {
			panel.filter.setHighFrequency(value, false);
			panel.refresh();
		} else if (textField == panel.gainField && value >= -10
				&& value <= 10) {
			panel.filter.setGain(value, false);
			panel.refresh();
		}
		panel.applyingField = false;
		panel.pendingCommits--;
	}
}
