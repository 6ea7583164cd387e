package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Increments the pan of the selected tap.
final class MultitapDelayTapPanUp extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapPanUp(MultitapDelayPanel m) {
        super();
        Objects.requireNonNull(m);
        panel = m;
    }
    /**
     * The pan is clamped to 0 through 100 and set as 0.00 to 1.00 in steps of 0.01, so 50 becomes
     * 51 and gives 0.51. Only the tap at delay.currentTap changes.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int panValue = panel.fourthLevelSlider.getValue();
        //Increments the value.
        panValue = panValue + 1;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        panValue = (int) Math.min(100, Math.max(panValue,0));
        //Round the changed value for the decimal value of the
        // of the MultitapDelay object.
        //Sets the rounded value on the selected tap.
        panel.delay.getTap(panel.delay.currentTap).
                setFourthLevel((float) Round.round(panValue/100f, 2), false);
        //Updates the data.
        panel.updateData();
    }
}
