package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the phaser start value by 200.
 *
 */
final class PhaserFieldPCoarseIncrementAction extends AbstractAction {
	
	/**
	 * The clamp stops at the bound instead of rejecting the step. Example: slider 4900 gives 4900
	 * + 200 = 5100, clamped to 5000. Float holds every int in this range exactly, so the cast back
	 * loses nothing.
	 */
	private PhaserPanel panel;
	
    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldPCoarseIncrementAction(PhaserPanel hostPanel) {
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
        /* Increase by 200. */
        phaserP += 200;
        /* Constrain the value within the range [0, 5000]. */
        phaserP = (int) Math.min(5000.0F,
                Math.max(phaserP, 0.0F));
        /* Set the phaser start value. */
        panel.effect.setStart(phaserP, false);
        /* Update the slider, spinner, and radial knobs on the panel. */
        panel.updateData();		
	}
    
}
