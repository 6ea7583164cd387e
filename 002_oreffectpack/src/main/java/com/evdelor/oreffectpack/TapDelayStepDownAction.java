/*
 * Lowers tap 1's time by one slider step, clamps it to 0 to 1000, passes it to the delay divided
 * by 1000 and rounded to three places, then calls updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class TapDelayStepDownAction extends AbstractAction {
   
   TapDelayStepDownAction(MultitapDelayPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.panel = panel;
   }
   
   private MultitapDelayPanel panel;
   
   public final void actionPerformed(ActionEvent e) {
      int tempTime = panel.tap1TimeSlider.getValue();
      tempTime--;
      // A value of 250 becomes 249, sent as 0.249. A value of 0 stays at 0.
      tempTime = (int) Math.min(1000, Math.max(tempTime, 0));
      panel.delay.setTap1Time((float) Round.round(((float) tempTime) / 1000, 3), false);
      panel.updateData();
   }
}
