package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for fine decrement of the wah offset.
 */
final class WahOffsetDecrementAction extends AbstractAction {
     
    private WahPanel panel; //Reference to wah effect window.

    /**
     * Class constructor.
     * @param panel the wah GUI window.
     */
    WahOffsetDecrementAction(WahPanel panel) {
        super();
        // A null panel fails at construction, not on the first action.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Decrements the offset slider by one step, clamps it to the
     * range 0 to 2000 and sets the offset to the value mapped onto
     * -1 to 1, rounded to three places.
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
    	int value = panel.offsetSlider.getValue();
        value--;
        // The offset slider runs 0..2000; a step below 0 stays at 0.
        int clamped = (int)Math.min(2000.0f, Math.max(value, 0.0f));
        // Slider 1000 is offset 0; 0 maps to -1.0 and 999 to -0.001.
        panel.effect.setOffset((float)Round.round((clamped - 1000.0f) / 1000.0f, 3), false);
        panel.updateData();
    }
}
