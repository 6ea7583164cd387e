package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Applies a typed field value. Every path decrements pendingCommits exactly once, so only the
 * newest queued commit parses the text.
 */
final class PitchShiftFieldUpdateTask implements Runnable {
	private JTextField textField;
	private PitchShiftPanel panel;

	PitchShiftFieldUpdateTask(PitchShiftPanel panel, JTextField field) {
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
		if (textField == panel.pitchRatioField && value >= 50
				&& value <= 200) {
			// Time and ratio fields are in percent: 50..200 becomes 0.5..2.0, and 75..95 becomes
			// 0.75..0.95.
			panel.effect.setPitchRatio(value / 100, false);
			panel.refresh();
		} else if (textField == panel.overlapField
				&& value >= 75 && value <= 95) {
			panel.effect.setOverlap(value / 100, false);
			panel.refresh();
		} else if (textField == panel.frequencyField && value >= 20
				&& value <= 20000) {
			panel.effect.setCutoffFrequency(value, false);
			panel.refresh();
		}
		panel.applyingField = false;
		panel.pendingCommits--;
	}
}
