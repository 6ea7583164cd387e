/*
 * Lowers the echo's wet mix by one spinner unit, clamped to 0..100. It writes value/100, passed
 * through Round.round with 2, to the effect, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoWetMixStepDown extends AbstractAction {
    private EchoPanel panel;

    EchoWetMixStepDown(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int value = this.panel.wetMixSpinner.getValue();
        // Example: 30 becomes 29 and is passed on as 0.29; a spinner at 0 stays at 0.
        int newValue = (int) Math.min(100, Math.max(value - 1, 0));
        this.panel.effect.setWetMix((float) Round.round(((float) newValue) / 100, 2), false);
        this.panel.updateData();
    }
}
