/*
 * Lowers tap 2's level by one slider step, clamps it to 0 to 100, passes it to the delay divided
 * by 100 and rounded to two places, then calls updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class TapLevelStepDownAction extends AbstractAction {
   
   TapLevelStepDownAction(MultitapDelayPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.panel = panel;
   }
   
   private MultitapDelayPanel panel;
   
   public final void actionPerformed(ActionEvent e) {
      int tempLev = panel.tap2LevelSlider.getValue();
      tempLev--;
      // A value of 0 minus 1 clamps back to 0. A value of 60 becomes 59, sent as 0.59.
      tempLev = (int) Math.min(100, Math.max(tempLev, 0));
      panel.delay.setTap2Level((float) Round.round(((float) tempLev) / 100, 2), false);
      panel.updateData();
   }
}
