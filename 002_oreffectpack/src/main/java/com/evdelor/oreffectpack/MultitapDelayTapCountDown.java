package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Decrements the tap count.
final class MultitapDelayTapCountDown extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapCountDown(MultitapDelayPanel req) {
        super();
        Objects.requireNonNull(req);
        panel = req;
    }
    /**
     * The tap count is clamped to 0 through 20, fixed here rather than read from the slider, so 0
     * stays 0. The count is passed whole, not scaled.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int tapCountValue = panel.tap1RepeatSlider.getValue();
        //Decrements the value.
        tapCountValue--;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        tapCountValue = Math.min(20, Math.max(tapCountValue, 0));
        //Sets the changed value on the delay.
        panel.delay.setTap1Repetitions(tapCountValue, false);
        //Updates the data.
        panel.updateData();
    }
}
