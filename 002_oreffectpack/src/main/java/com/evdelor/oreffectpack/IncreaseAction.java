/*
 * Keyboard action for a BouncingEchoPanel that raises its echo count by one, clamped to 1..50,
 * passes false to setEchoCount, and refreshes the panel's controls.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IncreaseAction extends AbstractAction {
    private BouncingEchoPanel panel;

    IncreaseAction(BouncingEchoPanel panel) {
        super();

        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        // Starts from the slider value, so a press at 50 leaves the count at 50.
        int currentValue = this.panel.echoCountSlider.getValue();
        int newValue = currentValue + 1;
        // keep the value between 1 and 50
        newValue = Math.max(newValue, 1);
        newValue = Math.min(50, newValue);

        this.panel.effect.setEchoCount(newValue, false);

        this.panel.updateData();
    }
}
