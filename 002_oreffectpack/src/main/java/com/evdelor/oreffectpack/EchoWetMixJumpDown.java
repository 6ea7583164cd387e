/*
 * Lowers the echo's wet mix by 5 spinner units, clamped to 0..100. It writes value/100, passed
 * through Round.round with 2, to the effect, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoWetMixJumpDown extends AbstractAction {
    private EchoPanel panel;

    EchoWetMixJumpDown(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int value = this.panel.wetMixSpinner.getValue();
        // Example: a spinner at 2 gives -3, which is clamped to 0, so setWetMix gets 0.0.
        int newValue = (int) Math.min(100, Math.max(value - 5, 0));
        this.panel.effect.setWetMix((float) Round.round(((float) newValue) / 100, 2), false);
        this.panel.updateData();
    }
}
