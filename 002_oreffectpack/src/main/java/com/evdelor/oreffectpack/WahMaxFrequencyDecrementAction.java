package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for fine decrement of the maximum frequency.
 */
final class WahMaxFrequencyDecrementAction extends AbstractAction {

	private WahPanel panel; // Wah effect window.
	
	/**
	 * Class constructor
	 * @param panel reference to wah effect GUI window.
	 */
	WahMaxFrequencyDecrementAction(WahPanel panel) {
		super();
		// A null panel fails at construction.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Responds to user input by decrementing the maximum frequency by one.
	 * @param evt The action event detected.
	 */
	@Override
	final public void actionPerformed(ActionEvent evt) {
		int value = panel.maxFrequencySlider.getValue();
		value--;
		// Same 0..1000 range as the minimum; the clamp does not compare against the minimum
		// frequency.
		int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
		// The slider value is passed unscaled.
		panel.effect.setMaxFrequency(clamped, false);
		panel.updateData();
	}
}
