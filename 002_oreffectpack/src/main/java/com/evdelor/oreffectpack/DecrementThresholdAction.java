package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DecrementThresholdAction extends AbstractAction {
    private SideChainedCompressorPanel panel;

    DecrementThresholdAction(final SideChainedCompressorPanel p) {
        super();
        Objects.requireNonNull(p);
        panel = p;
    }

    /**
     * Keyboard shortcut for the compressor threshold
     * will go from
     * -50.0 dB to 0.0 dB in .1 dB steps
     * reduce the threshold by .1 dB
     *
     * @param e The key event pressed.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        int current = panel.thresholdSlider.getValue();
        current -= 1;
        int maximum = 0;
        int minimum = -500;
        // Clamps to -500..0, so at -50.0 dB further presses keep sending -50.0 dB.
        current = (int) Math.min(maximum, Math.max(current, minimum));
        // The slider counts tenths of a dB, so -124 is sent as -12.4 dB.
        float db = (float) Round.round((float) current / 10.0f, 1);
        panel.compressor.setThresholdOne(db, false);
        panel.updateData();
    }
}
