package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for decrement of wah oscillation frequency.
 */
final class WahFrequencyCoarseDecrementAction extends AbstractAction {

	private WahPanel panel; // reference to wah effect GUI window
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window
	 */
	WahFrequencyCoarseDecrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by decreasing the oscillation frequency by a coarse step.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.frequencySlider.getValue();
		value -= 100;
		// 150 minus 100 gives 50, raised to the 100 floor, frequency 1000.
		int clamped = (int)Math.min(1100.0f, Math.max(value, 100.0f));
		// One coarse step of 100 slider units changes the frequency by 1000.
		panel.effect.setFrequency((float)Round.round(clamped * 10.0f, 0), false);
		panel.updateData();
	}
}
