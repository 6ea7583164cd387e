/*
 * Lowers the phaser's wet mix by five percent from the slider's value, floored at 0, applies it to
 * the effect as a 0 to 1 fraction, and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WetMixCoarseDownAction extends AbstractAction {
	private PhaserPanel panel;
	
	WetMixCoarseDownAction(PhaserPanel phaserPanel) {
		this.panel = Objects.requireNonNull(phaserPanel);
	}

//-----------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// For example, slider 62 minus 5 is 57, which is set as a wet mix of 0.57, and values
		// below 5 clamp to 0.
		int intermediateOut = panel.wetMixSlider.getValue();
		intermediateOut -= 5;
		intermediateOut = (int) Math.min(100.0f, Math.max(intermediateOut, 0.0f));
		float floatOut = (float) Round.round(intermediateOut/100.0f, 2);
		panel.effect.setWetMix(floatOut, false); // set wet mix
		panel.updateData();
	}
}
