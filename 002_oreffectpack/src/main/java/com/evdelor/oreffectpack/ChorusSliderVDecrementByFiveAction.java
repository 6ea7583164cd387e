package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Decreases the level of the minLeft value by five.
 *
 */
final class ChorusSliderVDecrementByFiveAction extends AbstractAction {

 private ChorusPanel panel;

 /**
  * Initializes the action with the panel reference.
  *
  * @param panel {@link ChorusPanel} reference that gets called on action execution.
  */
 ChorusSliderVDecrementByFiveAction(final ChorusPanel panel) {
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
  int val = panel.minLeftSlider.getValue() - 5;
  // Clamped to 5 to 105 in float, then cast back; a slider at 8 gives 3, which becomes 5.
  val = (int)Math.min(5.0f + 100.0f, Math.max(val, 5.0f));
  panel.effect.setMinLeft(val, false);
  panel.updateData();
 } /* actionPerformed(ActionEvent) */
}
