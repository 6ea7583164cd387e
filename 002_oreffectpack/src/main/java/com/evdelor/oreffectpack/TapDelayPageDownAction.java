/*
 * Lowers tap 2's time by 50 slider steps, clamps it to 0 to 1000, passes it to the delay divided
 * by 1000 and rounded to three places, then calls updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class TapDelayPageDownAction extends AbstractAction {
   
   TapDelayPageDownAction(MultitapDelayPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.panel = panel;
   }
   
   private MultitapDelayPanel panel;
   
   public final void actionPerformed(ActionEvent e) {
      int tempTime = panel.tap2TimeSlider.getValue();
      tempTime -= 50;
      // The bounds are fixed rather than read from the slider. A value of 30 minus 50 clamps to 0
      // and is sent as 0.0.
      tempTime = (int) Math.min(1000, Math.max(tempTime, 0));
      panel.delay.setTap2Time((float) Round.round(((float) tempTime) / 1000, 3), false);
      panel.updateData();
   }
}
