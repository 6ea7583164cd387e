package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Depth upward slider adjustment.
 */
final class CompressorBandSmoothingUpAction extends AbstractAction {

    /** Panel containing slider. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new action to handle upward adjustment
     * of depth.
     * @param panl
     *            Depth control panel.
     */
    CompressorBandSmoothingUpAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Increase depth value.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.smoothingSlider.getValue();
        value++;
        // Held to 0..100, so a press at 100 leaves the value at 100.
        value = (int)Math.min(
            100,
            Math.max(value, 0));

        // The count is passed unscaled to setSmoothingMs, for the current channel only.
        panel.panel.compressor.setSmoothingMs(
            value,
            panel.channel,
            false);
        panel.panel.updateData();

    }

}
