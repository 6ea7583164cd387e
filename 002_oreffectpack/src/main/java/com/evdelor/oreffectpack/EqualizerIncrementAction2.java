/*
 * Action that raises one equalizer crossover by a single slider step and then calls updateData.
 * The low crossover is changed only when the first frequency field has focus.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class EqualizerIncrementAction2 extends AbstractAction {
	private SimpleEqualizerPanel panel;
	
	EqualizerIncrementAction2(SimpleEqualizerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Increases the cross frequency of the equalizer by a small increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		if(this.panel.frequencyFields[0].hasFocus()) {
			int fnum = this.panel.frequencySliders[0].getValue();
			fnum++;	
			fnum = (int) (Math.min(400, Math.max(fnum, 200)));
			this.panel.equalizer.setLowCrossover(fnum, false);
		}
		else {
			int fnum = this.panel.frequencySliders[1].getValue();
			fnum++;	
			// At the upper bound the step has no effect: a high slider at 6600 becomes 6601, which
			// is clamped back to 6600.
			fnum = (int) (Math.min(6600, Math.max(fnum, 600)));
			this.panel.equalizer.setHighCrossover(fnum, false);
		}
		this.panel.updateData();
	}
}
