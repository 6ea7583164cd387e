package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for coarse decrement of the wah resonance.
 */
final class WahMainCoarseDecrementAction extends AbstractAction {
    
    private WahPanel panel; //Wah effect window.

    /**
     * Class constructor.
     * 
     * @param panel wah effect GUI window
     */
    WahMainCoarseDecrementAction(WahPanel panel) {
        super();
        // Fails at construction on a null panel instead of on the first action.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Decreases the resonance by a coarse step of 0.125,
     * clamping the result to the range 0 to 1 and rounding it
     * to 3 decimal places.
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        int value = panel.resonanceSlider.getValue();
        value -= 125;
        // Clamps to 0..1000 slider units; 60 minus 125 gives -65, stored as 0.
        int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
        // Slider 500 becomes 375, set as resonance 0.375.
        panel.effect.setResonance((float)Round.round(clamped / 1000.0f, 3), false);
        panel.updateData();
    }
}
