/*
 * Action that reads the early-level slider, lowers it by one, clamps it to 0..100 and sets the
 * reverb's early level to that value over 100, rounded to two places. For example, a slider at 0
 * gives -1, which is clamped to 0, so the level is 0.0.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class ReverbSecondaryDecrementAction extends AbstractAction {
	private SimpleReverbPanel panel;
	
	ReverbSecondaryDecrementAction(SimpleReverbPanel panel){
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Decrease the secondary value of the reverb by a small increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		int value = this.panel.earlyLevelSlider.getValue();
		value--;
		value = (int) (Math.min(100, Math.max(value, 0)));
		this.panel.reverb.setEarlyLevel((float) Round.round((value) / 100.0f, 2), false);
		this.panel.updateData();
	}
}
