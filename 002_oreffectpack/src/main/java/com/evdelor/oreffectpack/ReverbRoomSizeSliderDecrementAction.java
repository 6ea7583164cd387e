/*
 * Handles a one-unit downward step of the room size. The new value is computed from
 * panel.roomSizeSlider's current position, not from the reverb. It is written with
 * setRoomSize(value, false) before the panel's updateData runs. The slider itself is never written
 * here.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbRoomSizeSliderDecrementAction
        extends AbstractAction {
    
    private SimpleReverbPanel panel;
    
    ReverbRoomSizeSliderDecrementAction(SimpleReverbPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Mix moves one slider unit down, clamped to 0..100 and divided by 100, so 0..1 in steps
        // of 0.01; at 0 it stays 0.0.
        float valueTranslated = 
                (float) panel.roomSizeSlider.getValue();
        // For example, 37 becomes 36, which is set as 0.36.
        valueTranslated = valueTranslated - 1F;
        valueTranslated = Math
                .min(100F, Math
                        .max(valueTranslated, 0F));
        // Round.round with 2 is applied to the float quotient, not to the slider units.
        valueTranslated = 
                (float) Round.round(
                        (float) valueTranslated / 100F, 
                        2);
        panel.reverb.setRoomSize(valueTranslated, false);
        panel.updateData();
    }
    
}
