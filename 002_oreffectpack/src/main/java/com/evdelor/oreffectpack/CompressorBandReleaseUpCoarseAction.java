package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Coarse upward adjustment of the delay.
 */
final class CompressorBandReleaseUpCoarseAction extends AbstractAction {

    /** Main parent panel. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new upward delay adjustment action.
     *
     * @param panl
     *            Main parent panel.
     */
    CompressorBandReleaseUpCoarseAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Handles an upward delay adjustment action.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.releaseSlider.getValue();
        value += 50;
        // Coarse step of 50, held to 0..500. For example, from 480 the result clamps to 500.
        value = (int)Math.min(
            500,
            Math.max(value, 0));

        // The count is passed unscaled as milliseconds, for the current channel.
        panel.panel.compressor.setReleaseMs(
            value,
            panel.channel,
            false);
        panel.panel.updateData();
    }

}
