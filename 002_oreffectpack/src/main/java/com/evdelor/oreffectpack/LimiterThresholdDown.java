package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Decreases the threshold of the limiter effect.
final class LimiterThresholdDown extends AbstractAction {
    private LimiterPanel panel;
    
    LimiterThresholdDown(LimiterPanel l) {
        super();
        Objects.requireNonNull(l);
        panel = l;
    }
    /**
     * The bounds are -50 to 0 and the value is divided by 10, so the threshold lies in -5.0 to 0.0
     * and each press moves it 0.2. For example, -49 becomes -51, clamps to -50 and sets -5.0.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int thresholdValue = panel.thresholdSlider.getValue();
        //Decrements the value.
        thresholdValue = thresholdValue - 2;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        thresholdValue = (int) Math.min(0, Math.max(thresholdValue, -50));
        
        //Rounds the scaled value to one decimal and sets it on the limiter.
        panel.limiter.setThreshold((float) Round.round(thresholdValue / 10f, 1), false);
        //Updates the data.
        panel.updateData();
    }
}
