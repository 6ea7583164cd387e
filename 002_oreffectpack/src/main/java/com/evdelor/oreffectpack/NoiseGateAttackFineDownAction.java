package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An Action that lowers the attack slider value by one step
 */
final class NoiseGateAttackFineDownAction extends AbstractAction {

    /**
     * Actions are constructed with a reference to their containing panel
     *
     * @param panel The containing panel
     */
    NoiseGateAttackFineDownAction(NoiseGatePanel panel) {
        super();
        // Ensure non-null panel reference
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * The event handler.  Does not use the ActionEvent.
     */
    public final void actionPerformed(ActionEvent e) {
        int i;
        // One step down from the current attack slider position, kept within 0 to 100, so
        // repeated presses at 0 leave it at 0.
        i = panel.attackSlider.getValue();
        i--;
        i = (int) Math.min(100, Math.max(i, 0));

        panel.gate.setAttack(i, false);
        panel.updateData();
    }

    // Reference to panel
    private final NoiseGatePanel panel;
}
