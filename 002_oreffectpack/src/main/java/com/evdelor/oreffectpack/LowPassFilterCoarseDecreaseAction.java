/*
 * Action that moves the cutoff slider down 50 steps, clamped to the slider's own bounds, then sets
 * the effect to 20·1000^(value/1000) Hz, repaints the response graph and writes the new frequency
 * into the text field.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowPassFilterCoarseDecreaseAction extends AbstractAction
{
   private LowPassFilterPanel panel;

   // Constructs a LowPassFilterCoarseDecreaseAction.
   LowPassFilterCoarseDecreaseAction(LowPassFilterPanel panel)
   {
      this.panel = Objects.requireNonNull(panel);
   }
   
   @Override
   public final void actionPerformed(ActionEvent evt)
   {
      int value = panel.frequencySlider.getValue();
      value -= 50;
      value = Math.max(panel.frequencySlider.getMinimum(), Math.min(value, panel.frequencySlider.getMaximum()));
      panel.frequencySlider.setValue(value);
      // Slider 550 becomes 500, giving 20·1000^0.5 ≈ 632.5 Hz; slider 0 would give 20 Hz and 1000
      // would give 20000 Hz.
      panel.effect.setFrequency((float)(20d * Math.pow(1000d, value / 1000f)), false);
      panel.responseGraph.repaint();
      panel.frequencyField.setText(Double.toString(Round.round(panel.effect.frequency, 1)));
   }
}
