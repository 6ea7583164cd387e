package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Decreases the attack time of the limiter effect.
final class LimiterAttackDown extends AbstractAction {
    private LimiterPanel panel;
    
    LimiterAttackDown(LimiterPanel l) {
        super();
        Objects.requireNonNull(l);
        panel = l;
    }
    /**
     * The attack is clamped to 0 through 20 and divided by 1000, so it stays within 0.000 to
     * 0.020 in steps of 0.001. For example, 1 becomes 0 and sets 0.0.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int releaseValue = panel.attackSlider.getValue();
        //Decrements the value.
        releaseValue = releaseValue - 1;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        releaseValue = (int) Math.min(20, Math.max(releaseValue, 0));
        //Rounds the scaled value to three decimals and sets it on the limiter.
        panel.limiter.setAttack((float) Round.round(releaseValue / 1000f, 3), false);
        //Updates the data.
        panel.updateData();
    }
}
