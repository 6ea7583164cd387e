package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Alternate stages upward slider adjustment.
 */
final class CompressorBandHoldUpAltAction extends AbstractAction {

    /** Panel containing slider. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new action to handle upward adjustment
     * of stages.
     * @param panl
     *            Stages control panel.
     */
    CompressorBandHoldUpAltAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Increase stages value.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.holdSlider.getValue();
        value++;
        // Held to 0..10. The step matches CompressorBandHoldUpAction, so both key bindings behave the same.
        value = (int)Math.min(
            10,
            Math.max(value, 0));

        // The count is passed unscaled, for the current channel only.
        panel.panel.compressor.setHoldMs(
            value,
            panel.channel,
            false);
        panel.panel.updateData();

    }

}
