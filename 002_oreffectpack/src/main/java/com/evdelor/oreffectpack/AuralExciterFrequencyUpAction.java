/*
 * Moves the aural exciter frequency slider up one step, clamped to the slider's range, then passes
 * the matching frequency on a logarithmic scale to the exciter.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterFrequencyUpAction extends AbstractAction {
	private AuralExciterPanel panel;

	AuralExciterFrequencyUpAction(AuralExciterPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int value = panel.frequencySlider.getValue() + 1;
		// At the maximum the value stays at the maximum, so a press there changes nothing.
		value = Math.max(panel.frequencySlider.getMinimum(),
				Math.min(value, panel.frequencySlider.getMaximum()));
		panel.frequencySlider.setValue(value);
		// Slider position v maps to 20 * 1000^(v/1000): 0 gives 20 Hz, 500 about 632.5 Hz, 1000
		// gives 20000 Hz.
		panel.exciter.setFrequency(
				(float) (20 * Math.pow(1000, value / 1000.0F)), false);
		// The field shows the exciter's stored frequency, rounded to one decimal, not the value
		// computed above.
		panel.frequencyField.setText(Double.toString(
				Round.round(panel.exciter.getFrequency(), 1)));
	}

}
