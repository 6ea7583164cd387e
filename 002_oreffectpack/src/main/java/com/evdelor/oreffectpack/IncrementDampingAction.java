/*
 * Keyboard action that raises the reverb damping by one. It starts from the damping slider's
 * position, clamps the result to -100..100, sends it to the reverb and then refreshes the reverb
 * panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the reverb settings.
 * will go from
 * -100 to 100 in 1% steps
 * increase the tone by 1%
 */
final class IncrementDampingAction extends AbstractAction {
    private ReverbSettingsPanel owner;

    IncrementDampingAction(final ReverbSettingsPanel panel) {
        super();
        Objects.requireNonNull(panel);
        owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int currentBalance = owner.dampingSlider.getValue();
        currentBalance += 1;
        int maximumBalance = 100;
        int minimumBalance = -100;
        // At 100 the step gives 101, which clamps back to 100, so repeated presses stop at the
        // ceiling.
        currentBalance = (int) Math.min(maximumBalance,
        Math.max(currentBalance, minimumBalance));
        owner.reverbPanel.reverb.setDamping(currentBalance, false);
        owner.reverbPanel.updateData();
    }
}
