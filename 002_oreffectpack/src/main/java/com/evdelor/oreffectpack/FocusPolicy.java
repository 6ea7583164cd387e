/*
 * Fixes the keyboard focus cycle of a BandStopFilterPanel. Going forward, the order is order box,
 * linked checkbox, first frequency field, first slider, second field, second slider, and then back
 * to the order box. Going backward follows the exact reverse. A component outside this cycle leads
 * forward to the order box and backward to the linked checkbox. Both the first and the default
 * component are the order box, and the last is the second slider. The policy reads the panel's
 * package-private widgets on every call.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class FocusPolicy extends ContainerOrderFocusTraversalPolicy {

   private BandStopFilterPanel panel;

   FocusPolicy(BandStopFilterPanel _panel) {
      super();
      // A null panel throws NullPointerException here, so later lookups never fail on a missing
      // panel.
      panel = Objects.requireNonNull(_panel);
   }

   public Component getDefaultComponent(Container focusCycleRoot) {
      return panel.orderBox;
   }

   public Component getLastComponent(Container focusCycleRoot) {
      return panel.secondFrequencyControl.getSlider();
   }

   public Component getFirstComponent(Container focusCycleRoot) {
      return panel.orderBox;
   }

   public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
      if (aComponent == panel.linkedBox) {
         return panel.orderBox;
      } else if (aComponent == panel.orderBox) {
         return panel.secondFrequencyControl.getSlider();
      } else if (aComponent == panel.secondFrequencyControl.getSlider()) {
         return panel.secondFrequencyControl.getField();
      } else if (aComponent == panel.secondFrequencyControl.getField()) {
         return panel.frequencyControl.getSlider();
      } else if (aComponent == panel.frequencyControl.getSlider()) {
         return panel.frequencyControl.getField();
      } else if (aComponent == panel.frequencyControl.getField()) {
         return panel.linkedBox;
      }
      // An unrecognised component steps back to the linked checkbox, which is the one that
      // precedes the order box.
      return panel.linkedBox;
   }

   public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
      if (aComponent == panel.orderBox) {
         return panel.linkedBox;
      } else if (aComponent == panel.linkedBox) {
         return panel.frequencyControl.getField();
      } else if (aComponent == panel.frequencyControl.getField()) {
         return panel.frequencyControl.getSlider();
      } else if (aComponent == panel.frequencyControl.getSlider()) {
         return panel.secondFrequencyControl.getField();
      } else if (aComponent == panel.secondFrequencyControl.getField()) {
         return panel.secondFrequencyControl.getSlider();
      } else if (aComponent == panel.secondFrequencyControl.getSlider()) {
         return panel.orderBox;
      }
      // An unrecognised component moves forward to the order box, which starts the cycle.
      return panel.orderBox;
   }
}
