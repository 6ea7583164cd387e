/*
 * Lowers the phaser start value by one, keeps it within 0 to 5000, sets it on the effect and then
 * lets updateData refresh the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserStartDownAction extends AbstractAction {
	private PhaserPanel panel;

	PhaserStartDownAction(PhaserPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Below zero the value is held at 0; the float round trip leaves an int unchanged.
		int start = ((int) Math.round((float) (panel.startSlider
				.getValue() - 1))) < 0 ? 0
				: Math.round((float) (panel.startSlider.getValue() - 1));
		// The upper limit is 5000.
		start = start > 5000 ? 5000 : start;
		panel.effect.setStart(start, false);
		panel.updateData();
	}

}
