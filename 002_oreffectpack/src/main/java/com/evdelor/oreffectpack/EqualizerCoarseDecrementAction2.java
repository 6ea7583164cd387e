/*
 * Action that lowers one equalizer crossover by fifty slider steps and then calls the panel's
 * updateData. The crossover it changes depends on which frequency field has focus.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class EqualizerCoarseDecrementAction2 extends AbstractAction {
	private SimpleEqualizerPanel panel;
	
	EqualizerCoarseDecrementAction2(SimpleEqualizerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Decreases the cross frequency of the equalizer by a large increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		// Only focus on the first frequency field selects the low crossover, which is clamped to
		// 200..400. Any other focus, including none, selects the high crossover, clamped to
		// 600..6600. For example, a high slider at 620 becomes 570, which is clamped up to 600.
		if(this.panel.frequencyFields[0].hasFocus()) {
			int fnum = this.panel.frequencySliders[0].getValue();
			fnum -= 50;
			fnum = (int) (Math.min(400, Math.max(fnum, 200)));
			this.panel.equalizer.setLowCrossover(fnum, false);
		}
		else {
			int fnum = this.panel.frequencySliders[1].getValue();
			fnum -= 50;
			fnum = (int) (Math.min(6600, Math.max(fnum, 600)));
			this.panel.equalizer.setHighCrossover(fnum, false);
		}
		this.panel.updateData();
	}
}
