package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for the coarse-grain decrement action.
 */
final class WahPositionCoarseDecrementAction extends AbstractAction {
    
    private WahPanel panel; //reference to wah effect GUI window
    
    /**
     * Class constructor.
     * @param panel reference to wah effect GUI window
     */
    WahPositionCoarseDecrementAction(WahPanel panel) {
        super();
        // A null panel fails at construction.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Attempts to decrement the wah position by a fixed step
     * of 0.125, clamping the value to the allowable range.
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        int value = panel.positionSlider.getValue();
        value -= 125;
        // 100 minus 125 gives -25, held at 0, position 0.0.
        int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
        // Slider 625 becomes 500, set as position 0.5; 3 places match the 0.001 slider resolution.
        panel.effect.setPosition((float)Round.round(clamped / 1000.0f, 3), false);
        panel.updateData();
    }
}
