/*
 * Lowers the distortion threshold by 5.0 per action, which is 50 slider tenths. The new value is
 * clamped, converted and given to the model without setting the slider, and then updateData runs.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action decrements the distortion threshold in the panel in larger steps.
 */
final class DistortionThresholdBigDownAction extends AbstractAction {
  private DistortionPanel panel;      /* the parent panel for which the action should manipulate */

  /**************************************************************************************************/

  DistortionThresholdBigDownAction(DistortionPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    int value = (int)panel.thresholdSlider.getValue();    //get slider
    value -= 50;
    // The clamp keeps -500..0, a threshold of -50.0..0.0: slider -120 gives -17.0, while -480
    // would reach -530 and stops at -50.0.
    value = (int)Math.min(0, Math.max(value, -500));
    panel.distortion.setThreshold(
        (float)Round.round(((float)value/10), 1),
        false);
    panel.updateData();
  }
}

/**************************************************************************************************/
