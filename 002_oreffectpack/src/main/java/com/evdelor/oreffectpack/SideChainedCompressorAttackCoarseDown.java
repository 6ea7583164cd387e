package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for decreasing the attack.
 * will go from
 * 0 to 100 in steps of 1
 * reduce the attack by 10
 */
final class SideChainedCompressorAttackCoarseDown extends AbstractAction {
    private SideChainedCompressorPanel panel; 
  
     SideChainedCompressorAttackCoarseDown(final SideChainedCompressorPanel p) {
         super();
         Objects.requireNonNull(p);
         panel = p;
     }

     @Override
     public final void actionPerformed(final ActionEvent e) { 
         int current = panel.attackSlider.getValue();
         current -= 10;
         int maximum = 100;
         int minimum = 0;
         // A 10 step from 4 would give -6; the clamp sends 0 instead.
         current = (int) Math.min(maximum, Math.max(current, minimum));
         // The attack is set in whole slider units, unscaled, before the panel refreshes.
         panel.compressor.setAttack(current, false);
         panel.updateData();
     } 
}
