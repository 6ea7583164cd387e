package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for fine decrement of wah oscillation frequency.
 */
final class WahFrequencyDecrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahFrequencyDecrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by decrementing the frequency slider by one
	 * step; the slider is clamped to 100..1100 and the frequency is ten times it.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.frequencySlider.getValue();
		value--;
		// The lower bound is 100, not 0, so this action never sets a frequency below 1000.
		int clamped = (int)Math.min(1100.0f, Math.max(value, 100.0f));
		// Slider 100..1100 times 10 gives 1000..11000; rounding to 0 places keeps a whole number.
		panel.effect.setFrequency((float)Round.round(clamped * 10.0f, 0), false);
		panel.updateData();
	}
}
