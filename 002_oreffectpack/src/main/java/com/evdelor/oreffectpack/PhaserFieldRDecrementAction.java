package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the phaser feedback by 0.1.
 *
 */
final class PhaserFieldRDecrementAction extends AbstractAction {
	
    /**
     * The feedback slider holds tenths of the feedback, clamped to slider units 0 to 200. Example:
     * 37 - 1 = 36, set as 36 / 10 = 3.6. 0 - 1 is clamped to 0, giving 0.0.
     */
    private PhaserPanel panel;

    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldRDecrementAction(PhaserPanel hostPanel) {
        super();
        /* Check parameters. */
        Objects.requireNonNull(hostPanel);
        /* Initialize field members. */
        panel = hostPanel;
    }

    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get the phaser feedback. */
        int phaserR = panel.feedbackSlider.getValue();
        /* Decrease by 1. */
        phaserR--;
        /* 
         * Constrain the value within the range of the slider,
         * note that the feedback is a float in the range [0, 20].
         */
        phaserR = (int) Math.min(200.0F,
                Math.max(phaserR, 0.0F));
        /* Set the phaser feedback. */
        panel.effect.setFeedback((float) Round.round(phaserR / 10.f, 1), false);
        /* Update the slider, spinner, and radial knobs on the panel. */
        panel.updateData();
	}

}
