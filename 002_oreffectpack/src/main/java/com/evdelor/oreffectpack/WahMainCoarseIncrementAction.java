package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for coarse increment of the wah resonance.
 */
final class WahMainCoarseIncrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahMainCoarseIncrementAction(WahPanel panel) {
		super();
		// A null panel fails here, at construction.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by increasing the resonance by a coarse
	 * step of 0.125, clamped to the range 0 to 1.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.resonanceSlider.getValue();
		value += 125;
		// Clamps to 0..1000 slider units, so 950 plus 125 gives 1075, stored as 1000.
		int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
		// Divides by 1000: slider 1000 gives the maximum resonance 1.0.
		panel.effect.setResonance((float)Round.round(clamped / 1000.0f, 3), false);
		panel.updateData();
	}
}
