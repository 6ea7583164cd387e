package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CompressorSmoothingTimeSliderIncrementAction
        extends AbstractAction {
    
    private SideChainedCompressorPanel panel;
    
    CompressorSmoothingTimeSliderIncrementAction(SideChainedCompressorPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Knee moves one slider unit up, clamped to 0..100 and passed to setSmoothingTime as an int; at 100
        // it stays 100.
        float valueTranslated = 
                (float) panel.smoothingTimeSlider.getValue();
        valueTranslated = valueTranslated + 1F;
        valueTranslated = 
                Math.min(100F, Math.max(valueTranslated, 0F));
        panel.compressor.setSmoothingTime((int) valueTranslated, false);
        panel.updateData();
    }
    
}
