package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowPassFilterIncreaseAction extends AbstractAction
{
   private LowPassFilterPanel panel;

   // Constructs a LowPassFilterIncreaseAction.
   LowPassFilterIncreaseAction(LowPassFilterPanel panel)
   {
      this.panel = Objects.requireNonNull(panel);
   }
   
   @Override
   public final void actionPerformed(ActionEvent evt)
   {
      int value = panel.frequencySlider.getValue();
      value++;
      // Clamped to the slider's own bounds, so a press at the maximum leaves the value unchanged.
      value = Math.max(panel.frequencySlider.getMinimum(), Math.min(value, panel.frequencySlider.getMaximum()));
      panel.frequencySlider.setValue(value);
      // One step multiplies the frequency by 1000^(1/1000), about 0.7 percent; the field shows the
      // stored value to one decimal.
      panel.effect.setFrequency((float)(20d * Math.pow(1000d, value / 1000f)), false);
      panel.responseGraph.repaint();
      panel.frequencyField.setText(Double.toString(Round.round(panel.effect.frequency, 1)));
   }
}
