package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Offset upward coarse tweak.
 */
final class CompressorBandSideGainUpCoarseAction extends AbstractAction {

    /** Panel controlling this effect. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new upward coarse offset tweak action.
     *
     * @param panl
     *            Panel controlling this effect.
     */
    CompressorBandSideGainUpCoarseAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Modifies the offset.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.sideGainSlider.getValue();
        value += 20;
        // A coarse step is 20 counts, which is 2.0. The result is held to -200..200.
        value = (int)Math.min(
            200,
            Math.max(value, -200));

        // For example, 190 + 20 clamps to 200, which becomes 20.0.
        final float tenthsValue = value / 10.0f;
        // Applies only to the current channel.
        panel.panel.compressor.setSideGainDb(
            (float)Round.round(tenthsValue, 1),
            panel.channel,
            false);
        panel.panel.updateData();
    }

}
