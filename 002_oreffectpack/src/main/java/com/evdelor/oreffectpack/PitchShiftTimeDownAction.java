package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PitchShiftTimeDownAction extends AbstractAction {
	private PitchShiftPanel panel;

	PitchShiftTimeDownAction(PitchShiftPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Slider units are thousandths, clamped to 500..2000, so the time ratio sent is 0.5..2.0;
		// slider 1250 gives 1.249.
		int time = ((int) Math.round((float) (panel.timeSlider
				.getValue() - 1))) < 500 ? 500
				: Math.round((float) (panel.timeSlider.getValue() - 1));
		time = time > 2000 ? 2000 : time;
		panel.effect.setTimeRatio((float) Round.round((float) time / 1000.0F, 3),
				false);
		// suppressUpdates is false only for this updateData call and is left true afterwards.
		panel.suppressUpdates = false;
		panel.updateData();
		panel.suppressUpdates = true;
	}

}
