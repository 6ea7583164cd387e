/*
 * Swing action that takes the count slider's value plus one, clamps it to the slider's own range,
 * passes it to the effect's moveTap for the selected tap and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SpinnerIncrementAction extends AbstractAction {
    private BouncingEchoPanel panel;
    
    SpinnerIncrementAction(BouncingEchoPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        int value = panel.countSlider.getValue();
        value++;
        // For example, a slider at its maximum gives a value above it, which is clamped back to
        // the maximum.
        value = Math.min(panel.countSlider.getMaximum(),Math.max(value, panel.countSlider.getMinimum()));
        panel.effect.moveTap(value, panel.selectedTap, false);
        panel.updateData();
    }
    
}
