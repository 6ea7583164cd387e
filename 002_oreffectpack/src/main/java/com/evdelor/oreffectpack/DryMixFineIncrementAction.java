package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Increment action for a coarse-grain drymix adjustment.
 */
final class DryMixFineIncrementAction extends AbstractAction {
    private WahPanel panel; // Reference to effect window.
    
    /**
     * Class constructor.
     * @param panel reference to wah effect GUI window
     */
    DryMixFineIncrementAction(WahPanel panel) {
        super();
        // A null panel fails at construction, not on first action.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Attempts to increment the dry mix factor by an increment
     * of 0.05, clamping the new value to the valid range
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        int value = panel.dryMixSlider.getValue();
        value += 5;
        // 98 plus 5 gives 103, held at 100, dry mix 1.0.
        int clamped = (int)Math.min(100.0f, Math.max(value, 0.0f));
        // Slider 60 plus 5 is 65, set as 0.65.
        panel.effect.setDryMix((float)Round.round(clamped / 100.0f, 2), false);
        panel.updateData();
    }
}
