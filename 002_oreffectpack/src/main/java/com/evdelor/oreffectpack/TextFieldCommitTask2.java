/*
 * Applies the number typed into one of the phaser panel's text fields to the matching effect
 * parameter. Tasks share panel.pendingCount: while it is above 1, a run only decrements it and
 * returns, so of several pending runs only the one that finds it at 1 or less parses the text. The
 * value is range-checked for its field, percent fields are divided by 100, and
 * ignoreDocumentEvents stays true while the effect is set and the panel refreshed.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class TextFieldCommitTask2 implements Runnable {
	/**
	 * Compared by identity with the panel's fields to choose which parameter receives the value.
	 */
	private JTextField field;
	private PhaserPanel panel;

	TextFieldCommitTask2(PhaserPanel aPanel, JTextField textField) {
		this.field = textField;
		this.panel = Objects.requireNonNull(aPanel);
	}
	
//-----------------------------------------------------------------------------
	
	@Override
	public final void run() {
		if (panel.pendingCount > 1) {
			panel.pendingCount--;
			return;
		}
		float value;
		try {
			// The text passes through Round.nonnumber before Float.parseFloat. On a parse failure,
			// focus goes back to the field later on the event thread, and the count is still
			// decremented so it stays balanced.
			String s = Round.nonnumber(field.getText());
			value = Float.parseFloat(s);
		} catch (NumberFormatException nfe) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					field.grabFocus();
				}
			});
			panel.pendingCount--;
			return;
		}
		// The flag covers every branch, including out-of-range values that set nothing, and is
		// cleared before the count drops.
		panel.ignoreDocumentEvents = true;
		// values outside a field's range are ignored
		if (field == panel.rateField) {
			// Rate, start and end fields accept 0 to 5000 unscaled. A value such as 6000 matches
			// the field but sets nothing and leaves the effect as it was.
			if (value >= 0.0f && value <= 5000.0f) {
				panel.effect.setRate(value, false); // set rate
				panel.refreshOnEdt();
			}
		} else if (field == panel.rate2Field) {
			if (value >= 0.0f && value <= 5000.0f) {
				panel.effect.setRate2(value, false); // set rate
				panel.refreshOnEdt();
			}
		} else if (field == panel.startField) {
			if (value >= 0.0f && value <= 5000.0f) {
				panel.effect.setStart(value, false); // set start
				panel.refreshOnEdt();
			}					
		} else if (field == panel.endField) {
			if (value >= 0.0f && value <= 5000.0f) {
				panel.effect.setEnd(value, false); // set end
				panel.refreshOnEdt();
			}					
		} else if (field == panel.feedbackField) {
			// Feedback fields accept 0 to 20, passed through unscaled.
			if (value >= 0.0f && value <= 20.0f) {
				panel.effect.setFeedback(value, false); // set feedback
				panel.refreshOnEdt();
			}					
		} else if (field == panel.feedback2Field) {
			if (value >= 0.0f && value <= 20.0f) {
				panel.effect.setFeedback2(value, false); // set feedback
				panel.refreshOnEdt();
			}					
		} else if (field == panel.depthField) {
			// Depth, spread and mix fields are typed as percent from 0 to 100 and stored as
			// fractions, so 45 becomes 0.45.
			if (value >= 0.0f && value <= 100.0f) {
				panel.effect.setDepth(value/100.0f, false); // set depth
				panel.refreshOnEdt();
			}					
		} else if (field == panel.depth2Field) {
			if (value >= 0.0f && value <= 100.0f) {
				panel.effect.setDepth2(value/100.0f, false); // set depth
				panel.refreshOnEdt();
			}					
		} else if (field == panel.spreadField) {
			if (value >= 0.0f && value <= 100.0f) {
				panel.effect.setSpread(value/100.0f, false); // set spread
				panel.refreshOnEdt();
			}					
		} else if (field == panel.spread2Field) {
			if (value >= 0.0f && value <= 100.0f) {
				panel.effect.setSpread2(value/100.0f, false); // set spread
				panel.refreshOnEdt();
			}					
		} else if (field == panel.offsetField) {
			// Offset fields are the only signed ones, accepting -20 to 20 unscaled.
			if (value >= -20.0f && value <= 20.0f) {
				panel.effect.setOffset(value, false); // set offset
				panel.refreshOnEdt();
			}					
		} else if (field == panel.offset2Field) {
			if (value >= -20.0f && value <= 20.0f) {
				panel.effect.setOffset2(value, false); // set offset
				panel.refreshOnEdt();
			}					
		} else if (field == panel.dryMixField) {
			if (value >= 0.0f && value <= 100.0f) {
				panel.effect.setDryMix(value/100.0f, false); // set dry mix
				panel.refreshOnEdt();
			}					
		} else if (field == panel.wetMixField) {
			if (value >= 0.0f && value <= 100.0f) {
				panel.effect.setWetMix(value/100.0f, false); // set wet mix
				panel.refreshOnEdt();
			}					
		}
		panel.ignoreDocumentEvents = false;
		// The decrement comes last, after any refresh, so the count still includes this task while
		// its work runs.
		panel.pendingCount--;
	}

}
