package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decrement gain right slider by 2 dB.
 */
final class DecrementGainRight20Action extends AbstractAction
{
  private ChorusPanel panel;

  /**
   * Decrement gain right slider by 2 dB.
   * @param panel The chorus panel that contains the gainRightSlider.
   */
  DecrementGainRight20Action(final ChorusPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.gainRightSlider.getValue();
    s = s - 20;
    s = (int)Math.min(200.0f, Math.max(s, -200.0f));
    // Twenty slider steps make 2 dB. Starting at -190, this lands on the -200 clamp, which is
    // -20.0 dB, instead of -210.
    this.panel.effect.setGainRight((float)Round.round(s / 10.0f, 1), false);
    this.panel.updateData();
  }

}
