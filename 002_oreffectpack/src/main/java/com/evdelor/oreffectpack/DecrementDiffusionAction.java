package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the reverb settings.
 * will go from
 * 0 to 100 in 1 % steps
 * reduce the level by 1 % 
 */
final class DecrementDiffusionAction extends AbstractAction {
    private ReverbSettingsPanel owner;

    DecrementDiffusionAction(final ReverbSettingsPanel panel) {
        super();
        Objects.requireNonNull(panel);
        owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int currentFeedback = owner.diffusionSlider.getValue();
        currentFeedback -= 1;
        int maximumFeedback = 100;
        int minimumFeedback = 0;
        // Clamps to 0..100 percent before scaling, so at 0 further presses keep sending 0.
        currentFeedback = (int) Math.min(maximumFeedback,
        Math.max(currentFeedback, minimumFeedback));
        // The slider counts percent and setDiffusion takes a fraction, so 42 is sent as 0.42.
        float feedback = (float) Round.round(
        (float) currentFeedback / 100.0f, 2);
        owner.reverbPanel.reverb.setDiffusion(feedback, false);
        owner.reverbPanel.updateData();
    }
}
