/*
 * Swing action that raises the selected echo tap's delay level by 50 from the delay slider's
 * position, clamps it to 0 to 1000, sets it on the effect and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SliderPageUpAction extends AbstractAction {
    private BouncingEchoPanel panel;
    
    SliderPageUpAction(BouncingEchoPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        int value = panel.delaySlider.getValue();
        value+=50;
        // For example, 980 gives 1030, which is clamped to 1000.
        value = Math.min(1000,Math.max(value,0));
        panel.effect.setLevel((float)value, panel.selectedTap, false);
        panel.updateData();
    }
    
}
