package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**************************************************************************************************/

/**
 * This action increments the echo width in the panel.
 */
final class EchoSecondIncrementAction extends AbstractAction {
  /**
   * The panel supplies the width slider, the echo model and updateData.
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
    // The slider is in hundredths: 45 gives a width of 0.45.
    int value = (int)panel.widthSlider.getValue();    //get slider
    ++value;
    // This clamps to 0..100, so pressing at 100 keeps 100.
    value = (int)Math.min(100, Math.max(value, 0));
    // The change is not undoable, and rounding to 2 decimals matches one slider step.
    panel.echo.setWidth(
        (float)Round.round(((float)value/100), 2),
        false);
    panel.updateData();
  }
}

/**************************************************************************************************/
