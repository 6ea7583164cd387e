package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the value one step in the panel's current valueMode, clamped to 0..1000, e.g. 1000 stays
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
    int value = this.panel.valueSlider.getValue();
    value++;
    value = Math.min(1000, Math.max(value, 0));
    this.panel.effect.setValue((float) value, this.panel.valueMode, false);
    this.panel.updateData();
  }
}
