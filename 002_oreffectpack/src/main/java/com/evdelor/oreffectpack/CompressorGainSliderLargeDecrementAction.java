/*
 * Lowers the compressor gain by two whole units when the action fires. The gain slider's value is
 * read as tenths, lowered by 20, clamped to -200..200 and divided by 10. The result goes to the
 * compressor, and then the panel runs updateData; the slider itself is not set here.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CompressorGainSliderLargeDecrementAction
        extends AbstractAction {
    
    private SideChainedCompressorPanel panel;
    
    CompressorGainSliderLargeDecrementAction(SideChainedCompressorPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        float valueTranslated = 
                (float) panel.gainSlider.getValue();
        valueTranslated = valueTranslated - 20F;
        valueTranslated = Math
                .min(200F, Math
                        .max(valueTranslated, -200F));
        // Example: slider 150 becomes 130 and a gain of 13.0, while slider -190 falls to -210,
        // clamps to -200 and gives -20.0.
        valueTranslated = 
                (float) Round.round(
                        (float) valueTranslated / 10F, 
                        1);
        panel.compressor.setGain(valueTranslated, false);
        panel.updateData();
    }
    
}
