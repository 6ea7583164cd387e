/*
 * Lowers the echo's first feedback by one spinner unit, clamped to 0..100. It writes value/100,
 * passed through Round.round with 2, to the effect, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoFeedback1StepDown extends AbstractAction {
    private EchoPanel panel;

    EchoFeedback1StepDown(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int value = this.panel.feedback1Spinner.getValue();
        // Example: 75 becomes 74 and is passed on as 0.74; a spinner already at 0 stays at 0.
        int newValue = (int) Math.min(100, Math.max(value - 1, 0));
        this.panel.effect.setFeedback1((float) Round.round(((float) newValue) / 100, 2), false);
        this.panel.updateData();
    }
}
