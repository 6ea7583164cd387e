package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for increasing the release.
 * will go from
 * 0 to 500 in steps of 1
 * increase the release by 1
 */
final class SideChainedCompressorReleaseUp extends AbstractAction {
    private SideChainedCompressorPanel panel; 
  
     SideChainedCompressorReleaseUp(final SideChainedCompressorPanel p) {
         super();
         Objects.requireNonNull(p);
         panel = p;
     }

     @Override
     public final void actionPerformed(final ActionEvent e) { 
         int current = panel.releaseSlider.getValue();
         current += 1;
         int maximum = 500;
         int minimum = 0;
         // Clamps to 0..500, so at 500 further presses keep sending 500.
         current = (int) Math.min(maximum, Math.max(current, minimum));
         // The release is set in whole slider units, unscaled, before the panel refreshes.
         panel.compressor.setRelease(current, false);
         panel.updateData();
     } 
}
