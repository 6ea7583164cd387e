package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the ratio by 0.001.
 */
final class PitchShiftRatioIncrementAction extends AbstractAction {
    
    /* The host panel. */
    private PitchShiftPanel panel;

    /**
     * The default constructor.
     * 
     * @param sameHostPanel the host panel
     * @throws NullPointerException if {@code sameHostPanel} is {@code null}
     */
    PitchShiftRatioIncrementAction(PitchShiftPanel sameHostPanel) {
        // The ratio slider holds thousandths, clamped to 500 to 2000, which is a ratio of 0.5 to
        // 2.0. Example: 1000 + 1 = 1001, set as 1.001. renderingEnabled is false only while
        // updateData runs and is restored after it.
        super();
        /* Check parameters. */
        Objects.requireNonNull(sameHostPanel);
        /* Initialize field members. */
        panel = sameHostPanel;
    }
    
    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get the pitch shift ratio value on its slider. */
        int pitchShiftRatio = panel.pitchRatioSlider.getValue();
        /* Increase by 1. */
        pitchShiftRatio += 1;
        /* Restrict it within the range of pitch shift ratio.
         * Note that the value used by the slider is a 1000 times of the actual value. */
        pitchShiftRatio = (int) Math.min(2000.0,
                Math.max(pitchShiftRatio, 500.0));
        /* Set the pitch shift ratio.
         * Note that the actual value is a 0.001 times of the value on the 
         * slider. */
        panel.effect.setPitchRatio((float) Round.round(pitchShiftRatio / 1000.f, 3), false);
        /* Turn off rendering. */
        panel.renderingEnabled = false;
        /* Update the panel. */
        panel.updateData();
        /* Turn on rendering. */
        panel.renderingEnabled = true;
	}
}
