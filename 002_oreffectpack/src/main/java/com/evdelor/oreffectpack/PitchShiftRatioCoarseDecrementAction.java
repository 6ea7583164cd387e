package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the ratio by 0.1.
 * 
 *
 */
final class PitchShiftRatioCoarseDecrementAction extends AbstractAction {
	
	/* The host panel. */
	private PitchShiftPanel panel;

    /**
     * The default constructor.
     * 
     * @param sameHostPanel the host panel.
     * @throws NullPointerException If {@code sameHostPanel} is {@code null}
     */
    PitchShiftRatioCoarseDecrementAction(PitchShiftPanel sameHostPanel) {
        // A step of 100 slider units is a ratio step of 0.1. Example: 1200 - 100 = 1100, set as
        // 1.1. 550 - 100 = 450 is clamped to 500, giving 0.5. Rendering is switched off only
        // around updateData.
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
        /* Decrease by 100. */
        pitchShiftRatio -= 100;
        /* Restrict the value within the range of pitch shift ratio. */
        pitchShiftRatio = (int) Math.min(2000.0,
                Math.max(pitchShiftRatio, 500.0));
        /* Set the pitch shift ratio.
         * Note that the slider's ratio is 1000 times of the actual ratio. */
        panel.effect.setPitchRatio((float) Round.round(pitchShiftRatio / 1000.f, 3), false);
        /* Turn off rendering. */
        panel.renderingEnabled = false;
        /* Update all the sliders, spinners, and radial knobs on the panel. */
        panel.updateData();
        /* Turn on rendering. */
        panel.renderingEnabled = true;
	}
    
}
