/*
 * Lowers tap 1's level by five slider steps, clamps it to 0 to 100, passes it to the delay divided
 * by 100 and rounded to two places, then calls updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class TapGainPageDownAction extends AbstractAction {
   
   TapGainPageDownAction(MultitapDelayPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.panel = panel;
   }
   
   private MultitapDelayPanel panel;
   
   public final void actionPerformed(ActionEvent e) {
      int tempLev = panel.tap1LevelSlider.getValue();
      tempLev -= 5;
      // A value of 3 minus 5 gives -2, which clamps to 0 and is sent as 0.0.
      tempLev = (int) Math.min(100, Math.max(tempLev, 0));
      panel.delay.setTap1Level((float) Round.round(((float) tempLev) / 100, 2), false);
      panel.updateData();
   }
}
