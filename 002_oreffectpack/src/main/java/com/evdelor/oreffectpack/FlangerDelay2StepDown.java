/*
 * Lowers the flanger's second delay by one spinner unit, clamped to the narrower range 0..20. It
 * writes value/1000, passed through Round.round with 3, to the effect, then refreshes the panel
 * through updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerDelay2StepDown extends AbstractAction {
    private FlangerPanel panel;

    FlangerDelay2StepDown(FlangerPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int value = this.panel.delay2Spinner.getValue();
        // Example: 15 becomes 14 and is passed on as 0.014; a spinner at 0 stays at 0.
        int newValue = (int) Math.min(20, Math.max(value - 1, 0));
        this.panel.effect.setDelay2((float) Round.round(((float) newValue) / 1000, 3), false);
        this.panel.updateData();
    }
}
