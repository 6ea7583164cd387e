package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Depth upward coarse slider adjustment.
 */
final class CompressorBandSmoothingUpCoarseAction extends AbstractAction {

    /** Panel containing slider. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new action to handle upward coarse adjustment
     * of depth.
     * @param panl
     *            Depth control panel.
     */
    CompressorBandSmoothingUpCoarseAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Increase depth value coarsely.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.smoothingSlider.getValue();
        value += 10;
        // Coarse step of 10, held to 0..100. For example, from 95 the result clamps to 100.
        value = (int)Math.min(
            100,
            Math.max(value, 0));

        // The count is passed unscaled, for the current channel only.
        panel.panel.compressor.setSmoothingMs(
            value,
            panel.channel,
            false);
        panel.panel.updateData();

    }

}
