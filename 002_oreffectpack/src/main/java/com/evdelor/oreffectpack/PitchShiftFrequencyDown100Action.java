/*
 * Lowers the pitch shift cutoff frequency by 100 slider steps, clamped to the slider's range. The
 * new position is turned into a frequency and set on the effect; the slider itself is not touched
 * here and is left to updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PitchShiftFrequencyDown100Action extends AbstractAction {
	private PitchShiftPanel panel;

	PitchShiftFrequencyDown100Action(PitchShiftPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int value = panel.frequencySlider.getValue() - 100;
		value = Math.min(panel.frequencySlider.getMaximum(),
				Math.max(value, panel.frequencySlider.getMinimum()));
		// Example: slider 600 becomes 500, and 20 * 1000^0.5 gives 632.5 Hz after rounding to one
		// decimal.
		float frequency = (float) Round.round(
				20 * Math.pow(1000, (float) value / 1000.0F), 1);
		panel.effect.setCutoffFrequency(frequency, false);
		panel.updateData();
	}

}
