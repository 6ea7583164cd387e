package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the reverb settings.
 * will go from
 * 0 to 100 in 1% steps
 * increase the feedback by 1%
 */
final class IncrementDecayAction extends AbstractAction {
    private ReverbSettingsPanel owner;

    IncrementDecayAction(final ReverbSettingsPanel panel) {
        super();
        Objects.requireNonNull(panel);
        owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int currentLevel = owner.decaySlider.getValue();
        currentLevel += 1;
        int maximumLevel = 100;
        int minimumLevel = 0;
        // Clamps to 0..100 percent before scaling, so at 100 further presses keep sending 1.0.
        currentLevel = (int) Math.min(maximumLevel,
        Math.max(currentLevel, minimumLevel));
        // The slider counts percent and setDecay takes a fraction, so 37 is sent as 0.37.
        float level = (float) Round.round(
        (float) currentLevel / 100.0f, 2);
        owner.reverbPanel.reverb.setDecay(level, false);
        owner.reverbPanel.updateData();
    }
}
