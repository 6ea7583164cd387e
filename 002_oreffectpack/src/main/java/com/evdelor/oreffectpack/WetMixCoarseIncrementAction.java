/*
 * Action that raises the reverb wet mix by five slider steps, clamps the value to 0..100 and
 * scales it to a fraction rounded to two places. For example, a slider at 98 gives 103, which is
 * clamped to 100, so the wet mix becomes 1.0.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class WetMixCoarseIncrementAction extends AbstractAction{
	private SimpleReverbPanel panel;
	
	WetMixCoarseIncrementAction(SimpleReverbPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}
	
	/**
	 * Increase the wet mix of the reverb by a large increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		int current = this.panel.wetMixSlider.getValue();
		current += 5;	
		current = (int) Math.min(100, Math.max(current, 0));
		this.panel.reverb.setWetMix((float) Round.round((current) / 100.0f, 2), false);
		this.panel.updateData();
	}
}
