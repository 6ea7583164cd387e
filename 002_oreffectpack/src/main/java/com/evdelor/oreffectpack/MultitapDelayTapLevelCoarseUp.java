package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Increments the level of the selected tap(data unit) of the multitap delay effect.
final class MultitapDelayTapLevelCoarseUp extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapLevelCoarseUp(MultitapDelayPanel m) {
        super();
        Objects.requireNonNull(m);
        panel = m;
    }
    /**
     * Steps by 5, which is 0.05 after dividing by 100, and is clamped to 0 through 100. For
     * example, 97 becomes 102, clamps to 100 and sets 1.0. Only delay.currentTap changes.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int tapLevelValue = panel.thirdLevelSlider.getValue();
        //Increments the value.
        tapLevelValue = tapLevelValue + 5;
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
