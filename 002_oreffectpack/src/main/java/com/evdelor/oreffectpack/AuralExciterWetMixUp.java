/*
 * Raises the exciter's wet mix by ten slider steps. It reads the wet mix slider, clamps the result
 * to that slider's own minimum and maximum, turns it into a fraction and passes it to the exciter,
 * then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterWetMixUp extends AbstractAction {

	private AuralExciterPanel panel;

	AuralExciterWetMixUp(AuralExciterPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int current;
		int clamped;
		current = panel.wetMixSlider.getValue();
		clamped = current + 10;
		clamped = Math.max(panel.wetMixSlider.getMinimum(), Math.min(clamped, panel.wetMixSlider.getMaximum()));
		// Slider units are hundredths. For example, a value of 40 becomes 50 and is sent as 0.5,
		// provided 50 is within the slider's range.
		this.panel.exciter.setWetMix((float) Round.round(clamped / 100f, 2), false);
		this.panel.updateData();
	}
	
}
