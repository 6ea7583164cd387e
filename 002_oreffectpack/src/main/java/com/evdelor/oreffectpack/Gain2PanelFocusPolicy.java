/*
 * Keyboard focus in a Gain2Panel cycles between its gain field and gain slider, read from the
 * panel's fields on every call, so both must be set before focus moves.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Tab order for the Gain2Panel: the gain field, then the gain slider, then back to the field.
 */
class Gain2PanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {

   private Gain2Panel panel;

   Gain2PanelFocusPolicy(Gain2Panel panel) {
      super();
      // A null panel throws here rather than on the first focus change.
      this.panel = Objects.requireNonNull(panel);
   }

   public Component getDefaultComponent(Container focusCycleRoot) {
      return panel.gainField;
   }

   public Component getFirstComponent(Container focusCycleRoot) {
      return panel.gainField;
   }

   public Component getLastComponent(Container focusCycleRoot) {
      return panel.gainSlider;
   }

   public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
      if (aComponent == panel.gainField) {
         return panel.gainSlider;
      }
      // The slider, and any component outside the pair, go to the field.
      return panel.gainField;
   }

   public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
      if (aComponent == panel.gainSlider) {
         return panel.gainField;
      }
      // The field, and any component outside the pair, go to the slider.
      return panel.gainSlider;
   }
}
