package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the mix by 0.01.
 */
final class PitchShiftOverlapDecrementAction extends AbstractAction {
	
    /* The host panel. */
    private PitchShiftPanel panel;

    /**
     * The default constructor.
     * 
     * @param sameHostPanel the host panel
     * @throws NullPointerException If {@code sameHostPanel} is {@code null}
     */
    PitchShiftOverlapDecrementAction(PitchShiftPanel sameHostPanel) {
        // The mix slider holds hundredths, clamped to 75 to 95, which is a mix of 0.75 to 0.95.
        // Example: 80 - 1 = 79, set as 0.79. 75 - 1 = 74 is clamped back to 75, giving 0.75.
        super();
        /* Check parameters. */
        Objects.requireNonNull(sameHostPanel);
        /* Initialize field members. */
        panel = sameHostPanel;
    }

    /** Implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get pitch shift mix value on the slider. */
        int pitchShiftMix = panel.overlapSlider.getValue();
        /* Decrease by 1. */
        pitchShiftMix -= 1;
        /* 
         * Restrict the value within the range of pitch shift mix.
         * Note that the value used by the slider is 100 times of the actual
         * mix value.
         */
        pitchShiftMix = (int) Math.min(95.0F,
                Math.max(pitchShiftMix, 75.0F));
        /* 
         * Set the pitch shift mix value. 
         * Note that the actual value is 0.01 times of the value used by its
         * slider. */
        panel.effect.setOverlap((float) Round.round(pitchShiftMix / 100.f, 2), false);
		/*
		 * Update all sliders, spinners, and radial knobs on the panel.
		 */
		panel.updateData();
	}
}
