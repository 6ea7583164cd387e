package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Decreases the level of the minRight value by five.
 *
 */
final class ChorusSliderXDecrementByFiveAction extends AbstractAction {

 private ChorusPanel panel;

 /**
  * Initializes the action with the panel reference.
  *
  * @param panel {@link ChorusPanel} reference that gets called on action execution.
  */
 ChorusSliderXDecrementByFiveAction(final ChorusPanel panel) {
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
  int val = panel.minRightSlider.getValue() - 5;
  // Clamped to 5 to 105 in float, then cast back; a slider at 7 gives 2, which becomes 5.
  val = (int)Math.min(5.0f + 100.0f, Math.max(val, 5.0f));
  panel.effect.setMinRight(val, false);
  panel.updateData();
 } /* actionPerformed(ActionEvent) */
}
