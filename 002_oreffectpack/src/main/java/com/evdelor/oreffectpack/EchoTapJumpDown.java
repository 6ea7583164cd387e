/*
 * Lowers the echo's tap count by 5, clamped to 0..50, and passes the integer to the effect
 * unscaled. It then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoTapJumpDown extends AbstractAction {
    private EchoPanel panel;

    EchoTapJumpDown(EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int value = this.panel.tapSpinner.getValue();
        // Example: a count of 3 gives -2, which is clamped to 0 taps.
        int newValue = Math.min(50, Math.max(value - 5, 0));
        this.panel.effect.setTapCount(newValue, false);
        this.panel.updateData();
    }
}
