/*
 * Steps the compressor mix up by one slider unit when the action fires. The mix slider's value
 * plus 1 is clamped to 0..100 and set on the compressor as a fraction, and then the panel runs
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CompressorMixSliderIncrementAction
        extends AbstractAction {
    
    private SideChainedCompressorPanel panel;
    
    CompressorMixSliderIncrementAction(SideChainedCompressorPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        float valueTranslated = 
                (float) panel.mixSlider.getValue();
        valueTranslated = valueTranslated + 1F;
        valueTranslated = 
                (float) Math.min(100F, Math.max(valueTranslated, 0F));
        // Slider 40 gives 41 and a mix of 0.41, while slider 100 stays at 100 and gives 1.0.
        panel.compressor.setMix((float) valueTranslated / 100F, false);
        panel.updateData();
    }
    
}
