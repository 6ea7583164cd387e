/*
 * Lowers the compressor's second threshold by two whole units when the action fires. The
 * side-chain threshold slider's value is read as tenths, lowered by 20, clamped to -500..0,
 * divided by 10 and rounded to one decimal. The result goes to setThresholdTwo, and then the panel
 * runs updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CompressorSideChainThresholdSliderLargeDecrementAction
        extends AbstractAction {
    
    private SideChainedCompressorPanel panel;
    
    CompressorSideChainThresholdSliderLargeDecrementAction(SideChainedCompressorPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        float valueTranslated = 
                (float) panel.sideChainThresholdSlider.getValue();
        valueTranslated = valueTranslated - 20F;
        valueTranslated = Math
                .min(0F, Math
                        .max(valueTranslated, -500F));
        // Slider -250 becomes -270 and a threshold of -27.0, while slider -490 clamps to -500 and
        // gives -50.0.
        valueTranslated = 
                (float) Round.round(
                        (float) valueTranslated / 10F, 
                        1);
        panel.compressor.setThresholdTwo(valueTranslated, false);
        panel.updateData();
    }
    
}
