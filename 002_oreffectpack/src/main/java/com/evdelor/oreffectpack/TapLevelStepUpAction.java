/*
 * Raises tap 2's level by one slider step, clamps it to 0 to 100, passes it to the delay divided
 * by 100 and rounded to two places, then calls updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class TapLevelStepUpAction extends AbstractAction {
   
   TapLevelStepUpAction(MultitapDelayPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.panel = panel;
   }
   
   private MultitapDelayPanel panel;
   
   public final void actionPerformed(ActionEvent e) {
      int tempLev = panel.tap2LevelSlider.getValue();
      tempLev++;
      // A value of 99 becomes 100, sent as 1.0. A further step clamps to 100 again.
      tempLev = (int) Math.min(100, Math.max(tempLev, 0));
      panel.delay.setTap2Level((float) Round.round(((float) tempLev) / 100, 2), false);
      panel.updateData();
   }
}
