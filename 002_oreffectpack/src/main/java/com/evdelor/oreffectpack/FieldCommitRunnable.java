/*
 * Parses one vibrato text field and, if the number fits that field's range, writes it to the
 * panel's effect and calls the panel's update. Each run uses up one count of the panel's
 * pendingEdits. A run that sees later commits still queued applies nothing, so only the newest
 * text takes effect.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// FieldCommitRunnable - Set the vibrato parameters from and within event thread.

final class FieldCommitRunnable implements Runnable {
	private JTextField field;
	private VibratoPanel panel;
	
	FieldCommitRunnable(VibratoPanel panel, JTextField f) {
		field=f;
		Objects.requireNonNull(panel);
		this.panel=panel;
	}

	@Override public final void run () {

		// With three commits pending, the first two runs only count down to 1, and the third
		// applies its value.
		if (panel.pendingEdits>1) {
			--panel.pendingEdits;
			return;
		}

		float value;
		try {
			value=Float.parseFloat(Round.nonnumber(field.getText()));
		} catch (NumberFormatException ex) {
			// Text that will not parse writes nothing, and focus returns to the field on a later
			// event-thread pass.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					field.grabFocus();
				}
			});
			--panel.pendingEdits;
			return;
		}
		
		panel.updatesSuppressed=true;
		
		if (field==panel.primaryRateField && value>=0 && value<=10) {
			panel.effect.setPrimaryRate(value,false);
			panel.updateDataOnEventThread();
		}
		else if (field==panel.secondaryRateField && value>=0 && value<=10) {
			panel.effect.setSecondaryRate(value,false);
			panel.updateDataOnEventThread();
		}
		else if (field==panel.primaryDepthField && value>=0 && value<=20) {
			panel.effect.setPrimaryDepth(value,false);
			panel.updateDataOnEventThread();
		}
		else if (field==panel.secondaryDepthField && value>=0 && value<=20) {
			panel.effect.setSecondaryDepth(value,false);
			panel.updateDataOnEventThread();
		}
		else if (field==panel.primaryRatioField && value>=1 && value<=1.05f) {
			panel.effect.setPrimaryRatio(value,false);
			panel.updateDataOnEventThread();
		}
		else if (field==panel.secondaryRatioField && value>=1 && value<=1.05f) {
			panel.effect.setSecondaryRatio(value,false);
			panel.updateDataOnEventThread();
		}
		else if (field==panel.primaryLevelField && value>=0 && value<=20) {
			panel.effect.setPrimaryLevel(value,false);
			panel.updateDataOnEventThread();
		}
		else if (field==panel.secondaryLevelField && value>=0 && value<=20) {
			panel.effect.setSecondaryLevel(value,false);
			panel.updateDataOnEventThread();
		}

		panel.updatesSuppressed=false;
		--panel.pendingEdits;
	}

}
