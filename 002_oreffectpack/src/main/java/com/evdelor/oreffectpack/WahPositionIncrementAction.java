package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for increment of wah position.
 */
final class WahPositionIncrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahPositionIncrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction, not on first use.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by incrementing the wah position.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.positionSlider.getValue();
		value++;
		// The position slider runs 0..1000; an increment at 1000 is held there.
		int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
		// Slider 251 becomes position 0.251.
		panel.effect.setPosition((float)Round.round(clamped / 1000.0f, 3), false);
		panel.updateData();
	}
}
