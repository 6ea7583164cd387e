package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the phaser feedback by 1.
 *
 */
final class PhaserFieldRCoarseIncrementAction extends AbstractAction {
	
    /**
     * A step of 10 slider units is 1.0 of feedback. Example: 195 + 10 = 205, clamped to 200, set
     * as 20.0. 42 + 10 = 52 is set as 5.2. The clamp runs in slider units before dividing.
     */
    private PhaserPanel panel;

    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldRCoarseIncrementAction(PhaserPanel hostPanel) {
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
        /* Increase by 10. */
        phaserR += 10;
        /* 
         * Constrain the value within the range of the slider,
         * not that the feedback is a float in the range [0, 20].
         */
        phaserR = (int) Math.min(200.0F,
                Math.max(phaserR, 0.0F));
        /* Set the phaser feedback. */
        panel.effect.setFeedback((float) Round.round(phaserR / 10.f, 1), false);
        /* Update the slider, spinner, and radial knobs on the panel. */
        panel.updateData();
	}
}
