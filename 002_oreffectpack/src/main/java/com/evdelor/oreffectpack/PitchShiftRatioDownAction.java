/*
 * Lowers the pitch ratio by one slider step and sets it on the effect, then refreshes the panel
 * through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PitchShiftRatioDownAction extends AbstractAction {
	private PitchShiftPanel panel;

	PitchShiftRatioDownAction(PitchShiftPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The slider counts thousandths of the ratio, and the step is held between 500 and 2000,
		// which is a ratio of 0.5 to 2.0.
		int time = ((int) Math.round((float) (panel.pitchRatioSlider
				.getValue() - 1))) < 500 ? 500
				: Math.round((float) (panel.pitchRatioSlider.getValue() - 1));
		time = time > 2000 ? 2000 : time;
		// Example: slider 1000 becomes 999, which gives a ratio of 0.999, rounded to three
		// decimals.
		panel.effect.setPitchRatio((float) Round.round((float) time / 1000.0F, 3),
				false);
		// Rendering is off only while updateData runs, as in the other ratio actions.
		panel.renderingEnabled = false;
		panel.updateData();
		panel.renderingEnabled = true;
	}

}
