/*
 * Steps the compressor mix up by ten slider units when the action fires. The mix slider's value
 * plus 10 is clamped to 0..100 and set on the compressor as a fraction, and then the panel runs
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CompressorMixSliderSmallIncrementAction
        extends AbstractAction {
    
    private SideChainedCompressorPanel panel;
    
    CompressorMixSliderSmallIncrementAction(SideChainedCompressorPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        float valueTranslated = 
                (float) panel.mixSlider.getValue();
        valueTranslated = valueTranslated + 10F;
        valueTranslated = 
                Math.min(100F, Math.max(valueTranslated, 0F));
        // Slider 45 gives 55 and a mix of 0.55, while slider 96 clamps to 100 and gives 1.0.
        panel.compressor.setMix((float) valueTranslated / 100F, false);
        panel.updateData();
    }
    
}
