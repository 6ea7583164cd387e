package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for increasing the attack.
 * will go from
 * 0 to 100 in steps of 1
 * increase the attack by 1
 */
final class SideChainedCompressorAttackUp extends AbstractAction {
    private SideChainedCompressorPanel panel; 
  
     SideChainedCompressorAttackUp(final SideChainedCompressorPanel p) {
         super();
         Objects.requireNonNull(p);
         panel = p;
     }

     @Override
     public final void actionPerformed(final ActionEvent e) { 
         int current = panel.attackSlider.getValue();
         current += 1;
         int maximum = 100;
         int minimum = 0;
         // Clamps to 0..100, so at 100 further presses keep sending 100.
         current = (int) Math.min(maximum, Math.max(current, minimum));
         // The attack is set in whole slider units, unscaled, before the panel refreshes.
         panel.compressor.setAttack(current, false);
         panel.updateData();
     } 
}
