package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the phaser feedback by 1.
 *
 */
final class PhaserFieldRCoarseDecrementAction extends AbstractAction {
	
    /**
     * A step of 10 slider units is 1.0 of feedback. Example: 57 - 10 = 47, set as 4.7. 5 - 10 = -5
     * is clamped to 0, giving 0.0 rather than keeping the 0.5 remainder.
     */
    private PhaserPanel panel;

    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldRCoarseDecrementAction(PhaserPanel hostPanel) {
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
        /* Decrease by 10. */
        phaserR -= 10;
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
