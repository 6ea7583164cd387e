package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Increments the tap count 5 units at a time.
final class MultitapDelayTapCountCoarseUp extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapCountCoarseUp(MultitapDelayPanel req) {
        super();
        Objects.requireNonNull(req);
        panel = req;
    }
    /**
     * Steps by 5 with the fixed 0 to 20 clamp. For example, 18 becomes 23 and clamps to 20.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int tapCountValue = panel.tap1RepeatSlider.getValue();
        //Increments the value.
        tapCountValue = tapCountValue + 5;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        tapCountValue = Math.min(20, Math.max(tapCountValue, 0));
        //Sets the changed value on the delay.
        panel.delay.setTap1Repetitions(tapCountValue, false);
        //Updates the data.
        panel.updateData();
    }
}
