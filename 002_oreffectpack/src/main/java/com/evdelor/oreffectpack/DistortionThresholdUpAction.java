/*
 * Raises the distortion threshold by 0.1, one slider unit, per action. It follows the same read,
 * clamp, convert and updateData sequence as the coarser threshold actions, but with a step of one.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action slightly increments the distortion threshold in the panel.
 */
final class DistortionThresholdUpAction extends AbstractAction {
  private DistortionPanel panel;    /* the parent panel for which the action should manipulate */

  /**************************************************************************************************/

  DistortionThresholdUpAction(DistortionPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    int value = (int)panel.thresholdSlider.getValue();    //get slider
    ++value;
    // At the top, slider 0 would become 1 and is held at 0, so the threshold stays 0.0; slider
    // -105 gives -10.4.
    value = (int)Math.min(0, Math.max(value, -500));
    panel.distortion.setThreshold(
        (float)Round.round(((float)value/10), 1),
        false);
    panel.updateData();
  }
}

/**************************************************************************************************/
