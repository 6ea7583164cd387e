/*
 * Raises the phaser's dry mix by one percent from the slider's value, capped at 100, converts it
 * to a 0 to 1 fraction for the effect, and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DryMixFineUpAction extends AbstractAction {
	private PhaserPanel panel;
	
	DryMixFineUpAction(PhaserPanel phaserPanel) {
		this.panel = Objects.requireNonNull(phaserPanel);
	}

//-----------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// At 100, one more is 101, which clamps back to 100, so the effect receives 1.0 again and
		// further presses change nothing.
		int intermediateOut = panel.dryMixSlider.getValue();
		intermediateOut++;
		intermediateOut = (int) Math.min(100.0f, Math.max(intermediateOut, 0.0f));
		float floatOut = (float) Round.round(intermediateOut/100.0f, 2);
		panel.effect.setDryMix(floatOut, false); // set dry mix
		panel.updateData();
	}
}
