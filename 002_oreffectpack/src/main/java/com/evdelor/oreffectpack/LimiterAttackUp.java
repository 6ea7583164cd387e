package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the limiter attack by 0.001 per press.
 */
final class LimiterAttackUp extends AbstractAction {
    private LimiterPanel panel;
    
    LimiterAttackUp(LimiterPanel l) {
        super();
        Objects.requireNonNull(l);
        panel = l;
    }
    /**
     * The value is clamped to 0 through 20 before dividing by 1000, so the attack never exceeds
     * 0.020. For example, 20 stays 20 and sets 0.02.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int releaseValue = panel.attackSlider.getValue();
        //Increments the value.
        releaseValue = releaseValue + 1;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        releaseValue = (int) Math.min(20, Math.max(releaseValue, 0));
        
        //Rounds the scaled value to three decimals and sets it on the limiter.
        panel.limiter.setAttack((float) Round.round(releaseValue / 1000f, 3), false);
        //Updates the data.
        panel.updateData();
    }
}
