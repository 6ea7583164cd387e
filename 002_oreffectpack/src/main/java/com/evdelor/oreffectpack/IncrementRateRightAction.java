package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Increment rate right slider by one.
 */
final class IncrementRateRightAction extends AbstractAction
{
  private ChorusPanel panel;

  /**
   * Increment rate right slider by one.
   * @param panel The chorus panel that contains the rateRightSlider.
   */
  IncrementRateRightAction(final ChorusPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.rateRightSlider.getValue();
    s = s + 1;
    // Keeps the rate within 0 to 20, so pressing at 20 leaves 20. The float clamp is exact for
    // these small integers.
    s = (int)Math.min(20.0f, Math.max(s, 0.0f));
    this.panel.effect.setRateRight(s, false);
    this.panel.updateData();
  }

}
