package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to increase the ratio by 0.1.
 * 
 *
 */
final class PitchShiftRatioCoarseIncrementAction extends AbstractAction {
	
	 /* The host panel. */
	private PitchShiftPanel panel;

    /**
     * The default constructor.
     * 
     * @param sameHostPanel the host panel.
     * @throws NullPointerException If {@code sameHostPanel} is {@code null}
     */
    PitchShiftRatioCoarseIncrementAction(PitchShiftPanel sameHostPanel) {
        // Example: 1950 + 100 = 2050 is clamped to 2000, giving a ratio of 2.0. 1500 + 100 = 1600
        // gives 1.6. The bounds are literals, not read from the slider, and renderingEnabled is
        // restored after updateData.
        super();
        /* Check parameters. */
        Objects.requireNonNull(sameHostPanel);
        /* Initialize field members. */
        panel = sameHostPanel;
    }

    /** The implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get the pitch shift ratio value on its slider. */
        int pitchShiftRatio = panel.pitchRatioSlider.getValue();
        /* Increase by 100. */
        pitchShiftRatio += 100;
        /* Restrict it within the range of pitch shift ratio. */
        pitchShiftRatio = (int) Math.min(2000.0,
                Math.max(pitchShiftRatio, 500.0));
        /* Set the pitch shift ratio.
         * Note that the actual value is 0.001 times of the value used by its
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
