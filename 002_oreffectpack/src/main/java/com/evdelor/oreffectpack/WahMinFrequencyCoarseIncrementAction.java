package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for coarse increment of the minimum frequency.
 */
final class WahMinFrequencyCoarseIncrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahMinFrequencyCoarseIncrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction, not at first use.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by increasing the minimum frequency by 125.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.minFrequencySlider.getValue();
		value += 125;
		// 900 plus 125 gives 1025, held at 1000.
		int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
		// Set directly in slider units.
		panel.effect.setMinFrequency(clamped, false);
		panel.updateData();
	}
}
