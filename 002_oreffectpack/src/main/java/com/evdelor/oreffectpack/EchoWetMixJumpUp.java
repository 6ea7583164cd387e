/*
 * Raises the echo's wet mix by 5 spinner units, clamped to 0..100. It writes value/100, passed
 * through Round.round with 2, to the effect, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoWetMixJumpUp extends AbstractAction {
    private EchoPanel panel;

    EchoWetMixJumpUp(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int value = this.panel.wetMixSpinner.getValue();
        // Example: a spinner at 96 gives 101, which is clamped to 100, so setWetMix gets 1.0.
        int newValue = (int) Math.min(100, Math.max(value + 5, 0));
        this.panel.effect.setWetMix((float) Round.round(((float) newValue) / 100, 2), false);
        this.panel.updateData();
    }
}
