/*
 * Action that lowers the reverb wet mix by one slider step, clamps the value to 0..100 and scales
 * it to a fraction rounded to two places. For example, a slider at 0 gives -1, which is clamped to
 * 0, so the wet mix stays 0.0.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class WetMixDecrementAction extends AbstractAction {
	private SimpleReverbPanel panel;
	
	WetMixDecrementAction(SimpleReverbPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Decrease the wet mix of the reverb by a small increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
	int current = this.panel.wetMixSlider.getValue();
		current--;	
	current = (int) Math.min(100, Math.max(current, 0));
	this.panel.reverb.setWetMix((float) Round.round((current) / 100.0f, 2), false);
	this.panel.updateData();	
	}
}
