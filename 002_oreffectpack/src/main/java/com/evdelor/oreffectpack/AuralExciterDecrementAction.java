package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for gain decrement.
 */
final class AuralExciterDecrementAction extends AbstractAction {
    
    private AuralExciterPanel panel; // Panel data.

    /**
     * Class constructor
     * @param panel aural exciter effect GUI window
     */
    AuralExciterDecrementAction(AuralExciterPanel panel) {
        super();
        // A null panel fails at construction.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Attempts to decrement the gain setting by a fine step of 0.1,
     * clamping the value to the range -20 to 20.
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        int value = panel.gainSlider.getValue();
        value -= 1;
        // The gain slider is signed, -200..200; the lower bound is -200, not 0.
        int clamped = (int) Math.min(200.0f, Math.max(value, -200.0f));
        // Tenths of a unit: slider 35 minus 1 is 34, set as gain 3.4.
        panel.exciter.setOutputGain((float)Round
                .round(clamped / 10.0f, 1), false);
        panel.updateData();
    }
}
