/*
 * Lowers the compressor's smoothing time by ten units from the panel slider's current value,
 * passes the clamped whole number to the compressor with a false second argument, then calls
 * updateData on the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CompressorSmoothingTimeSliderSmallDecrementAction
        extends AbstractAction {
    
    private SideChainedCompressorPanel panel;
    
    CompressorSmoothingTimeSliderSmallDecrementAction(SideChainedCompressorPanel p){
        super();
        // A null panel fails here at construction rather than on the first key press.
        Objects.requireNonNull(p);
        this.panel = p;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Knee moves 10 slider units down, clamped to 0..100 and passed as an int; e.g. slider 4
        // becomes 0, not -6.
        float valueTranslated = 
                (float) panel.smoothingTimeSlider.getValue();
        valueTranslated = valueTranslated - 10F;
        valueTranslated = 
                Math.min(100F, Math.max(valueTranslated, 0F));
        panel.compressor.setSmoothingTime((int) valueTranslated, false);
        panel.updateData();
    }
    
}
