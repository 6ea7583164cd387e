package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for fine increment of the maximum frequency.
 */
final class WahMaxFrequencyIncrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahMaxFrequencyIncrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by incrementing the maximum frequency by one.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.maxFrequencySlider.getValue();
		value++;
		// An increment at 1000 stays 1000; there is no check against the minimum frequency.
		int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
		// Passed unscaled, in slider units.
		panel.effect.setMaxFrequency(clamped, false);
		panel.updateData();
	}
}
