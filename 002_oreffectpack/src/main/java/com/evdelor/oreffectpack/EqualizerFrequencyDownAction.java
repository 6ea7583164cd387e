/*
 * Lowers the frequency of the equalizer's selected band by one slider unit. The slider is moved
 * first, and the new position is mapped to a logarithmic frequency for the band. The frequency
 * field then shows the band's stored value, so any clamping inside setFrequency is what appears.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action slightly decreases the frequency in the panel.
 */
final class EqualizerFrequencyDownAction extends AbstractAction {
  private DynamicEqualizerPanel panel; /* the parent panel for which the action should manipulate */

  /**************************************************************************************************/

  EqualizerFrequencyDownAction(DynamicEqualizerPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    int value = (int)panel.frequencySlider.getValue();    //get slider
    value--;
    value = Math.max(panel.frequencySlider.getMinimum(), Math.min(value, panel.frequencySlider.getMaximum()));
    panel.frequencySlider.setValue(value);
    // Moving v from 500 to 499 gives 20 * 1000^0.499, about 628.1 instead of 632.5. setFrequency
    // clamps to 20..20000, and with false it fires no undo event and leaves lastFrequency
    // unchanged.
    panel.equalizer.getBand(panel.equalizer.selectedBand).setFrequency((float)(20 * Math.pow(1000, ((float)value/1000))), false);
    panel.frequencyField.setText(Double.toString(Round.round(panel.equalizer.getBand(panel.equalizer.selectedBand).frequency, 1)));
  }
}

/**************************************************************************************************/
