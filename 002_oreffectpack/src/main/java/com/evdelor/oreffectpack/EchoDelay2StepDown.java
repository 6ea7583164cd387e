/*
 * Lowers the echo's second delay by one spinner unit, clamped to 0..1000. It writes value/1000,
 * passed through Round.round, to the effect, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoDelay2StepDown extends AbstractAction {
    private EchoPanel panel;

    EchoDelay2StepDown(final EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int value = this.panel.delay2Spinner.getValue();
        // Example: 300 becomes 299 and is passed on as 0.299; a spinner already at 0 stays at 0
        // instead of going negative.
        int newValue = (int) Math.min(1000, Math.max(value - 1, 0));
        this.panel.effect.setDelay2((float) Round.round(((float) newValue) / 1000, 3), false);
        this.panel.updateData();
    }
}
