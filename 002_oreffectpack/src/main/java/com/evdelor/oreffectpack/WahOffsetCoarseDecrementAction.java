package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for coarse decrement of the wah offset.
 */
final class WahOffsetCoarseDecrementAction extends AbstractAction {
   
    private WahPanel panel; //Reference to wah effect GUI window

    /**
     * Class constructor.
     * @param panel the wah effect window and associated data.
     */
    WahOffsetCoarseDecrementAction(WahPanel panel) {
        super();
        // A null panel fails at construction.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Decreases the offset by a coarse step of 0.5, clamped to the
     * range -1 to 1 and rounded to three places.
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        int value = panel.offsetSlider.getValue();
        value -= 500;
        // Slider 300 minus 500 gives -200, held at 0, which is offset -1.0.
        int clamped = (int)Math.min(2000.0f, Math.max(value, 0.0f));
        // Slider 1500 minus 500 is 1000, giving offset 0.0.
        panel.effect.setOffset((float)Round.round((clamped - 1000.0f) / 1000.0f, 3), false);
        panel.updateData();
    }
}
