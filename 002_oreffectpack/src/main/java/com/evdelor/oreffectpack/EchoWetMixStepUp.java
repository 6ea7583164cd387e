/*
 * Raises the echo's wet mix by one spinner unit, clamped to 0..100. It writes value/100, passed
 * through Round.round with 2, to the effect, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoWetMixStepUp extends AbstractAction {
    private EchoPanel panel;

    EchoWetMixStepUp(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int value = this.panel.wetMixSpinner.getValue();
        // Example: 29 becomes 30 and is passed on as 0.3; a spinner at 100 stays at 100.
        int newValue = (int) Math.min(100, Math.max(value + 1, 0));
        this.panel.effect.setWetMix((float) Round.round(((float) newValue) / 100, 2), false);
        this.panel.updateData();
    }
}
