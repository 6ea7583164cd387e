package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the phaser end value by 200.
 *
 */
final class PhaserFieldQCoarseIncrementAction extends AbstractAction {

	/**
	 * Example: slider 4950 + 200 = 5150, clamped to 5000. Because the step begins from the slider,
	 * updateData must follow the set so the next press sees 5000.
	 */
	private PhaserPanel panel;
	
    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldQCoarseIncrementAction(PhaserPanel hostPanel) {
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
        /* Increase by 200. */
        phaserQ += 200;
        /* Constrain the value within the range [0, 5000]. */
        phaserQ = (int) Math.min(5000.0F,
                Math.max(phaserQ, 0.0F));
        /* Set the phaser end value. */
        panel.effect.setEnd(phaserQ, false);
        /* Update the sliders, spinners, and radial knobs on the panel. */
        panel.updateData();
	}
}
