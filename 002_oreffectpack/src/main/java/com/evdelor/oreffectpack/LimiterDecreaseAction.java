/*
 * Action that lowers the limiter attack by one slider step: reads attackSlider, subtracts 1,
 * clamps to 0..20, applies value/1000 as the attack, then calls updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LimiterDecreaseAction extends AbstractAction
{
   private LimiterPanel panel;

   // Constructs a LimiterDecreaseAction.
   LimiterDecreaseAction(LimiterPanel panel)
   {
      this.panel = Objects.requireNonNull(panel);
   }
   
   @Override
   public final void actionPerformed(ActionEvent evt)
   {
      int value = panel.attackSlider.getValue();
      value--;
      value = (int)Math.min(20, Math.max(value, 0));
      // Slider 5 gives 4 and an attack of 0.004; at 0 it stays 0.
      panel.limiter.setAttack((float)Round.round(value / 1000f, 3), false);
      panel.updateData();
   }
}
