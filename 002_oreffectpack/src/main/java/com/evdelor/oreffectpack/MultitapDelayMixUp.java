package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the delay mix by 0.05 per press.
 */
final class MultitapDelayMixUp extends AbstractAction {
    private MultitapDelayPanel panel;
    
    MultitapDelayMixUp(MultitapDelayPanel m) {
        super();
        Objects.requireNonNull(m);
        panel = m;
    }
    /**
     * The fixed 0 to 100 clamp keeps the mix within 0.00 to 1.00. For example, 98 becomes 103,
     * clamps to 100 and sets 1.0. The slider itself is not set here.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int mixValue = panel.tap2LevelSlider.getValue();
        //Increments the value.
        mixValue = mixValue + 5;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        mixValue = (int) Math.min(100, Math.max(mixValue,0));
        
        //Round the changed value for the decimal value of the of the MultitapDelay object.
        //Sets the rounded value as the mix of the delay.
        panel.delay.setTap2Level((float) Round.round(mixValue / 100f, 2), false);
        //Updates the data.
        panel.updateData();
    }
}
