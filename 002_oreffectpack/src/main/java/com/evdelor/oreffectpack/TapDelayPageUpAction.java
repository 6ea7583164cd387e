/*
 * Raises tap 2's time by 50 slider steps, clamps it to 0 to 1000, passes it to the delay divided
 * by 1000 and rounded to three places, then calls updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class TapDelayPageUpAction extends AbstractAction {
   
   TapDelayPageUpAction(MultitapDelayPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.panel = panel;
   }
   
   private MultitapDelayPanel panel;
   
   public final void actionPerformed(ActionEvent e) {
      int tempTime = panel.tap2TimeSlider.getValue();
      tempTime += 50;
      // A value of 980 plus 50 gives 1030, which clamps to 1000 and is sent as 1.0.
      tempTime = (int) Math.min(1000, Math.max(tempTime, 0));
      panel.delay.setTap2Time((float) Round.round(((float) tempTime) / 1000, 3), false);
      panel.updateData();
   }
}
