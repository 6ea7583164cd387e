package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the reverb settings.
 * will go from
 * 0 to 100 in 1% steps
 * increase the level by 1 %
 * increase the wet mix
 */
final class IncrementWetMixAction2 extends AbstractAction {
    private ReverbSettingsPanel panel;

    IncrementWetMixAction2(final ReverbSettingsPanel owner) {
        super();
        Objects.requireNonNull(owner);
        panel = owner;
    }

 @Override
    public void actionPerformed(ActionEvent e) {
      int currentLevel = panel.wetMixSlider.getValue();
      currentLevel += 1;
      int maximumLevel = 100;
      int minimumLevel = 0;
      // Clamps to 0..100 percent before scaling, so at 100 further presses keep sending 1.0.
      currentLevel = (int) Math.min(maximumLevel,
         Math.max(currentLevel, minimumLevel));
      // The slider counts percent and setWetMix takes a fraction, so 31 is sent as 0.31.
      float level = (float) Round.round((float) currentLevel / 100.0f, 2);
      panel.reverbPanel.reverb.setWetMix(level, false);
      panel.reverbPanel.updateData();
    }
}
