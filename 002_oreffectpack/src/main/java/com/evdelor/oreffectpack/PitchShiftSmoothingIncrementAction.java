package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the detune value by 0.001.
 */
final class PitchShiftSmoothingIncrementAction extends AbstractAction {
    
    /* The host panel. */
    private PitchShiftPanel panel;

    /**
     * The default constructor.
     * 
     * @param sameHostPanel the host panel
     * @throws NullPointerException If the argument is {@code null}
     */
    PitchShiftSmoothingIncrementAction(PitchShiftPanel sameHostPanel) {
        // Detune is kept in thousandths from 10 to 110. Example: 60 + 1 = 61, set as 0.061. 110 +
        // 1 = 111 is clamped to 110, giving 0.110. Each press starts from the slider, so
        // updateData must follow the set.
        super();
        /* Check parameters. */
        Objects.requireNonNull(sameHostPanel);
        /* Initialize field members. */
        panel = sameHostPanel;
    }

    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get current detune value on the slider. */
        int pitchShiftDetune = panel.smoothingSlider.getValue();
        /* Increase by 1. */
        pitchShiftDetune += 1;
        /* 
         * Restrict it within the detune range.
         * Note that the value used by the slider is 1000 times of the actual
         * detune. */
        pitchShiftDetune = (int) Math.min(110.0F,
                Math.max(pitchShiftDetune, 10.0F));
        /* 
         * Set the detune value. 
         * Note that the actual value is 0.001 times of the value used by its
         * slider. */
        panel.effect.setSmoothing((float) Round.round(pitchShiftDetune / 1000.f, 3), false);
        /* Update the panel. */
        panel.updateData();
	}
}
