package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Delay upward tweak.
 */
final class CompressorBandReleaseUpAction extends AbstractAction {

    /** Panel controlling this effect. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new upward delay tweak action.
     *
     * @param panl
     *            Panel controlling this effect.
     */
    CompressorBandReleaseUpAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Modifies the delay.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.releaseSlider.getValue();
        value += 1;
        // Held to 0..500, in steps of one.
        value = (int)Math.min(
            500,
            Math.max(value, 0));

        // The slider count is passed unscaled as milliseconds, for the panel's current channel
        // only.
        panel.panel.compressor.setReleaseMs(
            value,
            panel.channel,
            false);
        panel.panel.updateData();
    }

}
