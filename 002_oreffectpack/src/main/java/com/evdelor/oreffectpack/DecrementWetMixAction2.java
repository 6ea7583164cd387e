package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the reverb settings.
 * will go from
 * 0 to 100 in 1% steps
 * reduce the level by 1 %
 * decrement the wet mix
 */
final class DecrementWetMixAction2 extends AbstractAction {
    private ReverbSettingsPanel owner;

    DecrementWetMixAction2(final ReverbSettingsPanel panel) {
        super();
        Objects.requireNonNull(panel);
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      int currentLevel = owner.wetMixSlider.getValue();
      currentLevel -= 1;
      int maximumLevel = 100;
      int minimumLevel = 0;
      // Clamps to 0..100 percent before scaling, so at 0 further presses keep sending 0.
      currentLevel = (int) Math.min(maximumLevel,
         Math.max(currentLevel, minimumLevel));
      // The slider counts percent and setWetMix takes a fraction, so 29 is sent as 0.29.
      float level = (float) Round.round((float) currentLevel / 100.0f, 2);
      owner.reverbPanel.reverb.setWetMix(level, false);
      owner.reverbPanel.updateData();
    }
}
