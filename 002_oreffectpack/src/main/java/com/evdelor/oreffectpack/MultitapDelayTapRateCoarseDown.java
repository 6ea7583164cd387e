package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the selected tap's rate by 0.050 per press.
 */
final class MultitapDelayTapRateCoarseDown extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapRateCoarseDown(MultitapDelayPanel m) {
        super();
        Objects.requireNonNull(m);
        panel = m;
    }
    /**
     * Only delay.currentTap changes. The fixed 0 to 1000 clamp stops undershoot. For example, 40
     * becomes -10, clamps to 0 and sets 0.0. Rounding keeps three decimals.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int rateValue = panel.secondLevelSlider.getValue();
        //Decrements the value.
        rateValue = rateValue - 50;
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
