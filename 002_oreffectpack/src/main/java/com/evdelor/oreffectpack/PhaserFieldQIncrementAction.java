package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the phaser end value by 1.
 *
 */
final class PhaserFieldQIncrementAction extends AbstractAction {
	
	/**
	 * Example: slider 4999 + 1 = 5000 is kept. 5000 + 1 = 5001 is clamped back to 5000, so presses
	 * at the top set the same end value again.
	 */
	private PhaserPanel panel;
	
    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldQIncrementAction(PhaserPanel hostPanel) {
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
        /* Increase by 1. */
        phaserQ++;
        /* Constrain the value within the range [0, 5000]. */
        phaserQ = (int) Math.min(5000.0F,
                Math.max(phaserQ, 0.0F));
        /* Set the phaser end value. */
        panel.effect.setEnd(phaserQ, false);
        /* Update all the sliders, spinners, and radial knobs on the panel. */
        panel.updateData();
	}
}
