/*
 * Raises the echo's first delay by one spinner unit, clamped to 0..1000. It writes value/1000,
 * passed through Round.round, to the effect, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoDelay1StepUp extends AbstractAction {
    private EchoPanel panel;

    EchoDelay1StepUp(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int value = this.panel.delay1Spinner.getValue();
        // Example: 250 becomes 251 and is passed on as 0.251; a spinner at 1000 stays at 1000.
        int newValue = (int) Math.min(1000, Math.max(value + 1, 0));
        this.panel.effect.setDelay1((float) Round.round((float) newValue / 1000, 3), false);
        this.panel.updateData();
    }
}
