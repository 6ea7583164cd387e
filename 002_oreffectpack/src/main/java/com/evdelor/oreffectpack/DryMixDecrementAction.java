/*
 * Lowers the echo panel's dry mix by five slider steps, sends it to the effect as a fraction, then
 * lets updateData resync the controls.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DryMixDecrementAction
  extends AbstractAction {
  private BouncingEchoPanel panel;

  DryMixDecrementAction(final BouncingEchoPanel newPanel) {
    super();
    this.panel = Objects.requireNonNull(newPanel);
  }

  @Override
  public final void actionPerformed(final ActionEvent ae) {
    int value = this.panel.dryMixSlider.getValue();
    value -= 5;
    // Clamped to 0..100, e.g. slider 3 gives -2, then 0, sent as 0.0; slider 50 gives 45, sent as
    // 0.45.
    value = (int) Math.min(100.0F, Math.max(value, 0.0F));
    this.panel.effect.setDryMix(
      (float) Round.round((float) value / 100.0F, 2), false);
    this.panel.updateData();
  }
}
