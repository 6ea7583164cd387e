package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the phaser start value by 1.
 *
 */
final class PhaserFieldPIncrementAction extends AbstractAction {
	
	/**
	 * Each press starts from the start slider rather than the effect, so repeated presses rely on
	 * updateData moving the slider. Example: 5000 + 1 = 5001 is clamped back to 5000.
	 */
	private PhaserPanel panel;
	
    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldPIncrementAction(PhaserPanel hostPanel) {
        super();
        /* Check parameters. */
        Objects.requireNonNull(hostPanel);
        /* Initialize field members. */
        panel = hostPanel;
    }

    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get the phaser start value. */
        int phaserP = panel.startSlider.getValue();
        /* Increase by 1. */
        phaserP++;
        /* Constrain the value within the range [0, 5000]. */
        phaserP = (int) Math.min(5000.0F,
                Math.max(phaserP, 0.0F));
        /* Set the phaser start value. */
        panel.effect.setStart(phaserP, false);
        /* Update the slider, spinner, and radial knobs on the panel. */
        panel.updateData();
	}
}
