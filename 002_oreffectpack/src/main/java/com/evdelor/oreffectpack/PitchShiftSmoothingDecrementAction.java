package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the detune value by 0.001.
 */
final class PitchShiftSmoothingDecrementAction extends AbstractAction {
    
    /* The host panel. */
    private PitchShiftPanel panel;

    /**
     * The default constructor.
     * 
     * @param sameHostPanel the host panel
     * @throws NullPointerException If the argument is {@code null}
     */
    PitchShiftSmoothingDecrementAction(PitchShiftPanel sameHostPanel) {
        // The detune slider holds thousandths, clamped to 10 to 110, which is a detune of 0.010 to
        // 0.110. Example: 50 - 1 = 49, set as 0.049. 10 - 1 = 9 is clamped to 10. Unlike the ratio
        // actions, rendering is not toggled here.
        super();
        /* Check parameters. */
        Objects.requireNonNull(sameHostPanel);
        /* Initialize field members. */
        panel = sameHostPanel;
    }

    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get current detune value on its slider. */
        int pitchShiftDetune = panel.smoothingSlider.getValue();
        /* Decrease by 1. */
        pitchShiftDetune -= 1;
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
        /* Update all the sliders, spinners, and radial knobs on the panel. */
        panel.updateData();
	}
}
