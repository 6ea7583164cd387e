package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Step-down by one for the echo count slider.
 */
final class BouncingEchoCountDownAction extends AbstractAction
{
  /** The panel that contains the echo count slider. */
  private BouncingEchoPanel panel;

  /**
   * Step-down by one for the echo count slider.
   * @param panel the BouncingEcho panel that contains the echoCountSlider.
   */
  BouncingEchoCountDownAction(final BouncingEchoPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s;
    s = this.panel.echoCountSlider.getValue();
    s -= 1;
    // The echo count never drops below one, so pressing at 1 leaves 1. The upper limit of 50 is
    // enforced here as well.
    s = Math.min(50, Math.max(s, 1));
    this.panel.effect.setEchoCount(s, false);
    this.panel.updateData();
  }

}
