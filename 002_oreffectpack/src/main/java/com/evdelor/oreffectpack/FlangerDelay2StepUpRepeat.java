/*
 * Raises the flanger's second delay by one spinner unit, clamped to 0..20. It writes value/1000,
 * passed through Round.round with 3, to the effect, then refreshes the panel through updateData,
 * the same way as the single-step action.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerDelay2StepUpRepeat extends AbstractAction {
    private FlangerPanel panel;

    FlangerDelay2StepUpRepeat(FlangerPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int value = this.panel.delay2Spinner.getValue();
        // Example: 5 becomes 6 and is passed on as 0.006; a spinner at 20 stays at 20.
        int newValue = (int) Math.min(20, Math.max(value + 1, 0));
        this.panel.effect.setDelay2((float) Round.round(((float) newValue) / 1000, 3), false);
        this.panel.updateData();
    }
}
