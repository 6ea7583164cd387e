/*
 * Reads the rateLeftSlider position, steps it down by one and writes the clamped result to the
 * panel's effect, then runs the panel's updateData; the slider is read again on each press.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusRateLeftDecrementAction extends AbstractAction {
    private ChorusPanel panel;
    
    ChorusRateLeftDecrementAction(ChorusPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Lowers rateLeft by 1, clamped to 0–20 so 0 stays 0, then refreshes the panel.
     */
    public final void actionPerformed(ActionEvent e) {
        int value = panel.rateLeftSlider.getValue();
        value--;
        value = (int)Math.min(20.0f,Math.max((float)value,0.0f));
        // The slider count goes to the model unscaled, widened to a float.
        panel.effect.setRateLeft((float)value, false);
        panel.updateData();
    }
    
}
