package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Step-up by two for the time slider.
 */
final class BouncingEchoStepUpAction extends AbstractAction
{
  /** The panel that contains the time slider. */
  private BouncingEchoPanel panel;

  /**
   * Step-up by two for the time slider.
   * @param panel The panel that contains the time slider.
   */
  BouncingEchoStepUpAction(final BouncingEchoPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
    int s = this.panel.countSlider.getValue();
    s += 2;
    // Clamps to the slider's own limits rather than fixed numbers, so the step follows whatever
    // range the slider has. For example, 99 with maximum 100 gives 100.
    s = Math.min(panel.countSlider.getMaximum(), Math.max(s, panel.countSlider.getMinimum()));
    // Only the tap selected by the panel's selectedTap is moved.
    this.panel.effect.moveTap(s, this.panel.selectedTap, false);
    this.panel.updateData();
  }
}
