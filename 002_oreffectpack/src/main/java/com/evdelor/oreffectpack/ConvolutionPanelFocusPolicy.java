package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Fixed tab order for the panel: browse button, gain field, gain slider, then back to the browse
 * button.
 */
class ConvolutionPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {

   private ConvolutionPanel panel;

   ConvolutionPanelFocusPolicy(ConvolutionPanel _panel) {
      super();
      panel = Objects.requireNonNull(_panel);
   }

   public Component getDefaultComponent(Container focusCycleRoot) {
      return panel.browseButton;
   }

   public Component getLastComponent(Container focusCycleRoot) {
      return panel.gainSlider;
   }

   public Component getFirstComponent(Container focusCycleRoot) {
      return panel.browseButton;
   }

   /**
    * Exact reverse of getComponentAfter.
    */
   public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
      if (aComponent == panel.gainSlider) {
         return panel.gainField;
      } else if (aComponent == panel.gainField) {
         return panel.browseButton;
      }
      return panel.gainSlider;
   }

   /**
    * Any component not in the cycle moves forward to the browse button.
    */
   public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
      if (aComponent == panel.browseButton) {
         return panel.gainField;
      } else if (aComponent == panel.gainField) {
         return panel.gainSlider;
      }
      return panel.browseButton;
   }
}
