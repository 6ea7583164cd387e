package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the B tap count, through tapCountBSlider and setTapCountB, by one.
 */
final class MultitapDelayTapCountBDown extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapCountBDown(MultitapDelayPanel req) {
        super();
        Objects.requireNonNull(req);
        panel = req;
    }
    /**
     * Uses the same fixed 0 to 20 clamp as the other tap count, so 0 stays 0 and the count is
     * passed unscaled.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int tapCountValue = panel.tap2RepeatSlider.getValue();
        //Decrements the value.
        tapCountValue--;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        tapCountValue = Math.min(20, Math.max(tapCountValue, 0));
        //Sets the changed value on the delay.
        panel.delay.setTap2Repetitions(tapCountValue, false);
        //Updates the data.
        panel.updateData();
    }
}
