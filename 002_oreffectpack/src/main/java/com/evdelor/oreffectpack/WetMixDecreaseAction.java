package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action for decreasing wet signal level in bouncing echo effect.
 *
 * <p>This class implements {@link javax.swing.AbstractAction} to handle decreasing
 * the wet signal level in a {@link BouncingEchoPanel}. It decreases the level by 1 percentage point
 * and refreshes the panel.</p>
 */
final class WetMixDecreaseAction extends AbstractAction {
	private BouncingEchoPanel panel;

	/**
	 * Constructs a new WetMixDecreaseAction for the specified panel.
	 *
	 * @param p the BouncingEchoPanel instance
	 */
	WetMixDecreaseAction(BouncingEchoPanel p) {
		super();
		panel = Objects.requireNonNull(p);
	}

	/**
	 * Handles the action of decreasing the wet signal level.
	 *
	 * @param e the action event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		int value = panel.wetMixSlider.getValue();
		// Each press lowers the slider percentage by 1.
		value--;
		// The result is kept within 0..100, so 0 - 1 stays 0.
		value = (int) Math.min(100, Math.max(value, 0));
		// The percentage becomes a 0..1 fraction rounded to two decimals, and the change creates
		// no undo point.
		panel.effect.setWetMix((float) Round.round(((float)value)/100, 2), false);
		panel.updateData();
	}

}
