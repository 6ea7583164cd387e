/*
 * Raises the exciter's dry mix by ten slider steps, clamps the result to the dry-mix slider's own
 * minimum and maximum, passes it to the exciter as a fraction rounded to two places, then calls
 * the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ExciterDryMixPageUpAction extends AbstractAction {
   
   ExciterDryMixPageUpAction(AuralExciterPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.panel = panel;
   }
   
   private AuralExciterPanel panel;
   
   public final void actionPerformed(ActionEvent e) {
      int tempDry = panel.dryMixSlider.getValue();
      tempDry += 10;
      tempDry = Math.max(panel.dryMixSlider.getMinimum(), Math.min(tempDry, panel.dryMixSlider.getMaximum()));
      // Slider value 45 plus 10 gives 55, which is sent as 0.55.
      panel.exciter.setDryMix((float) Round.round(((float) tempDry) / 100, 2), false);
      panel.updateData();
   }
}
