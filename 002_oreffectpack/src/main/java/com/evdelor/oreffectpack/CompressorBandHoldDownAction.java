package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Stages downward slider adjustment.
 */
final class CompressorBandHoldDownAction extends AbstractAction {

    /** Panel containing slider. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new action to handle downward adjustment
     * of stages.
     * @param panl
     *            Stages control panel.
     */
    CompressorBandHoldDownAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Decrease stages value.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.holdSlider.getValue();
        value--;
        // Held to 0..10, so a press at 0 leaves the value at 0.
        value = (int)Math.min(
            10,
            Math.max(value, 0));

        // The count is passed unscaled to setHoldMs, for the current channel only.
        panel.panel.compressor.setHoldMs(
            value,
            panel.channel,
            false);
        panel.panel.updateData();

    }

}
