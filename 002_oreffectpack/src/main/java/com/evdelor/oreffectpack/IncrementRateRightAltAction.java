package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Increment rate right slider by one (alternative).
 */
final class IncrementRateRightAltAction extends AbstractAction
{
  private ChorusPanel panel;

  /**
   * Increment rate right slider by one (alternative).
   * @param panel The chorus panel that contains the rateRightSlider.
   */
  IncrementRateRightAltAction(final ChorusPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.rateRightSlider.getValue();
    s = s + 1;
    // Same step and 0 to 20 clamp as IncrementRateRightAction, so both key bindings change the
    // right rate in the same way.
    s = (int)Math.min(20.0f, Math.max(s, 0.0f));
    this.panel.effect.setRateRight(s, false);
    this.panel.updateData();
  }

}
