/*
 * Steps the reverb pre-delay down by one slider unit when the action fires. The pre-delay slider's
 * value minus 1 is clamped to 0..500, divided by 1000 and rounded to three decimals. The result
 * goes to setPreDelay, and then the panel runs updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbDelaySliderDecrementAction
        extends AbstractAction {
    
    private SimpleReverbPanel panel;
    
    ReverbDelaySliderDecrementAction(SimpleReverbPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        float valueTranslated = 
                (float) panel.preDelaySlider.getValue();
        valueTranslated = valueTranslated - 1F;
        valueTranslated = Math
                .min(500F, Math
                        .max(valueTranslated, 0F));
        // Slider 120 gives 119 and a pre-delay of 0.119, while slider 0 stays at 0 and gives 0.0.
        valueTranslated = 
                (float) Round.round(
                        (float) valueTranslated / 1000F, 
                        3);
        panel.reverb.setPreDelay(valueTranslated, false);
        panel.updateData();
    }
    
}
