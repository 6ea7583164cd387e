package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for fine increment of the minimum frequency.
 */
final class WahMinFrequencyIncrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahMinFrequencyIncrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by incrementing the minimum frequency by one.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.minFrequencySlider.getValue();
		value += 1;
		// An increment at 1000 stays 1000.
		int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
		// Slider units are passed straight through, unlike the scaled wah settings.
		panel.effect.setMinFrequency(clamped, false);
		panel.updateData();
	}
}
