package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decrement the 'dry mix' slider by 5 %.
 */
final class DecrementDryMix5Action extends AbstractAction
{
  private ChorusPanel panel;

  /**
   * Decrement the 'dry mix' slider by 5 %.
   * @param panel The chorus panel that contains the dryMixSlider.
   */
  DecrementDryMix5Action(final ChorusPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.dryMixSlider.getValue();
    s = s - 5;
    s = (int)Math.min(100.0f, Math.max(s, 0.0f));
    // The slider is in whole percent. Starting at 3, the step clamps to 0, which is passed on as
    // 0.00.
    this.panel.effect.setDryMix((float)Round.round(s / 100.0f, 2), false);
    this.panel.updateData();
  }

}
