/*
 * Raises the phaser's second rate by one from the rate2 slider's value, capped at 5000, sets it on
 * the effect, and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencyFineUpAction2 extends AbstractAction {
	private PhaserPanel panel;

//-----------------------------------------------------------------------------	
	
	FrequencyFineUpAction2(PhaserPanel phaserPanel) {
		this.panel = Objects.requireNonNull(phaserPanel);
	}

//-----------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The slider integer is used directly as the rate, with no scaling or rounding. For
		// example, 4999 becomes 5000.0, and a press at 5000 clamps back to 5000.
		int intermediateOut = panel.rate2Slider.getValue();
		intermediateOut++;
		intermediateOut = (int) Math.min(5000.0f, Math.max(intermediateOut, 0.0f));
		float floatOut = (float) intermediateOut;
		panel.effect.setRate2(floatOut, false); // set rate
		panel.updateData();
	}
}
