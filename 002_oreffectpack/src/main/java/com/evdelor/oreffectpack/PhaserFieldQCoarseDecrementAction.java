package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the phaser end value by 200.
 *
 */
final class PhaserFieldQCoarseDecrementAction extends AbstractAction {
    
    /**
     * Example: slider 120 - 200 = -80, clamped to 0. A value that is not a multiple of 200
     * therefore lands on 0, and later coarse presses move from 0.
     */
    private PhaserPanel panel;

    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldQCoarseDecrementAction(PhaserPanel hostPanel) {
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
		/* Decrease by 200. */
		phaserQ -= 200;
		/* Constrain the value within the range [0, 5000]. */
		phaserQ = (int) Math.min(5000.0F,
				Math.max(phaserQ, 0.0F));
		/* Set the phaser end value. */
        panel.effect.setEnd(phaserQ, false);
        /* Update slider, spinner, and radial knobs on the panel. */
        panel.updateData();
	}

}
