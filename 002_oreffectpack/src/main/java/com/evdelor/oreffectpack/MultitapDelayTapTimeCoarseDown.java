package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Shortens the selected tap's time by 0.050 per press.
 */
final class MultitapDelayTapTimeCoarseDown extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapTimeCoarseDown(MultitapDelayPanel req) {
        super();
        Objects.requireNonNull(req);
        panel = req;
    }
    /**
     * Only delay.currentTap changes. The fixed 0 to 1000 clamp catches overshoot. For example, 30
     * becomes -20, clamps to 0 and sets 0.0.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Get the value from the slider.
        int timeValue = panel.firstLevelSlider.getValue();
        //Decrements the value.
        timeValue = timeValue - 50;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        timeValue = (int) Math.min(1000, Math.max(timeValue,0));
        
        //Rounds the decimal value to 3 or less.
        //Sets the rounded value on the selected tap.
        panel.delay.getTap(panel.delay.currentTap).
                setFirstLevel((float) Round.round(timeValue / 1000f,3), false);
        //Updates the data.
        panel.updateData();
    }
}
