package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the reverb settings.
 * will go from
 * 0 to 100 in 1% steps
 * increase the feedback by 5%
 */
final class IncrementDecayFineAction extends AbstractAction {
    private ReverbSettingsPanel owner;

    IncrementDecayFineAction(final ReverbSettingsPanel panel) {
        super();
        Objects.requireNonNull(panel);
        owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int currentLevel = owner.decaySlider.getValue();
        currentLevel += 5;
        int maximumLevel = 100;
        int minimumLevel = 0;
        // A 5 step from 98 would give 103; the clamp keeps it at 100.
        currentLevel = (int) Math.min(maximumLevel,
        Math.max(currentLevel, minimumLevel));
        // The slider counts percent and setDecay takes a fraction, so 55 is sent as 0.55.
        float level = (float) Round.round(
        (float) currentLevel / 100.0f, 2);
        owner.reverbPanel.reverb.setDecay(level, false);
        owner.reverbPanel.updateData();
    }
}
