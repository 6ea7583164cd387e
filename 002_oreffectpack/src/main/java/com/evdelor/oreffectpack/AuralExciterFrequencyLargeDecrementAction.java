/*
 * Moves the exciter's frequency slider 50 steps down when the action fires. The new position is
 * clamped to the slider's own minimum and maximum. It is then turned into a frequency and handed
 * to the panel's exciter. The frequency field shows the exciter's stored frequency, rounded to one
 * decimal, so it reflects what the exciter kept rather than the computed value.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterFrequencyLargeDecrementAction
        extends AbstractAction {

    private AuralExciterPanel panel;
    
    AuralExciterFrequencyLargeDecrementAction(AuralExciterPanel p){
        super();
        Objects.requireNonNull(p);
        this.panel = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int sliderValueInt = panel.frequencySlider.getValue();
        sliderValueInt = sliderValueInt - 50;
        // Clamping reads the slider's bounds at the moment of the call, so a slider already at its
        // minimum stays there.
        sliderValueInt = 
                Math.max(this.panel.frequencySlider.getMinimum(), 
                         Math.min(sliderValueInt, 
                                  this.panel.frequencySlider.getMaximum()));
        float sliderValueFloat = 
                (float) sliderValueInt;
        this.panel.frequencySlider.setValue((int) sliderValueFloat);
        // The slider position maps logarithmically to the frequency
        sliderValueFloat = 
                sliderValueFloat / 1000F;
        // Position 0 gives 20 x 1000^0 = 20, position 500 gives 20 x 1000^0.5, about 632, and
        // position 1000 gives 20 x 1000 = 20000.
        sliderValueFloat = (float) (20F * Math.pow(1000F, sliderValueFloat));
        this.panel.exciter.setFrequency(sliderValueFloat, false);
        this.panel.frequencyField.setText(Double.toString(
                Round.round(this.panel.exciter.getFrequency(), 1)));
    }
    
}
