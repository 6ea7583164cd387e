/*
 * Action that lowers the limiter release by one slider step: reads releaseSlider, subtracts 1,
 * clamps to 0..500, applies value/1000 as the release, then calls updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LimiterSecondDecreaseAction extends AbstractAction
{
   private LimiterPanel panel;

   // Constructs a LimiterSecondDecreaseAction.
   LimiterSecondDecreaseAction(LimiterPanel panel)
   {
      this.panel = Objects.requireNonNull(panel);
   }
   
   @Override
   public final void actionPerformed(ActionEvent evt)
   {
      int value = panel.releaseSlider.getValue();
      value--;
      value = (int)Math.min(500, Math.max(value, 0));
      // Slider 250 gives 249 and a release of 0.249; at 0 it stays 0.
      panel.limiter.setRelease((float)Round.round(value / 1000f, 3), false);
      panel.updateData();
   }
}
