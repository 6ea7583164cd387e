package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decrement vox left slider by five.
 */
final class DecrementVoxLeft5Action extends AbstractAction
{
  private ChorusPanel panel;

  /**
   * Decrement vox left slider by five.
   * @param panel The chorus panel that contains the voxLeftSlider.
   */
  DecrementVoxLeft5Action(final ChorusPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.voxLeftSlider.getValue();
    s = s - 5;
    // Clamps to 0 to 100, so a step of five from 3 lands on 0 and does not go below it.
    s = Math.min(100, Math.max(s, 0));
    this.panel.effect.setVoxLeft(s, false);
    this.panel.updateData();
  }

}
