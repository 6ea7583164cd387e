package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Increment rate left slider by one.
 */
final class IncrementRateLeftAction extends AbstractAction
{
  private ChorusPanel panel;

  /**
   * Increment rate left slider by one.
   * @param panel The chorus panel that contains the rateLeftSlider.
   */
  IncrementRateLeftAction(final ChorusPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.rateLeftSlider.getValue();
    s = s + 1;
    // Keeps the rate within 0 to 20, so pressing at 20 leaves 20. The float clamp is exact for
    // these small integers.
    s = (int)Math.min(20.0f, Math.max(s, 0.0f));
    this.panel.effect.setRateLeft(s, false);
    this.panel.updateData();
  }

}
