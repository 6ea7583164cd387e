/*
 * Page Up action of the overlap field and slider: the stepped value is stored with the undo flag
 * false, and updateData redraws both controls from the model.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PitchShiftOverlapUp5Action extends AbstractAction {
	private PitchShiftPanel panel;

	PitchShiftOverlapUp5Action(PitchShiftPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Five hundredths up, clamped to 75..95; slider 93 gives 98, applied as 95, so setRatio
		// gets 0.95.
		int ratio = ((int) Math.round((float) (panel.overlapSlider
				.getValue() + 5))) < 75 ? 75
				: Math.round((float) (panel.overlapSlider.getValue() + 5));
		ratio = ratio > 95 ? 95 : ratio;
		// Division by 100 maps slider 90 to an overlap of 0.90.
		panel.effect.setOverlap((float) Round.round((float) ratio / 100.0F, 2), false);
		panel.updateData();
	}

}
