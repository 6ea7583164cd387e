package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Increment gain right slider by 0.1 dB.
 */
final class IncrementGainRightAction extends AbstractAction
{
  private ChorusPanel panel;

  /**
   * Increment gain right slider by 0.1 dB.
   * @param panel The chorus panel that contains the gainRightSlider.
   */
  IncrementGainRightAction(final ChorusPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.gainRightSlider.getValue();
    s = s + 1;
    s = (int)Math.min(200.0f, Math.max(s, -200.0f));
    // The slider counts tenths of a dB, so the clamped -200 to 200 becomes -20.0 to 20.0 dB. For
    // example, 37 gives 3.7.
    this.panel.effect.setGainRight((float)Round.round(s / 10.0f, 1), false);
    this.panel.updateData();
  }

}
