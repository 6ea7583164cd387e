package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decrement the 'wet mix' slider by 1 %.
 */
final class DecrementWetMixAction extends AbstractAction
{
  private ChorusPanel panel;

  /**
   * Decrement the 'wet mix' slider by 1 %.
   * @param panel The chorus panel that contains the wetMixSlider.
   */
  DecrementWetMixAction(final ChorusPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.wetMixSlider.getValue();
    s = s - 1;
    s = (int)Math.min(100.0f, Math.max(s, 0.0f));
    // The slider is in whole percent. Dividing by 100 and rounding to two places gives 0.00 to
    // 1.00; for example, 45 gives 0.45.
    this.panel.effect.setWetMix((float)Round.round(s / 100.0f, 2), false);
    this.panel.updateData();
  }

}
