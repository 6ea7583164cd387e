/*
 * Raises the echo's second feedback by 5 spinner units, clamped to 0..100. It writes value/100,
 * passed through Round.round with 2, to the effect, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoFeedback2JumpUp extends AbstractAction {
    private EchoPanel panel;

    EchoFeedback2JumpUp(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int value = this.panel.feedback2Spinner.getValue();
        // Example: a spinner at 98 gives 103, which is clamped to 100, so setFeedback2 gets 1.0.
        int newValue = (int) Math.min(100, Math.max(value + 5, 0));
        this.panel.effect.setFeedback2((float) Round.round(((float) newValue) / 100, 2), false);
        this.panel.updateData();
    }
}
