package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the selected tap's level one step, clamped to 0..1000, e.g. 1000 stays
 * 1000. updateData then brings the controls in step.
 */
final class SliderIncrementAction
  extends AbstractAction {
  private BouncingEchoPanel panel;

  SliderIncrementAction(final BouncingEchoPanel newPanel) {
    super();
    this.panel = Objects.requireNonNull(newPanel);
  }

  @Override
  public final void actionPerformed(final ActionEvent ae) {
    int value = this.panel.delaySlider.getValue();
    value++;
    value = Math.min(1000, Math.max(value, 0));
    this.panel.effect.setLevel((float) value, this.panel.selectedTap, false);
    this.panel.updateData();
  }
}
