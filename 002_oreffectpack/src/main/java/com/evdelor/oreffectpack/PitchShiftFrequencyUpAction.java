/*
 * Raises the pitch shift cutoff frequency by one slider step, clamped to the slider's range. The
 * new position is turned into a frequency and set on the effect; the slider is left to updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PitchShiftFrequencyUpAction extends AbstractAction {
	private PitchShiftPanel panel;

	PitchShiftFrequencyUpAction(PitchShiftPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int value = panel.frequencySlider.getValue() + 1;
		value = Math.min(panel.frequencySlider.getMaximum(),
				Math.max(value, panel.frequencySlider.getMinimum()));
		// Example: slider 0 becomes 1, giving about 20.1 Hz after rounding to one decimal.
		float frequency = (float) Round.round(
				20 * Math.pow(1000, (float) value / 1000.0F), 1);
		panel.effect.setCutoffFrequency(frequency, false);
		panel.updateData();
	}

}
