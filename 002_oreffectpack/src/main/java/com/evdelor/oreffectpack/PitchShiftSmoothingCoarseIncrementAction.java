package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the detune value by 0.01.
 * 
 *
 */
final class PitchShiftSmoothingCoarseIncrementAction extends AbstractAction {
    
    /* Host panel. */
    private PitchShiftPanel panel;

    /**
     * The default constructor.
     * 
     * @param sameHostPanel the host panel
     * @throws NullPointerException If {@code sameHostPanel} is {@code null}
     */
    PitchShiftSmoothingCoarseIncrementAction(PitchShiftPanel sameHostPanel) {
        // Ten slider units are 0.01 of detune. Example: 95 + 10 = 105, set as 0.105. 105 + 10 =
        // 115 is clamped to 110, giving 0.110. The clamp runs in slider units before dividing by
        // 1000.
        super();
        /* Check parameters. */
        Objects.requireNonNull(sameHostPanel);
        /* Initialize field members. */
        panel = sameHostPanel;
    }
    
    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get the pitch shift detune value on the slider. */
        int pitchShiftDetune = panel.smoothingSlider.getValue();
        /* Increase by 10. */
        pitchShiftDetune += 10;
        /* 
         * Restrict the value within the range of pitch shift detune. 
         * Note that the value used by the slider is 1000 times of the actual 
         * detune. */
        pitchShiftDetune = (int) Math.min(110.0F,
                Math.max(pitchShiftDetune, 10.0F));
        /* 
         * Set the pitch shift detune value.
         * Note that the actual value is 0.001 times of the value used by its 
         * slider. */
        panel.effect.setSmoothing((float) Round.round(pitchShiftDetune / 1000.f, 3), false);
        /* Update the panel. */
        panel.updateData();
	}
}
