/*
 * Up-arrow action of the overlap controls: it adds one hundredth to the slider value, stores it
 * with the undo flag false, then updateData refreshes both controls.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PitchShiftOverlapUpAction extends AbstractAction {
	private PitchShiftPanel panel;

	PitchShiftOverlapUpAction(PitchShiftPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Slider units are hundredths, clamped to 75..95, so setRatio gets 0.75..0.95; slider 95
		// stays at 0.95.
		int ratio = ((int) Math.round((float) (panel.overlapSlider
				.getValue() + 1))) < 75 ? 75
				: Math.round((float) (panel.overlapSlider.getValue() + 1));
		// Example: slider 80 gives 81, stored as an overlap of 0.81.
		ratio = ratio > 95 ? 95 : ratio;
		panel.effect.setOverlap((float) Round.round((float) ratio / 100.0F, 2), false);
		panel.updateData();
	}

}
