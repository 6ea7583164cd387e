/*
 * Action that moves the cutoff slider down one step, clamped to the slider's own bounds, then sets
 * the effect to 20·1000^(value/1000) Hz, repaints the response graph and writes the new frequency
 * into the text field.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowPassFilterDecreaseAction extends AbstractAction
{
   private LowPassFilterPanel panel;

   // Constructs a LowPassFilterDecreaseAction.
   LowPassFilterDecreaseAction(LowPassFilterPanel panel)
   {
      this.panel = Objects.requireNonNull(panel);
   }
   
   @Override
   public final void actionPerformed(ActionEvent evt)
   {
      int value = panel.frequencySlider.getValue();
      value--;
      value = Math.max(panel.frequencySlider.getMinimum(), Math.min(value, panel.frequencySlider.getMaximum()));
      panel.frequencySlider.setValue(value);
      // Each step scales the frequency by 1000^0.001 ≈ 1.0069, so slider 1000 becoming 999 takes
      // 20000 Hz to about 19862 Hz.
      panel.effect.setFrequency((float)(20d * Math.pow(1000d, value / 1000f)), false);
      panel.responseGraph.repaint();
      panel.frequencyField.setText(Double.toString(Round.round(panel.effect.frequency, 1)));
   }
}
