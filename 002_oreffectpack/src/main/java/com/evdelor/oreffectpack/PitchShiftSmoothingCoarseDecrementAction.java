package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the detune value by 0.01.
 * 
 *
 */
final class PitchShiftSmoothingCoarseDecrementAction extends AbstractAction {
    
    /* Host panel. */
    private PitchShiftPanel panel;

    /**
     * The default constructor.
     * 
     * @param sameHostPanel the host panel
     * @throws NullPointerException If {@code sameHostPanel} is {@code null}
     */
    PitchShiftSmoothingCoarseDecrementAction(PitchShiftPanel sameHostPanel) {
        // Ten slider units are 0.01 of detune. Example: 45 - 10 = 35, set as 0.035. 15 - 10 = 5 is
        // clamped to 10, giving 0.010. The bounds are literals, not the slider's own range.
        super();
        /* Check parameters. */
        Objects.requireNonNull(sameHostPanel);
        /* Initialize field members. */
        panel = sameHostPanel;
    }

    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get pitch shift detune value on the slider. */
        int pitchShiftDetune = panel.smoothingSlider.getValue();
        /* Decrease by 10. */
        pitchShiftDetune -= 10;
        /* 
         * Restrict the value within the range of pitch shift detune. 
         * Note that the value used by the slider is 1000 times of the actual
         * detune value.
         */
        pitchShiftDetune = (int) Math.min(110.0F,
                Math.max(pitchShiftDetune, 10.0F));
        /* 
         * Set the pitch shift detune. 
         * Note that the actual value is 0.001 times of the value used by its
         * slider.
         */
        panel.effect.setSmoothing((float) Round.round(pitchShiftDetune / 1000.f, 3), false);
        /* Update the panel. */
        panel.updateData();
	}
}
