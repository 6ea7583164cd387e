/*
 * Lowers the phaser's second rate by one from the rate2 slider's value, floored at 0, applies it
 * to the effect, and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencyFineDownAction extends AbstractAction {
	private PhaserPanel panel;
	
	FrequencyFineDownAction(PhaserPanel phaserPanel) {
		this.panel = Objects.requireNonNull(phaserPanel);
	}

//-----------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Unlike the mix actions there is no scaling: the slider integer is the rate itself, so
		// 250 becomes 249.0 and 0 stays 0.
		int intermediateOut = panel.rate2Slider.getValue();
		intermediateOut--;
		intermediateOut = (int) Math.min(5000.0f, Math.max(intermediateOut, 0.0f));
		float floatOut = (float) intermediateOut;
		panel.effect.setRate2(floatOut, false); // set rate
		panel.updateData();
	}
}
