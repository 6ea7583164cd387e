package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action increments the first echo feedback in the panel.
 */
final class EchoIncrementAction extends AbstractAction {
  /**
   * The panel supplies the first feedback slider, the echo model and updateData.
   */
  private EchoPanel panel;  /* the parent panel for which the action should manipulate */

  /***********************************************************************************************/

  EchoIncrementAction(EchoPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /***********************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // The slider is in hundredths: 37 gives a feedback of 0.37.
    int value = (int)panel.feedback1Spinner.getValue();    //get slider
    ++value;
    // This clamps to 0..100, so pressing at 100 keeps 100.
    value = (int)Math.min(100, Math.max(value, 0));
    // The change is not undoable, and rounding to 2 decimals keeps exactly one slider step of
    // resolution.
    panel.effect.setFeedback1(
        (float)Round.round(((float)value/100), 2),
        false);
    panel.updateData();
  }
}

/**************************************************************************************************/
