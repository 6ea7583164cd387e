package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for fine increment of wah oscillation frequency.
 */
final class WahFrequencyIncrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahFrequencyIncrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by incrementing the frequency slider by one
	 * step; the slider is clamped to 100..1100 and the frequency is ten times it.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.frequencySlider.getValue();
		value++;
		// The upper bound of 1100 caps the frequency this action sets at 11000.
		int clamped = (int)Math.min(1100.0f, Math.max(value, 100.0f));
		// Slider 501 becomes frequency 5010; each fine step moves it by 10.
		panel.effect.setFrequency((float)Round.round(clamped * 10.0f, 0), false);
		panel.updateData();
	}
}
