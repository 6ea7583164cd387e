/*
 * Steps the reverb decay time down by 100 slider units when the action fires. The decay slider's
 * value minus 100 is clamped to 0..1000, divided by 1000 and rounded to three decimals. The result
 * goes to the reverb, and then the panel runs updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbDecaySliderLargeDecrementAction
        extends AbstractAction {
    
    private SimpleReverbPanel panel;
    
    ReverbDecaySliderLargeDecrementAction(SimpleReverbPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        float valueTranslated = 
                (float) panel.decayTimeSlider.getValue();
        valueTranslated = valueTranslated - 100F;
        valueTranslated = Math
                .min(1000F, Math
                        .max(valueTranslated, 0F));
        // Slider 350 gives 250 and a decay of 0.25, while slider 60 clamps to 0 and gives 0.0.
        valueTranslated = 
                (float) Round.round(
                        (float) valueTranslated / 1000F, 
                        3);
        panel.reverb.setDecayTime(valueTranslated, false);
        panel.updateData();
    }
    
}
