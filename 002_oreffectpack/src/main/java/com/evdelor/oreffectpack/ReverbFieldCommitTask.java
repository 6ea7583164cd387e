/*
 * Runnable that commits the text of one reverb field to the reverb. It shares the panel's
 * pendingUpdates counter, which it decrements on every path, and it does nothing further while
 * more than one commit is pending. The text is passed through Round.nonnumber and parsed as a
 * float, and unparseable text sends focus back to the field. A value within its field's range is
 * scaled and sent to the matching reverb setter, followed by refreshControls, with applying set
 * during the change.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class ReverbFieldCommitTask implements Runnable {
	private JTextField field;
	private SimpleReverbPanel panel;
	
	ReverbFieldCommitTask(SimpleReverbPanel panel, JTextField field) {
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
			// Focus is requested in a later event, after the current one completes.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					ReverbFieldCommitTask.this.field.grabFocus();
				}
			});
			this.panel.pendingUpdates--;
			return;
		}
		this.panel.applying = true;
		// The pre-delay and decay fields are divided by 1000, so a pre-delay entry of 250 is
		// stored as 0.25. The early level, room size and mix fields are percents divided by 100.
		if(this.field == this.panel.preDelayField && fnum >= 0.0 && fnum <= 500.0f) {
			this.panel.reverb.setPreDelay(fnum / 1000.0f, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.earlyLevelField && fnum >= 0.0 && fnum <= 100.0f) {
			this.panel.reverb.setEarlyLevel(fnum / 100.0f, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.decayTimeField && fnum >= 0.0 && fnum <= 1000.0f) {
			this.panel.reverb.setDecayTime(fnum / 1000.0f, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.modulationField && fnum >= -100.0 && fnum <= 100.0f) {
			this.panel.reverb.setModulation(fnum / 100.0f, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.roomSizeField && fnum >= 0.0 && fnum <= 100.0f) {
			this.panel.reverb.setRoomSize(fnum / 100.0f, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.dryMixField && fnum >= 0.0 && fnum <= 100.0f) {
			this.panel.reverb.setDryMix(fnum / 100.0f, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.wetMixField && fnum >= 0.0 && fnum <= 100.0f) {
			this.panel.reverb.setWetMix(fnum / 100.0f, false);
			this.panel.refreshControls();
		}
		this.panel.applying = false;
		this.panel.pendingUpdates--;
	}
}
