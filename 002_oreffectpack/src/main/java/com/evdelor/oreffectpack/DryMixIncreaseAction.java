package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action for increasing dry signal level in bouncing echo effect.
 *
 * <p>This class implements {@link javax.swing.AbstractAction} to handle increasing
 * the dry signal level in a {@link BouncingEchoPanel}. It increases the level by 5 percentage points
 * and refreshes the panel.</p>
 */
final class DryMixIncreaseAction extends AbstractAction {
	private BouncingEchoPanel panel;

	/**
	 * Constructs a new DryMixIncreaseAction for the specified panel.
	 *
	 * @param p the BouncingEchoPanel instance
	 */
	DryMixIncreaseAction(BouncingEchoPanel p) {
		super();
		panel = Objects.requireNonNull(p);
	}

	/**
	 * Handles the action of increasing the dry signal level.
	 *
	 * @param e the action event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		int value = panel.dryMixSlider.getValue();
		// Each press raises the slider percentage by 5.
		value += 5;
		// The result is kept within 0..100, so 97 + 5 becomes 100, which is stored as 1.0.
		value = (int) Math.min(100, Math.max(value, 0));
		// The percentage becomes a 0..1 fraction rounded to two decimals, and the change creates
		// no undo point.
		panel.effect.setDryMix((float) Round.round(((float)value)/100, 2), false);
		panel.updateData();
	}

}
