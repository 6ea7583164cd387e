/*
 * Lowers the phaser's dry mix by five slider steps, keeps the slider value within 0 to 100, passes
 * it to the effect as a fraction from 0 to 1, and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DryMixCoarseDownAction extends AbstractAction {
	private PhaserPanel panel;
	
	DryMixCoarseDownAction(PhaserPanel phaserPanel) {
		this.panel = Objects.requireNonNull(phaserPanel);
	}

//-----------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The slider is read as percent. For example, 3 minus 5 is -2, which clamps to 0 and gives
		// a dry mix of 0.0.
		int intermediateOut = panel.dryMixSlider.getValue();
		intermediateOut -= 5;
		intermediateOut = (int) Math.min(100.0f, Math.max(intermediateOut, 0.0f));
		float floatOut = (float) Round.round(intermediateOut/100.0f, 2);
		panel.effect.setDryMix(floatOut, false); // set dry mix
		panel.updateData();
	}
}
