package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action increments the first echo feedback in the panel by five steps.
 */
final class EchoBigIncrementAction extends AbstractAction {
  /**
   * The panel supplies the first feedback slider, the echo model and updateData.
   */
  private EchoPanel panel;      /* the parent panel for which the action should manipulate */

  /**************************************************************************************************/

  EchoBigIncrementAction(EchoPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // One slider step is 0.01 of feedback, so this action moves 0.05.
    int value = (int)panel.feedback1Spinner.getValue();    //get slider
    value += 5;
    // This clamps to 0..100: from 98 the value goes to 100, not 103.
    value = (int)Math.min(100, Math.max(value, 0));
    // The change is not undoable. Example: slider 60 becomes 65, which stores a feedback of 0.65.
    panel.effect.setFeedback1(
        (float)Round.round(((float)value/100), 2),
        false);
    panel.updateData();
  }
}

/**************************************************************************************************/
