/*
 * Handles one key step of the reverb modulation. The new value is computed from
 * panel.modulationSlider's current position, not from the reverb. It is written with
 * setModulation(value, false) before the panel's updateData runs. The slider itself is never
 * written here.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbModulationSliderMediumIncrementAction
        extends AbstractAction {
    
    private SimpleReverbPanel panel;
    
    ReverbModulationSliderMediumIncrementAction(SimpleReverbPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Feedback moves 10 slider units, 0.1 after dividing by 100, up; clamped to -100..100 so
        // it stays in -1..1. E.g. 95 becomes 100, set as 1.0.
        float valueTranslated = 
                (float) panel.modulationSlider.getValue();
        // At -100 the step gives -90, which is set as -0.9.
        valueTranslated = valueTranslated + 10F;
        valueTranslated = Math
                .min(100F, Math
                        .max(valueTranslated, -100F));
        valueTranslated = 
                (float) Round.round(
                        (float) valueTranslated / 100F, 
                        2);
        panel.reverb.setModulation(valueTranslated, false);
        panel.updateData();
    }
    
}
