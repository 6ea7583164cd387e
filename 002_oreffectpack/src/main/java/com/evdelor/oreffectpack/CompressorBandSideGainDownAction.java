package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Output level downward tweak.
 */
final class CompressorBandSideGainDownAction extends AbstractAction {

    /** Panel controlling this effect. */
    private CompressorControlsPanel panel;

    /**
     * Creates a new downward output level tweak action.
     *
     * @param panl
     *            Panel controlling this effect.
     */
    CompressorBandSideGainDownAction(final CompressorControlsPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Modifies the output level.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.sideGainSlider.getValue();
        value -= 1;
        // The slider counts tenths, held to -200..200, giving -20.0..20.0.
        value = (int)Math.min(
            200,
            Math.max(value, -200));

        // For example, -15 counts becomes -1.5.
        final float tenthsValue = value / 10.0f;
        // Sets setSideGainDb for the current channel only.
        panel.panel.compressor.setSideGainDb(
            (float)Round.round(tenthsValue, 1),
            panel.channel,
            false);
        panel.panel.updateData();
    }

}
