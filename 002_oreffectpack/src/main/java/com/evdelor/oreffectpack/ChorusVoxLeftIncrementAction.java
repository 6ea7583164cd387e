/*
 * Reads the voxLeftSlider position, steps it up by one and writes the clamped result to the
 * panel's effect, then runs the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusVoxLeftIncrementAction extends AbstractAction {

   private ChorusPanel panel;

   /**
    * A null panel fails here at construction rather than on the first press.
    */
   ChorusVoxLeftIncrementAction(final ChorusPanel panel) {
      this.panel = Objects.requireNonNull(panel);
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      int val = panel.voxLeftSlider.getValue() + 1;
      // Keeps the value within 0 to 100, so a press at 100 leaves it at 100.
      val = Math.min(100, Math.max(val, 0));
      panel.effect.setVoxLeft(val, false);
      panel.updateData();
   }
}
