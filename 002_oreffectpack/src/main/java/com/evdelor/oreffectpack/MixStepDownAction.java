package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Decrease wet mix level.
 */
final class MixStepDownAction extends AbstractAction {

    /** Crossover panel associated with this action. */
    private CrossoverPanel panel;

    /**
     * Creates a new wet mix-adjusting action.
     *
     * @param pnl
     *            Crossover panel associated with this action.
     */
    MixStepDownAction(final CrossoverPanel pnl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(pnl);

        panel = pnl;
    }

    /**
     * Decrease wet mix level.
     *
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        // Steps from the current slider position.
        int value = panel.ratioSlider.getValue();
        value--;
        // The slider counts percent, held to 0..100.
        value = (int)Math.min(
            100,
            Math.max(value, 0));

        // Percent becomes a fraction: 37 gives 0.37.
        panel.panel.compressor.setMix(
            value / 100.0f,
            false);

        // The slider is not set here. updateData is called after the compressor changes.
        panel.panel.updateData();
    }

}
