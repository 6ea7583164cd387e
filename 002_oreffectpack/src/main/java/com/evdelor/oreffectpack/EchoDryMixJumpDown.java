/*
 * Lowers the echo's dry mix by 5 spinner units, clamped to 0..100. It writes value/100, passed
 * through Round.round with 2, to the effect, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoDryMixJumpDown extends AbstractAction {
    private EchoPanel panel;

    EchoDryMixJumpDown(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        int value = this.panel.dryMixSpinner.getValue();
        // Example: a spinner at 3 gives -2, which is clamped to 0, so setDryMix gets 0.0.
        int newValue = (int) Math.min(100, Math.max(value - 5, 0));
        this.panel.effect.setDryMix((float) Round.round(((float) newValue) / 100, 2), false);
        this.panel.updateData();
    }
}
