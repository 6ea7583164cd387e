/*
 * Action that lowers the reverb pre-delay by 25 slider steps, clamps the value to 0..500 and
 * divides it by 1000, rounded to three places. For example, a slider at 120 becomes 95, giving a
 * pre-delay of 0.095. It then calls updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class ReverbPreDelayCoarseDecrementAction extends AbstractAction{
	private SimpleReverbPanel panel;

	ReverbPreDelayCoarseDecrementAction(SimpleReverbPanel panel){
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Decrease the level of the reverb by a large increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		int current = this.panel.preDelaySlider.getValue();
		current -= 25;
		current = (int) Math.min(500, Math.max(current, 0));
		this.panel.reverb.setPreDelay((float) Round.round((current) / 1000.0f, 3), false);
		this.panel.updateData();
	}
}
