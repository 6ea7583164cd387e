package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for fine wet mix decrement.
 */
final class WetMixDecrementAction2 extends AbstractAction {
    
    /** Class reference to panel. */
    private WahPanel panel;

    /**
     * Class constructor.
     * @param panel GUI wah panel 
     */
    WetMixDecrementAction2(WahPanel panel) {
        super();
        // A null panel fails at construction.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Attempts to decrement the wet mix factor by an increment
     * of 0.01, clamping the new value to the valid range.
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        int value = panel.wetMixSlider.getValue();
        value -= 1;
        // The wet mix slider runs 0..100; a decrement at 0 stays 0.
        int clamped = (int) Math.min(100.0f, Math.max(value, 0.0f));
        // Slider 50 minus 1 is 49, set as 0.49, rounded to 2 places.
        panel.effect.setWetMix((float)Round
                .round(clamped / 100.0f, 2), false);
        panel.updateData();
    }
}
