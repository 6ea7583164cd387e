/*
 * Keyboard action that lowers the reverb damping by ten. It reads the damping slider, clamps the
 * result to -100..100, sends it to the reverb and refreshes the reverb panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the reverb settings.
 * will go from
 * -100 to 100 in 1% steps
 * decrease the tone by 10%
 */
final class DecrementDampingLargeAction extends AbstractAction {
    private ReverbSettingsPanel owner;

    DecrementDampingLargeAction(final ReverbSettingsPanel panel) {
        super();
        Objects.requireNonNull(panel);
        owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int currentBalance = owner.dampingSlider.getValue();
        currentBalance -= 10;
        int maximumBalance = 100;
        int minimumBalance = -100;
        // From -95 the step gives -105, which clamps to -100, so the last press lowers the damping
        // by only five.
        currentBalance = (int) Math.min(maximumBalance,
        Math.max(currentBalance, minimumBalance));
        owner.reverbPanel.reverb.setDamping(currentBalance, false);
        owner.reverbPanel.updateData();
    }
}
