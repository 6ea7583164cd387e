/*
 * Lowers the distortion output gain by one tenth per action. The slider is read in tenths,
 * stepped, clamped and converted to a gain, which goes straight to the model. The slider is not
 * set here, and updateData runs last.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action decrements the output gain of the distortion panel.
 */
final class DistortionOutputGainDownAction extends AbstractAction {
  private DistortionPanel panel;      /* the parent panel for which the action should manipulate */

  /**************************************************************************************************/

  DistortionOutputGainDownAction(DistortionPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    int value = (int)panel.outputGainSlider.getValue();    //get slider
    --value;
    // The clamp to -200..200 keeps the gain within -20.0..20.0; for example, slider 35 becomes 34
    // and gives a gain of 3.4.
    value = (int)Math.min(200, Math.max(value, -200));
    panel.distortion.setOutputGain(
        (float)Round.round(((float)value/10), 1),
        false);
    panel.updateData();
  }
}

/**************************************************************************************************/
