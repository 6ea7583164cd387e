package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the phaser feedback by 0.1.
 * 
 */
final class PhaserFieldRIncrementAction extends AbstractAction {

	/**
	 * This works in slider tenths. Example: 199 + 1 = 200, set as 20.0. 200 + 1 = 201 is clamped
	 * to 200, so the feedback stays 20.0. Clamping comes before dividing, so out-of-range tenths
	 * never reach the effect.
	 */
	private PhaserPanel panel;

    /**
     * Default constructor.
     * 
     * @param hostPanel the current panel
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaserFieldRIncrementAction(PhaserPanel hostPanel) {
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
        /* Increase by 1. */
        phaserR++;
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
