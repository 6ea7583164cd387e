package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decrement gain right slider by 0.1 dB.
 */
final class DecrementGainRightAction extends AbstractAction
{
  private ChorusPanel panel;

  /**
   * Decrement gain right slider by 0.1 dB.
   * @param panel The chorus panel that contains the gainRightSlider.
   */
  DecrementGainRightAction(final ChorusPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.gainRightSlider.getValue();
    s = s - 1;
    s = (int)Math.min(200.0f, Math.max(s, -200.0f));
    // The slider counts tenths of a dB, so the clamped -200 to 200 becomes -20.0 to 20.0 dB. For
    // example, -5 gives -0.5.
    this.panel.effect.setGainRight((float)Round.round(s / 10.0f, 1), false);
    this.panel.updateData();
  }

}
