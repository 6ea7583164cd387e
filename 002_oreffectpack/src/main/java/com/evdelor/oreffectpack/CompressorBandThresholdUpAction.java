package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Threshold upward slider adjustment.
 */
final class CompressorBandThresholdUpAction extends AbstractAction {

    /** Panel containing slider. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new action to handle upward adjustment
     * of the threshold.
     * @param panl
     *            Control panel.
     */
    CompressorBandThresholdUpAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Increase threshold.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.thresholdSlider.getValue();
        value += 1;
        // The slider counts tenths, held to -500..0. At 0, a press leaves the threshold at 0.0.
        value = (int)Math.min(
            0,
            Math.max(value, -500));

        // For example, -249 counts becomes -24.9.
        final float value2 = value / 10.0f;
        // Applies only to the current channel and selected point.
        panel.panel.compressor.setThreshold(
            (float)Round.round(value2, 1),
            panel.channel,
            panel.selectedPoint,
            false);
        panel.panel.updateData();

    }

}
