/*
 * Raises the distortion frequency by one step of 50 slider units. The handler moves the slider
 * itself and maps the new position onto a logarithmic frequency in the distortion model. It then
 * writes the model's resulting frequency back into the text field, so slider, model and field
 * change together in that order.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action increases the distortion frequency in the panel.
 */
final class DistortionFrequencyUpAction extends AbstractAction {
  private DistortionPanel panel;  /* the parent panel for which the action should manipulate */

  /**************************************************************************************************/

  DistortionFrequencyUpAction(DistortionPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    int value = (int)panel.frequencySlider.getValue();    //get slider
    value += 50;
    value = Math.max(panel.frequencySlider.getMinimum(), Math.min(value, panel.frequencySlider.getMaximum()));
    panel.frequencySlider.setValue(value);
    // Position v maps to 20 * 1000^(v/1000): v=500 gives about 632.5, and the step to 550 gives
    // about 893.4.
    panel.distortion.setFrequency((float)(20 * Math.pow(1000, ((float)value/1000))), false);
    panel.frequencyField.setText(Double.toString(Round.round(panel.distortion.frequency, 1)));
  }
}

/**************************************************************************************************/
