package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the delay amount by 0.050 per press.
 */
final class MultitapDelayAmountCoarseDown extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayAmountCoarseDown(MultitapDelayPanel req) {
        super();
        Objects.requireNonNull(req);
        panel = req;
    }
    /**
     * The fixed 0 to 1000 clamp keeps the amount within 0.000 to 1.000. For example, 20 becomes
     * -30, clamps to 0 and sets 0.0.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int amountValue = panel.tap1TimeSlider.getValue();
        //Decrements the value.
        amountValue = amountValue - 50;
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
