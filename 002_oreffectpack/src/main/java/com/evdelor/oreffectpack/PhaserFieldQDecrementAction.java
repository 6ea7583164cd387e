package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the phaser end value by 1.
 *
 */
final class PhaserFieldQDecrementAction extends AbstractAction {
	
    /**
     * This reads the end slider, so the step is taken from what is shown, not from the effect.
     * Example: 0 - 1 = -1, clamped to 0. The end value is not compared with the start value here.
     */
    private PhaserPanel panel;

    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldQDecrementAction(PhaserPanel hostPanel) {
        super();
        /* Check parameters. */
        Objects.requireNonNull(hostPanel);
        /* Initialize field members. */
        panel = hostPanel;
    }

    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		/* Get the phaser end value. */
		int phaserQ = panel.endSlider.getValue();
		/* Decrease by 1. */
		phaserQ--;
		/* Constrain the value within the range [0, 5000]. */
		phaserQ = (int) Math.min(5000.0F,
				Math.max(phaserQ, 0.0F));
		/* Set the phaser end value. */
        panel.effect.setEnd(phaserQ, false);
        /* Update slider, spinner, and radial knobs on the panel. */
        panel.updateData();
	}
}
