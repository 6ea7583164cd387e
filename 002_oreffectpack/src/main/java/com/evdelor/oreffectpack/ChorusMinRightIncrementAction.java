/*
 * Swing action that raises the chorus panel's minimum-right setting by 5 from the slider's
 * position, clamps it to 5 to 105, stores it in the effect and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusMinRightIncrementAction extends AbstractAction {
    private ChorusPanel panel;
    
    ChorusMinRightIncrementAction(ChorusPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        int value = panel.minRightSlider.getValue();
        value+=5;
        // Clamped through float: a slider at 102 gives 107, then 105.
        value = (int)Math.min(105.0f,Math.max((float)value,5.0f));
        panel.effect.setMinRight(value, false);
        panel.updateData();
    }
    
}
