/*
 * Steps the reverb modulation down by one slider unit each time the action fires. It reads the
 * panel's modulation slider, subtracts 1, clamps, scales by 1/100 and hands the result to the
 * reverb, then asks the panel to refresh.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbModulationSliderDecrementAction
        extends AbstractAction {
    
    /**
     * Host panel whose slider, reverb and updateData are all used on each press; it is set once in
     * the constructor and never null.
     */
    private SimpleReverbPanel panel;
    
    ReverbModulationSliderDecrementAction(SimpleReverbPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Feedback moves one slider unit down, clamped to -100..100 and divided by 100, so -1..1
        // in steps of 0.01; at -100 it stays -1.0.
        float valueTranslated = 
                (float) panel.modulationSlider.getValue();
        valueTranslated = valueTranslated - 1F;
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
