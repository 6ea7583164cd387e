package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the phaser start value by 200.
 *
 */
final class PhaserFieldPCoarseDecrementAction extends AbstractAction {
	
    /**
     * The clamp stops at the bound instead of rejecting the step. Example: slider 150 gives 150 -
     * 200 = -50, clamped to 0, so the start value becomes 0 rather than staying at 150.
     */
    private PhaserPanel panel;

    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldPCoarseDecrementAction(PhaserPanel hostPanel) {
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
        /* Decrease by 200. */
        phaserP -= 200;
        /* Constrain the value within the range [0, 5000]. */
        phaserP = (int) Math.min(5000.0F,
                Math.max(phaserP, 0.0F));
        /* Set the phaser start value. */
        panel.effect.setStart(phaserP, false);
        /* Update the slider, spinner, and radial knobs on the panel. */
        panel.updateData();
	}
}
