package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An Action that raises the attack slider value by a large step
 */
final class NoiseGateAttackCoarseUpAction extends AbstractAction {

    /**
     * Actions are constructed with a reference to their containing panel
     *
     * @param panel The containing panel
     */
    NoiseGateAttackCoarseUpAction(NoiseGatePanel panel) {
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
        // Ten steps up from the attack slider position, kept within 0 to 100. From 95 the
        // result 105 clamps to 100.
        i = panel.attackSlider.getValue();
        i += 10;
        i = (int) Math.min(100, Math.max(i, 0));

        panel.gate.setAttack(i, false);
        panel.updateData();
    }

    // Reference to panel
    private final NoiseGatePanel panel;
}
