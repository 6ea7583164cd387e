package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for decreasing the release.
 * will go from
 * 0 to 500 in steps of 1
 * reduce the release by 50
 */
final class SideChainedCompressorReleaseCoarseDown extends AbstractAction {
    private SideChainedCompressorPanel panel; 
  
     SideChainedCompressorReleaseCoarseDown(final SideChainedCompressorPanel p) {
         super();
         Objects.requireNonNull(p);
         panel = p;
     }

     @Override
     public final void actionPerformed(final ActionEvent e) { 
         int current = panel.releaseSlider.getValue();
         current -= 50;
         int maximum = 500;
         int minimum = 0;
         // A 50 step from 30 would give -20; the clamp sends 0 instead.
         current = (int) Math.min(maximum, Math.max(current, minimum));
         // The release is set in whole slider units, unscaled, before the panel refreshes.
         panel.compressor.setRelease(current, false);
         panel.updateData();
     } 
}
