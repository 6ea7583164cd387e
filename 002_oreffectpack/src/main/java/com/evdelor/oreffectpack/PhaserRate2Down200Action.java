/*
 * Key action for the right channel's rate slider: it computes the stepped value, stores it in the
 * effect and lets updateData move the panel's controls to it.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Sets rate2 from rate2Slider's value minus 200, clamped to 0..5000; for example, slider 150
 * gives -50, applied as 0.
 */
final class PhaserRate2Down200Action extends AbstractAction {
	private PhaserPanel panel;

	PhaserRate2Down200Action(PhaserPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int offset = ((int) Math.round((float) (panel.rate2Slider
				.getValue() - 200))) < 0 ? 0
				: Math.round((float) (panel.rate2Slider.getValue() - 200));
		offset = offset > 5000 ? 5000 : offset;
		// No undo step: setRate2 with false leaves undoRate2 as it was.
		panel.effect.setRate2(offset, false);
		panel.updateData();
	}

}
