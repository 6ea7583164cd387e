package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the selected tap's rate by 0.001 per press.
 */
final class MultitapDelayTapRateUp extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapRateUp(MultitapDelayPanel m) {
        super();
        Objects.requireNonNull(m);
        panel = m;
    }
    /**
     * Only the tap at delay.currentTap changes. The fixed 0 to 1000 clamp maps to 0.000 to 1.000.
     * For example, 1000 stays 1000 and sets 1.0.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int rateValue = panel.secondLevelSlider.getValue();
        //Increments the value.
        rateValue = rateValue + 1;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        rateValue = (int) Math.min(1000, Math.max(rateValue,0));
        
        //Round the changed value for the decimal value of the
        // of the MultitapDelay object.
        //Sets the rounded value on the selected tap.
        panel.delay.getTap(panel.delay.currentTap).
                setSecondLevel((float) Round.round(rateValue / 1000f, 3), false);
        //Updates the data.
        panel.updateData();
    }
}
