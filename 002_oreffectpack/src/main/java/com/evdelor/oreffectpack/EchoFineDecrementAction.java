package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action slightly decreases the first echo delay in the panel.
 */
final class EchoFineDecrementAction extends AbstractAction {
  /**
   * The panel supplies the first delay slider, the echo model and updateData.
   */
  private EchoPanel panel;        /* the parent panel for which the action should manipulate */

  /**************************************************************************************************/

  EchoFineDecrementAction(EchoPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // The slider is in thousandths: 250 gives a delay of 0.25, and one step is 0.001.
    int value = (int)panel.delay1Spinner.getValue();    //get slider
    --value;
    // This clamps to 0..1000, so pressing at 0 keeps 0 instead of passing -1 on.
    value = (int)Math.min(1000, Math.max(value, 0));
    // The change is not undoable, and rounding to 3 decimals matches the slider step.
    panel.effect.setDelay1(
        (float)Round.round(((float)value/1000), 3),
        false);
    panel.updateData();
  }
}

/**************************************************************************************************/
