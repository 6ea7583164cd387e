package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action class for coarse increment of the maximum frequency.
 */
final class WahMaxFrequencyCoarseIncrementAction extends AbstractAction {
    /** wah effect GUI window and data. */
    private WahPanel panel;

    /**
     * Class constructor.
     * @param panel reference to wah effect window and associated data.
     */
    WahMaxFrequencyCoarseIncrementAction(WahPanel panel) {
        super();
        // A null panel fails at construction, not on first action.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Increases the maximum frequency by 50,
     * clamping the result to the range 0 to 1000.
     * @param evt The event from the user.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
    	int value = panel.maxFrequencySlider.getValue();
        value += 50;
        // 980 plus 50 gives 1030, held at 1000.
        int clamped = (int)Math.min(1000.0f, Math.max(value, 0.0f));
        // Set directly in slider units, with no scaling.
        panel.effect.setMaxFrequency(clamped, false);
        panel.updateData();
    }
}
