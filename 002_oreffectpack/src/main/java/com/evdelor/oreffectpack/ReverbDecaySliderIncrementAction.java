/*
 * Steps the reverb decay time up by one slider unit when the action fires. The decay slider's
 * value plus 1 is clamped to 0..1000, divided by 1000 and rounded to three decimals. The result
 * goes to the reverb, and then the panel runs updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbDecaySliderIncrementAction
        extends AbstractAction {
    
    private SimpleReverbPanel panel;
    
    ReverbDecaySliderIncrementAction(SimpleReverbPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        float valueTranslated = 
                (float) panel.decayTimeSlider.getValue();
        valueTranslated = valueTranslated + 1F;
        valueTranslated = Math
                .min(1000F, Math
                        .max(valueTranslated, 0F));
        // Slider 499 gives 500 and a decay of 0.5, while slider 1000 stays at 1000 and gives 1.0.
        valueTranslated = 
                (float) Round.round(
                        (float) valueTranslated / 1000F, 
                        3);
        panel.reverb.setDecayTime(valueTranslated, false);
        panel.updateData();
    }
    
}
