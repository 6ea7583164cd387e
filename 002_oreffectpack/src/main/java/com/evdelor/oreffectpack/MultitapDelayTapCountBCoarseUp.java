package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the B tap count by 5 per press.
 */
final class MultitapDelayTapCountBCoarseUp extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayTapCountBCoarseUp(MultitapDelayPanel req) {
        super();
        Objects.requireNonNull(req);
        panel = req;
    }
    /**
     * Uses the fixed 0 to 20 clamp. For example, 17 becomes 22 and clamps to 20.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int tapCountValue = panel.tap2RepeatSlider.getValue();
        //Increments the value.
        tapCountValue = tapCountValue + 5;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        tapCountValue = Math.min(20, Math.max(tapCountValue, 0));
        //Sets the changed value on the delay.
        panel.delay.setTap2Repetitions(tapCountValue, false);
        //Updates the data.
        panel.updateData();
    }
}
