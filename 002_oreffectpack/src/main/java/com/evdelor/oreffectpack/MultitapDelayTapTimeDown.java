package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Shortens the selected tap's time by 0.001 per press.
 */
final class MultitapDelayTapTimeDown extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapTimeDown(MultitapDelayPanel req) {
        super();
        Objects.requireNonNull(req);
        panel = req;
    }
    /**
     * Only the tap at delay.currentTap changes. The fixed 0 to 1000 clamp maps to 0.000 to 1.000.
     * For example, 250 becomes 249 and sets 0.249.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Get the value from the slider.
        int timeValue = panel.firstLevelSlider.getValue();
        //Decrements the value.
        timeValue--;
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
