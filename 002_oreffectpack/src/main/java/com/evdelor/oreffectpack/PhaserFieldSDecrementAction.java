package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the second phaser feedback by 0.1.
 *
 */
final class PhaserFieldSDecrementAction extends AbstractAction {
	
    /**
     * This uses the same scheme as the first feedback, but reads feedback2Slider and calls
     * setFeedback2. Example: 12 - 1 = 11, set as 1.1. 0 - 1 is clamped to 0, giving 0.0.
     */
    private PhaserPanel panel;

    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldSDecrementAction(PhaserPanel hostPanel) {
        super();
        /* Check parameters. */
        Objects.requireNonNull(hostPanel);
        /* Initialize field members. */
        panel = hostPanel;
    }
    
    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get the second phaser feedback. */
        int phaserS = panel.feedback2Slider.getValue();
        /* Decrease by 1. */
        phaserS--;
        /* 
         * Constrain the value within the range of the slider,
         * note that the second feedback is a float in the range [0, 20].
         */
        phaserS = (int) Math.min(200.0F,
                Math.max(phaserS, 0.0F));
        /* Set the second phaser feedback. */
        panel.effect.setFeedback2((float) Round.round(phaserS / 10.f, 1), false);
        /* Update the slider, spinner, and radial knobs on the panel. */
        panel.updateData();
	}
}
