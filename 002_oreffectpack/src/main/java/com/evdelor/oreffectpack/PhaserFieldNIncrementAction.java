package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the phaser rate by 1.
 *
 */
final class PhaserFieldNIncrementAction extends AbstractAction {
    
    /**
     * The rate is a whole number from 0 to 5000, passed to setRate without scaling. Example: 5000
     * + 1 = 5001, clamped back to 5000. Each press starts from the slider, so updateData must
     * follow the set.
     */
    private PhaserPanel panel;

    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldNIncrementAction(PhaserPanel hostPanel) {
        super();
        /* Check parameters. */
        Objects.requireNonNull(hostPanel);
        /* Initialize field members. */
        panel = hostPanel;
    }
    
    /** Implemenation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		/* Get the phaser rate. */
		int phaserN = panel.rateSlider.getValue();
		/* Increase by 1. */
		phaserN++;
		/* Constrain the value within the range [0, 5000]. */
		phaserN = (int) Math.min(5000.0F,
				Math.max(phaserN, 0.0F));
		/* Set the phaser rate. */
        panel.effect.setRate(phaserN, false);
        /* Update slider, spinner, and radial knob on the panel. */
        panel.updateData();
	}

}
