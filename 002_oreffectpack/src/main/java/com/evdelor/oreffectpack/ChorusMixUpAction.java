package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Modify chorus mix upwards.
 */
final class ChorusMixUpAction extends AbstractAction {

    /** Panel containing controlling GUI. */
    private ChorusPanel panel;

    /**
     * Creates a new upward chorus mix action associated
     * with a particular chorus.
     *
     * @param panl
     *            Panel containing controlling GUI.
     */
    ChorusMixUpAction(final ChorusPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Modify chorus mix.
     *
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.wetMixSlider.getValue();

        value += 5; // % per tick
        // The slider counts percent, held to 0..100. For example, from 98 the result clamps to
        // 100.
        value = (int)Math.min(
            100,
            Math.max(value, 0));

        // Percent becomes a fraction: 85 gives 0.85.
        final float fraction = value / 100.0f;
        // Rounded to two places, so the fraction stays on whole percents.
        panel.effect.setWetMix(
            (float)Round.round(fraction, 2),
            false);
        panel.updateData();
    }

}
