/*
 * Lowers the phaser's wet mix by one percent from the slider's value, floored at 0, applies it to
 * the effect as a 0 to 1 fraction, and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WetMixFineDownAction extends AbstractAction {
	private PhaserPanel panel;
	
	WetMixFineDownAction(PhaserPanel phaserPanel) {
		this.panel = Objects.requireNonNull(phaserPanel);
	}

//-----------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// At 0, one less is -1, which clamps back to 0, so the effect receives 0.0 again and
		// further presses change nothing.
		int intermediateOut = panel.wetMixSlider.getValue();
		intermediateOut--;
		intermediateOut = (int) Math.min(100.0f, Math.max(intermediateOut, 0.0f));
		float floatOut = (float) Round.round(intermediateOut/100.0f, 2);
		panel.effect.setWetMix(floatOut, false); // set wet mix
		panel.updateData();
	}
}
