package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the reverb settings.
 * will go from
 * 0 to 100 in 1 % steps
 * increase the level by 5 % 
 */
final class IncrementDiffusionFineAction extends AbstractAction {
    private ReverbSettingsPanel owner;

    IncrementDiffusionFineAction(final ReverbSettingsPanel panel) {
        super();
        Objects.requireNonNull(panel);
        owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int currentFeedback = owner.diffusionSlider.getValue();
        currentFeedback += 5;
        int maximumFeedback = 100;
        int minimumFeedback = 0;
        // A 5 step from 98 would give 103; the clamp keeps it at 100.
        currentFeedback = (int) Math.min(maximumFeedback,
        Math.max(currentFeedback, minimumFeedback));
        // The slider counts percent and setDiffusion takes a fraction, so 70 is sent as 0.70.
        float feedback = (float) Round.round(
        (float) currentFeedback / 100.0f, 2);
        owner.reverbPanel.reverb.setDiffusion(feedback, false);
        owner.reverbPanel.updateData();
    }
}
