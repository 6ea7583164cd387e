/*
 * Lowers the flanger's first gain by one spinner unit, kept within the spinner's own minimum and
 * maximum rather than fixed bounds. It stores 1 + value/1000, passed through Round.round with 3,
 * through setGain1, then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerGainStepDown extends AbstractAction {
    private FlangerPanel panel;

    FlangerGainStepDown(FlangerPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int value = this.panel.gain1Spinner.getValue();
        int max = Math.min(this.panel.gain1Spinner.getMaximum(),
                Math.max(value - 1, this.panel.gain1Spinner.getMinimum()));
        // Example: 20 steps down to 19, giving a gain of 1.019; a spinner at its minimum stays
        // there.
        this.panel.effect.setGain1((float) Round.round(((float) max) / 1000 + 1f, 3), false);
        this.panel.updateData();
    }
}
