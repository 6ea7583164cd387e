/*
 * Raises the threshold of the equalizer's selected band by 0.1 per action. The slider value is
 * clamped and converted from tenths to a threshold for the band, and then updateData is called.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action slightly increases the threshold in the panel.
 */
final class EqualizerThresholdUpAction extends AbstractAction {
  private DynamicEqualizerPanel panel;      /* the parent panel for which the action should manipulate */

  /**************************************************************************************************/

  EqualizerThresholdUpAction(DynamicEqualizerPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    int value = (int)panel.thresholdSlider.getValue();    //get slider
    value++;
    // This clamp matches the normal -50..0 range, but in wide range setThreshold narrows it to
    // -30..30. So slider -400 becoming -399 gives -39.9, which is stored as -30.0; passing false
    // means no undo event.
    value = (int)Math.min(0, Math.max(value, -500));
    panel.equalizer.getBand(panel.equalizer.selectedBand).setThreshold((float)Round.round(((float)value/10), 1), false);
    panel.updateData();
  }
}

/**************************************************************************************************/
