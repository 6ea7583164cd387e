/*
 * Runnable that commits the text of one equalizer field to the equalizer. It shares the panel's
 * pendingUpdates counter, which it decrements on every path, and it does nothing further while
 * more than one commit is pending. The text is passed through Round.nonnumber and parsed.
 * Unparseable text sends focus back to the field. A parsed value goes to setGain for a matching
 * gain field within -20..20, or to the low or high crossover within that crossover's range, with
 * applying set while it is applied.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class EqualizerFieldCommitTask implements Runnable {
	private JTextField field;
	private SimpleEqualizerPanel panel;
	
	EqualizerFieldCommitTask(SimpleEqualizerPanel panel, JTextField field) {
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
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					EqualizerFieldCommitTask.this.field.grabFocus();
				}
			});
			this.panel.pendingUpdates--;
			return;
		}
		this.panel.applying = true;
		for(int i = 0; i < 3; i++) {
			if(this.field == this.panel.gainFields[i] && fnum >= -20.0f && fnum <= 20.0f) {
				this.panel.equalizer.setGain(fnum, i, false);
				this.panel.refreshControls();
			}
		}
		// Crossover values outside their range are ignored. For example, 150 typed into the low
		// field leaves the equalizer unchanged.
		if(this.field == this.panel.frequencyFields[0] && fnum <= 400.0f && fnum >= 200.0f) {
			this.panel.equalizer.setLowCrossover(fnum, false);
			this.panel.refreshControls();
		}
		else if(this.field == this.panel.frequencyFields[1] && fnum <= 6600.0f && fnum >= 600.0f) {
			this.panel.equalizer.setHighCrossover(fnum, false);
			this.panel.refreshControls();
		}
		this.panel.applying = false;
		this.panel.pendingUpdates--;
	}
}
