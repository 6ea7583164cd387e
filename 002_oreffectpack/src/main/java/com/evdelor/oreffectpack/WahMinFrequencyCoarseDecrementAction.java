package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for coarse decrement of the minimum frequency.
 */
final class WahMinFrequencyCoarseDecrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect GUI window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahMinFrequencyCoarseDecrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by decreasing the minimum frequency by 125.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.minFrequencySlider.getValue();
		value -= 125;
		// 100 minus 125 gives -25, held at 0.
		int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
		// Set directly in slider units, with no scaling or rounding.
		panel.effect.setMinFrequency(clamped, false);
		panel.updateData();
	}
}
