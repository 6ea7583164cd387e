package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the limiter threshold by 0.2 per press.
 */
final class LimiterThresholdUp extends AbstractAction {
    private LimiterPanel panel;
    
    LimiterThresholdUp(LimiterPanel l) {
        super();
        Objects.requireNonNull(l);
        panel = l;
    }
    /**
     * The value is clamped to -50 through 0 before dividing by 10, so the threshold never goes
     * above 0.0. For example, -1 becomes 1, clamps to 0 and sets 0.0.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int thresholdValue = panel.thresholdSlider.getValue();
        //Increment the value.
        thresholdValue = thresholdValue + 2;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        thresholdValue = (int) Math.min(0, Math.max(thresholdValue, -50));
        
        //Rounds the scaled value to one decimal and sets it on the limiter.
        panel.limiter.setThreshold((float) Round.round(thresholdValue / 10f, 1), false);
        //Updates the data.
        panel.updateData();
    }
}
