/*
 * Runnable that commits the text in one compressor field to the compressor. It shares the panel's
 * pendingUpdates counter with the other queued commits, and every path through run decrements it.
 * A commit that finds more than one pending does nothing further, so of several queued commits
 * only one that sees a count of one applies a value. The text is passed through Round.nonnumber
 * and parsed as a float. The value is then range-checked for the field it came from and sent to
 * the matching setter.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class CompressorFieldCommitTask implements Runnable {
	private JTextField field;
	private SimpleCompressorPanel panel;
	
	CompressorFieldCommitTask(SimpleCompressorPanel panel, JTextField field) {
		this.field = field;
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void run() {
		// Do not perform unnecessary UI updates.
		if(this.panel.pendingUpdates > 1) {
			this.panel.pendingUpdates--;
			return;
		}
		float fnum = 0;
		// Parse the text in the text field for the new value.
		try {
			String stext = this.field.getText();
			stext = Round.nonnumber(stext);
			fnum = Float.parseFloat(stext);
		}
		// Force user to input valid data.
		catch(NumberFormatException e) {
			// Focus is requested in a later event, after the current one finishes. The counter is
			// still decremented so that later commits are not skipped forever.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					CompressorFieldCommitTask.this.field.grabFocus();
				}
			});
			this.panel.pendingUpdates--;
			return;
		}
		// applying stays true while the setter and refreshControls run, and is cleared before the
		// counter is decremented.
		this.panel.applying = true;
		// Each field has its own accepted range, and a value outside it matches no branch and is
		// dropped. For example, a threshold of 5 is above 0, so nothing changes.
		if(this.field == this.panel.thresholdField && fnum >= -50.0f && fnum <= 0.0f) {
			this.panel.compressor.setThreshold(fnum, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.releaseField && fnum >= 0.0f && fnum <= 100.0f) {
			this.panel.compressor.setRelease(fnum, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.attackField && fnum >= 0.0f && fnum <= 500.0f) {
			this.panel.compressor.setAttack(fnum, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.makeupField && fnum >= -20.0f && fnum <= 20.0f) {
			this.panel.compressor.setMakeupGain(fnum, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.kneeField && fnum >= 0.0f && fnum <= 10.0f) {
			this.panel.compressor.setKnee(fnum, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.lookaheadField && fnum >= 0.0f && fnum <= 100.0f) {
			this.panel.compressor.setLookahead(fnum, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.mixField && fnum >= 0.0f && fnum <= 100.0f) {
			// The mix field is in percent, so 50 is stored as a mix of 0.5.
			this.panel.compressor.setMix(fnum / 100.0f, false);
			this.panel.refreshControls();
		}
		this.panel.applying = false;
		this.panel.pendingUpdates--;
	}
}
