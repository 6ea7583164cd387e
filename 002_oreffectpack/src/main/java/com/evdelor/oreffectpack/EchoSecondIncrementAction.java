package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action increments the second echo feedback in the panel.
 */
final class EchoSecondIncrementAction extends AbstractAction {
  /**
   * The panel supplies the second feedback slider, the echo model and updateData.
   */
  private EchoPanel panel;    /* the parent panel for which the action should manipulate */

  /**************************************************************************************************/

  EchoSecondIncrementAction(EchoPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // The slider is in hundredths: 45 gives a second feedback of 0.45.
    int value = (int)panel.feedback2Spinner.getValue();    //get slider
    ++value;
    // This clamps to 0..100, so pressing at 100 keeps 100.
    value = (int)Math.min(100, Math.max(value, 0));
    // The change is not undoable, and rounding to 2 decimals matches one slider step.
    panel.effect.setFeedback2(
        (float)Round.round(((float)value/100), 2),
        false);
    panel.updateData();
  }
}

/**************************************************************************************************/
