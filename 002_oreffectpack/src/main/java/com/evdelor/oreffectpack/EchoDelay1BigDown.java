/*
 * Lowers the echo's first delay by 50 spinner units, clamped to 0..1000. It writes value/1000,
 * passed through Round.round, to the effect, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoDelay1BigDown extends AbstractAction {
    private EchoPanel panel;

    EchoDelay1BigDown(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int value = this.panel.delay1Spinner.getValue();
        // Example: a spinner at 30 gives -20, which is clamped to 0, so setDelay1 gets 0.0.
        int newValue = (int) Math.min(1000, Math.max(value - 50, 0));
        this.panel.effect.setDelay1((float) Round.round(((float) newValue) / 1000, 3), false);
        this.panel.updateData();
    }
}
