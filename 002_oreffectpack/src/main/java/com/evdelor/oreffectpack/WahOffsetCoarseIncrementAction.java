package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for coarse increment of the wah offset.
 */
final class WahOffsetCoarseIncrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahOffsetCoarseIncrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by increasing the offset by a coarse step of 0.5.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.offsetSlider.getValue();
		value += 500;
		// 1800 plus 500 gives 2300, held at 2000, so the offset tops out at 1.0.
		int clamped = (int)Math.min(2000.0f, Math.max(value, 0.0f));
		// Slider 1500 becomes (1500 - 1000) / 1000 = 0.5.
		panel.effect.setOffset((float)Round.round((clamped - 1000.0f)/ 1000.0f, 3), false);
		panel.updateData();
	}
}
