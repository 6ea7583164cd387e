package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for fine decrement of the minimum frequency.
 */
final class WahMinFrequencyDecrementAction extends AbstractAction {
    
    private WahPanel panel;  //Reference to wah effect window.

    /**
     * Class constructor.
     * @param panel the wah window GUI.
     */
    WahMinFrequencyDecrementAction(WahPanel panel) {
        super();
        // A null panel fails at construction.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Decrements the minimum frequency by one, clamped to the
     * range 0 to 1000.
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
    	int value = panel.minFrequencySlider.getValue();
        value--;
        // Clamps to 0..1000; a decrement at 0 stays 0.
        int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
        // Passed unscaled: the slider value is the minimum frequency itself, with no rounding
        // step.
        panel.effect.setMinFrequency(clamped, false);
        panel.updateData();
    }
}
