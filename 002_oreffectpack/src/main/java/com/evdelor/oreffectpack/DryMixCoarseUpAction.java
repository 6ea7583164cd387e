/*
 * Raises the phaser's dry mix by five percent from the slider's current value, capped at 100,
 * hands it to the effect as a 0 to 1 fraction, and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DryMixCoarseUpAction extends AbstractAction {
	private PhaserPanel panel;
	
	DryMixCoarseUpAction(PhaserPanel phaserPanel) {
		this.panel = Objects.requireNonNull(phaserPanel);
	}

//-----------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// For example, slider 98 plus 5 is 103, which clamps to 100, and 100/100 sets a dry mix of
		// 1.0.
		int intermediateOut = panel.dryMixSlider.getValue();
		intermediateOut += 5;
		intermediateOut = (int) Math.min(100.0f, Math.max(intermediateOut, 0.0f));
		float floatOut = (float) Round.round(intermediateOut/100.0f, 2);
		panel.effect.setDryMix(floatOut, false); // set dry mix
		panel.updateData();
	}
}
