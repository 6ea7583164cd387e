package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for fine increment of the wah offset.
 */
final class WahOffsetIncrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahOffsetIncrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by incrementing the offset by 0.001.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.offsetSlider.getValue();
		value++;
		// Clamps to 0..2000 slider units, so increments at 2000 leave the offset at 1.0.
		int clamped = (int)Math.min(2000.0f, Math.max(value, 0.0f));
		// Centred on 1000: slider 1001 becomes offset 0.001.
		panel.effect.setOffset((float)Round.round((clamped - 1000.0f)/ 1000.0f, 3), false);
		panel.updateData();
	}
}
