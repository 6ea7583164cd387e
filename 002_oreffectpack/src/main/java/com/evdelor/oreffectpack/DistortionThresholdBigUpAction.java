/*
 * Raises the distortion threshold by 5.0 per action, 50 slider tenths at a time. The value is
 * clamped and passed to the model before updateData runs, and the slider is not set directly here.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action increments the distortion threshold in the panel in larger steps.
 */
final class DistortionThresholdBigUpAction extends AbstractAction {
  private DistortionPanel panel;    /* the parent panel for which the action should manipulate */

  /**************************************************************************************************/

  DistortionThresholdBigUpAction(DistortionPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    int value = (int)panel.thresholdSlider.getValue();    //get slider
    value += 50;
    // The cap at 0 holds the threshold at or below 0.0: slider -30 would reach 20 and becomes 0.0,
    // and slider -200 becomes -150, a threshold of -15.0.
    value = (int)Math.min(0, Math.max(value, -500));
    panel.distortion.setThreshold(
        (float)Round.round(((float)value/10), 1),
        false);
    panel.updateData();
  }
}

/**************************************************************************************************/
