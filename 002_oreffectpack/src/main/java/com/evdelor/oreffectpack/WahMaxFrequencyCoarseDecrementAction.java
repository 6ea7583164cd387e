package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for coarse decrement of the maximum frequency.
 */
final class WahMaxFrequencyCoarseDecrementAction extends AbstractAction {
    private WahPanel panel;
    
    /**
     * Class constructor.
     * @param panel reference to wah GUI window.
     */
    WahMaxFrequencyCoarseDecrementAction(WahPanel panel) {
        super();
        // A null panel fails at construction.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    
    /**
     * Decreases the maximum frequency by 50.
     * The value is clamped to the range 0 to 1000.
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
    	int value = panel.maxFrequencySlider.getValue();
        // The coarse step is 50, smaller than the 125 used for the minimum frequency.
        value -= 50;
        // 30 minus 50 gives -20, held at 0.
        int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
        panel.effect.setMaxFrequency(clamped, false);
        panel.updateData();
    }
}
