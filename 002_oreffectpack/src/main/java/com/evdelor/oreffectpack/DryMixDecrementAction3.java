package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Decrement action for a fine-grain drymix adjustment.
 */
final class DryMixDecrementAction3 extends AbstractAction {
    private WahPanel panel; // Reference to effect window.
    
    /**
     * Class constructor.
     * @param panel reference to wah effect GUI window
     */
    DryMixDecrementAction3(WahPanel panel) {
        super();
        // A null panel fails at construction.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Attempts to decrement the dry mix factor by an increment
     * of 0.01, clamping the new value to the valid range
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        int value = panel.dryMixSlider.getValue();
        value -= 1;
        // The dry mix slider runs 0..100; a decrement at 0 stays 0.
        int clamped = (int)Math.min(100.0f, Math.max(value, 0.0f));
        // Divides by 100 and rounds to 2 places: slider 37 becomes 0.37.
        panel.effect.setDryMix((float)Round.round(clamped / 100.0f, 2), false);
        panel.updateData();
    }
}
