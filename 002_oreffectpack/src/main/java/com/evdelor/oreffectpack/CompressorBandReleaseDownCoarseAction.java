package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Coarse modification of delay.
 */
final class CompressorBandReleaseDownCoarseAction extends AbstractAction {

    /** Main parent panel. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new downward coarse delay adjustment action.
     *
     * @param panl
     *            Main parent panel.
     */
    CompressorBandReleaseDownCoarseAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Handle a coarse adjustment of the delay.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.releaseSlider.getValue();
        value -= 50;
        // Coarse step of 50, held to 0..500. For example, from 30 the result clamps to 0, not -20.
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
