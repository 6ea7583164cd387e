/*
 * Raises the compressor's second threshold by one tenth when the action fires. The side-chain
 * threshold slider's value is read as tenths, raised by 1, clamped to -500..0, divided by 10 and
 * rounded to one decimal. The result goes to setThresholdTwo, and then the panel runs updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CompressorSideChainThresholdSliderIncrementAction
        extends AbstractAction {
    
    private SideChainedCompressorPanel panel;
    
    CompressorSideChainThresholdSliderIncrementAction(SideChainedCompressorPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        float valueTranslated = 
                (float) panel.sideChainThresholdSlider.getValue();
        valueTranslated = valueTranslated + 1F;
        valueTranslated = Math
                .min(0F, Math
                        .max(valueTranslated, -500F));
        // Slider -250 becomes -249 and a threshold of -24.9, while slider 0 stays at 0 and gives
        // 0.0.
        valueTranslated = 
                (float) Round.round(
                        (float) valueTranslated / 10F, 
                        1);
        panel.compressor.setThresholdTwo(valueTranslated, false);
        panel.updateData();
    }
    
}
