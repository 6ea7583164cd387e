/*
 * Steps the compressor mix down by one slider unit when the action fires. The mix slider's value
 * minus 1 is clamped to 0..100 and set on the compressor as a fraction, and then the panel runs
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CompressorMixSliderDecrementAction
        extends AbstractAction {
    
    private SideChainedCompressorPanel panel;
    
    CompressorMixSliderDecrementAction(SideChainedCompressorPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        float valueTranslated = 
                (float) panel.mixSlider.getValue();
        valueTranslated = valueTranslated - 1F;
        valueTranslated = 
                Math.min(100F, Math.max(valueTranslated, 0F));
        // Slider 40 gives 39 and a mix of 0.39, while slider 0 stays at 0 and gives 0.0.
        panel.compressor.setMix((float) valueTranslated / 100F, false);
        panel.updateData();
    }
    
}
