package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the delay amount by 0.001 per press.
 */
final class MultitapDelayAmountUp extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayAmountUp(MultitapDelayPanel req) {
        super();
        Objects.requireNonNull(req);
        panel = req;
    }
    /**
     * The fixed 0 to 1000 clamp maps to 0.000 to 1.000 after dividing by 1000, and rounding to
     * three decimals matches that step. For example, 499 becomes 500 and sets 0.5.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int amountValue = panel.tap1TimeSlider.getValue();
        //Increments the value.
        amountValue++;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        amountValue = (int) Math.min(1000, Math.max(amountValue, 0));
        
        //Round the changed value for the decimal value of the of the MultitapDelay object.
        //Sets the rounded value on the delay.
        panel.delay.setTap1Time((float) Round.round(amountValue / 1000f, 3), false);
        //Updates the data.
        panel.updateData();
    }
}
