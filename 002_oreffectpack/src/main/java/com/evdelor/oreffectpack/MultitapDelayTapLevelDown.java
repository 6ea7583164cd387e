package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Decrements the level of the selected tap(data unit) of the multitap delay effect.
final class MultitapDelayTapLevelDown extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapLevelDown(MultitapDelayPanel m) {
        super();
        Objects.requireNonNull(m);
        panel = m;
    }
    /**
     * The level is clamped to 0 through 100 and divided by 100, so it lands in 0.00 to 1.00 in
     * steps of 0.01. For example, 40 becomes 39 and sets 0.39. Only delay.currentTap changes.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int tapLevelValue = panel.thirdLevelSlider.getValue();
        //Decrements the value.
        tapLevelValue = tapLevelValue - 1;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        tapLevelValue = (int) Math.min(100, Math.max(tapLevelValue,0));
        //Round the changed value for the decimal value of the
        // of the MultitapDelay object.
        //Sets the rounded value on the selected tap.
        panel.delay.getTap(panel.delay.currentTap).
                setThirdLevel((float) Round.round(tapLevelValue/100f, 2), false);
        //Updates the data.
        panel.updateData();
    }
}
