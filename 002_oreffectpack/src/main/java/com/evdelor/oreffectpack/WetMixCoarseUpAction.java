/*
 * Raises the phaser's wet mix by five percent from the slider's value, capped at 100, applies it
 * to the effect as a 0 to 1 fraction, and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WetMixCoarseUpAction extends AbstractAction {
	private PhaserPanel panel;
	
	WetMixCoarseUpAction(PhaserPanel phaserPanel) {
		this.panel = Objects.requireNonNull(phaserPanel);
	}

//-----------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// For example, 97 plus 5 is 102, which clamps to 100 and sets a wet mix of 1.0.
		int intermediateOut = panel.wetMixSlider.getValue();
		intermediateOut += 5;
		intermediateOut = (int) Math.min(100.0f, Math.max(intermediateOut, 0.0f));
		float floatOut = (float) Round.round(intermediateOut/100.0f, 2);
		panel.effect.setWetMix(floatOut, false); // set wet mix
		panel.updateData();
	}
}
