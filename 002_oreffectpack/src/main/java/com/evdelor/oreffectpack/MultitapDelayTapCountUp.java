package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Increments the tap count.
final class MultitapDelayTapCountUp extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapCountUp(MultitapDelayPanel req) {
        super();
        Objects.requireNonNull(req);
        panel = req;
    }
    /**
     * The count is clamped to 0 through 20 regardless of the slider's range, so 20 stays 20. It is
     * passed unscaled to setTapCount.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int tapCountValue = panel.tap1RepeatSlider.getValue();
        //Increments the value.
        tapCountValue++;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        tapCountValue = Math.min(20, Math.max(tapCountValue, 0));
        //Sets the changed value on the delay.
        panel.delay.setTap1Repetitions(tapCountValue, false);
        //Updates the data.
        panel.updateData();
    }
}
