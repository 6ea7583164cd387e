package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the phaser rate by 1.
 *
 */
final class PhaserFieldNDecrementAction extends AbstractAction {

    /**
     * Each press starts from the slider value, not from the effect, so updateData must run after
     * the set for repeated presses to accumulate. Example: slider 0 gives -1, which is clamped
     * back to 0.
     */
    private PhaserPanel panel;

    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldNDecrementAction(PhaserPanel hostPanel) {
        super();
        /* Check parameters. */
        Objects.requireNonNull(hostPanel);
        /* Initialize field members. */
        panel = hostPanel;
    }

    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		/* Get the phaser rate. */
		int phaserN = panel.rateSlider.getValue();
		/* Decrease by 1. */
		phaserN--;
		/* Constrain the value within the range [0, 5000]. */
		phaserN = (int) Math.min(5000.0F,
				Math.max(phaserN, 0.0F));
		/* Set the phaser rate. */
        panel.effect.setRate(phaserN, false);
        /* Update slider, spinner, and radial knobs on the panel. */
        panel.updateData();
	}
}
