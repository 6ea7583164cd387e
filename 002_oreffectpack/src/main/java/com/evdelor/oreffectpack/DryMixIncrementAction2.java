package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to increment drymix by the finest possible increment.
 */
final class DryMixIncrementAction2 extends AbstractAction {
    private WahPanel panel; // Reference to effect window.
    
    /**
     * Class constructor.
     * @param panel reference to wah effect GUI window
     */
    DryMixIncrementAction2(WahPanel panel) {
        super();
        // A null panel fails at construction.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Attempts to increment the dry mix factor by an increment
     * of 0.01, clamping the new value to the valid range
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        int value = panel.dryMixSlider.getValue();
        value += 1;
        // An increment at 100 stays 100, so the dry mix tops out at 1.0.
        int clamped = (int)Math.min(100.0f, Math.max(value, 0.0f));
        // Slider 38 becomes 0.38; 2 places match the 0.01 slider resolution.
        panel.effect.setDryMix((float)Round.round(clamped / 100.0f, 2), false);
        panel.updateData();
    }
}
