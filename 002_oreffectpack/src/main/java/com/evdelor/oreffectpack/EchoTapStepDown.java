/*
 * Lowers the echo's tap count by one, clamped to 0..50, and passes the integer to the effect
 * unscaled. It then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoTapStepDown extends AbstractAction {
    private EchoPanel panel;

    EchoTapStepDown(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int value = this.panel.tapSpinner.getValue();
        // Example: 10 becomes 9; a count already at 0 stays at 0.
        int newValue = Math.min(50, Math.max(value - 1, 0));
        this.panel.effect.setTapCount(newValue, false);
        this.panel.updateData();
    }
}
