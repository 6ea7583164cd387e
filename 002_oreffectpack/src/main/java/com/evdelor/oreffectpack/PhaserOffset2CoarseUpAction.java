/*
 * Raises the phaser's second offset by 2.0 (20 slider steps of 0.1), capped at 20.0, applies it to
 * the effect, and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserOffset2CoarseUpAction extends AbstractAction {
	private PhaserPanel panel;

	PhaserOffset2CoarseUpAction(PhaserPanel phaserPanel) {
		this.panel = Objects.requireNonNull(phaserPanel);
	}

//-----------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The slider holds tenths, so 190 plus 20 is 210, which clamps to 200 and divides into an
		// offset of 20.0.
		int intermediateOut = panel.offset2Slider.getValue();
		intermediateOut += 20;
		intermediateOut = (int) Math.min(200.0f, Math.max(intermediateOut, -200.0f));
		float floatOut = (float) Round.round(intermediateOut/10.0f, 1);
		panel.effect.setOffset2(floatOut, false); // set offset
		panel.updateData();
	}
}
