package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Threshold downward slider adjustment.
 */
final class CompressorBandThresholdDownAction extends AbstractAction {

    /** Panel containing slider. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new action to handle downward adjustment
     * of the threshold.
     * @param panl
     *            Control panel.
     */
    CompressorBandThresholdDownAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Decrease threshold.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.thresholdSlider.getValue();
        value -= 1;
        // The slider counts tenths, held to -500..0, so the threshold stays within -50.0..0.0.
        value = (int)Math.min(
            0,
            Math.max(value, -500));

        // For example, -251 counts becomes -25.1.
        final float value2 = value / 10.0f;
        // Applies only to the panel's current channel and selected point.
        panel.panel.compressor.setThreshold(
            (float)Round.round(value2, 1),
            panel.channel,
            panel.selectedPoint,
            false);
        panel.panel.updateData();

    }

}
