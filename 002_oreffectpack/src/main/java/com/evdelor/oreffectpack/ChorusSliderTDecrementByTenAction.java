package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Decreases the level of the maxRight value by ten.
 *
 */
final class ChorusSliderTDecrementByTenAction extends AbstractAction {

 private ChorusPanel panel;

 /**
  * Initializes the action with the panel reference.
  *
  * @param panel {@link ChorusPanel} reference that gets called on action execution.
  */
 ChorusSliderTDecrementByTenAction(final ChorusPanel panel) {
  this.panel = Objects.requireNonNull(panel);
 }

 /**
  * Gathers the ChorusPanel slider's value and decrements it.
  *
  * @param e action event info
  */
 @Override
 public final void actionPerformed(final ActionEvent e) {
  // Steps from the slider's current position rather than from the effect's stored value.
  int val = panel.maxRightSlider.getValue() - 10;
  // Clamped to 10 to 210 in float, then cast back; a slider at 18 gives 8, which becomes 10.
  val = (int)Math.min(10.0f + 200.0f, Math.max(val, 10.0f));
  panel.effect.setMaxRight(val, false);
  panel.updateData();
 } /* actionPerformed(ActionEvent) */
}
