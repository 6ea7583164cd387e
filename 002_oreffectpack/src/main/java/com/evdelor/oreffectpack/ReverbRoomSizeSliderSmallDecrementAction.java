/*
 * Handles a five-unit downward step of the room size. The new value is computed from
 * panel.roomSizeSlider's current position, not from the reverb. It is written with
 * setRoomSize(value, false) before the panel's updateData runs. The slider itself is never written
 * here.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbRoomSizeSliderSmallDecrementAction
        extends AbstractAction {
    
    private SimpleReverbPanel panel;
    
    ReverbRoomSizeSliderSmallDecrementAction(SimpleReverbPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Mix moves 5 slider units, 0.05 after dividing by 100, down; clamped to 0..100 so it
        // stays in 0..1. E.g. 3 becomes 0, set as 0.0.
        float valueTranslated = 
                (float) panel.roomSizeSlider.getValue();
        // For example, 50 becomes 45, which is set as 0.45.
        valueTranslated = valueTranslated - 5F;
        valueTranslated = Math
                .min(100F, Math
                        .max(valueTranslated, 0F));
        valueTranslated = 
                (float) Round.round(
                        (float) valueTranslated / 100F, 
                        2);
        panel.reverb.setRoomSize(valueTranslated, false);
        panel.updateData();
    }
    
}
