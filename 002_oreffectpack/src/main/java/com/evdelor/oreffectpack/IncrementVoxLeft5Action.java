package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Increment vox left slider by five.
 */
final class IncrementVoxLeft5Action extends AbstractAction
{
  private ChorusPanel panel;

  /**
   * Increment vox left slider by five.
   * @param panel The chorus panel that contains the voxLeftSlider.
   */
  IncrementVoxLeft5Action(final ChorusPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.voxLeftSlider.getValue();
    s = s + 5;
    // Clamps to 0 to 100, so a step of five from 98 lands on 100 and does not go above it.
    s = Math.min(100, Math.max(s, 0));
    this.panel.effect.setVoxLeft(s, false);
    this.panel.updateData();
  }

}
