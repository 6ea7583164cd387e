/*
 * Swing action that takes the count slider's value minus two, clamps it to the slider's own range,
 * passes it to the effect's moveTap for the selected tap and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SpinnerFineDecrementAction extends AbstractAction {
    private BouncingEchoPanel panel;
    
    SpinnerFineDecrementAction(BouncingEchoPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        int value = panel.countSlider.getValue();
        value-=2;
        // For example, with a minimum of 0, a value of 1 gives -1, which is clamped to 0.
        value = Math.min(panel.countSlider.getMaximum(),Math.max(value, panel.countSlider.getMinimum()));
        panel.effect.moveTap(value, panel.selectedTap, false);
        panel.updateData();
    }
    
}
