package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for increment of wah oscillation frequency.
 */
final class WahFrequencyCoarseIncrementAction extends AbstractAction {

	private WahPanel panel; // reference to wah effect GUI window
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window
	 */
	WahFrequencyCoarseIncrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction, not on first action.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by increasing the oscillation frequency by a coarse step.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.frequencySlider.getValue();
		value += 100;
		// 1050 plus 100 gives 1150, held at 1100, frequency 11000.
		int clamped = (int)Math.min(1100.0f, Math.max(value, 100.0f));
		// Slider 600 becomes 6000; the step is 1000 per press.
		panel.effect.setFrequency((float)Round.round(clamped * 10.0f, 0), false);
		panel.updateData();
	}
}
