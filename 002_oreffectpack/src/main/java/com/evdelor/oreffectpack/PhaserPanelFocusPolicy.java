package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Keyboard order for the PhaserPanel: on the first tab the enable box, then each field and its
 * slider for rate, start, feedback and depth and their second copies; on the second tab spread,
 * offset and their second copies, dry mix and wet mix; then back to the enable box.
 */
class PhaserPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {

   private PhaserPanel panel;

   /**
    * Throws NullPointerException on a null panel. The panel's components are read at traversal
    * time, so they must exist before focus moves.
    */
   PhaserPanelFocusPolicy(PhaserPanel panel) {
      super();
      this.panel = Objects.requireNonNull(panel);
   }

   private Component[] order() {
      return new Component[] {
         panel.enabledBox,
         panel.rateField, panel.rateSlider, panel.startField, panel.startSlider,
         panel.feedbackField, panel.feedbackSlider, panel.depthField, panel.depthSlider,
         panel.rate2Field, panel.rate2Slider, panel.endField, panel.endSlider,
         panel.feedback2Field, panel.feedback2Slider, panel.depth2Field, panel.depth2Slider,
         panel.spreadField, panel.spreadSlider, panel.offsetField, panel.offsetSlider,
         panel.spread2Field, panel.spread2Slider, panel.offset2Field, panel.offset2Slider,
         panel.dryMixField, panel.dryMixSlider, panel.wetMixField, panel.wetMixSlider };
   }

   public Component getDefaultComponent(Container container) {
      return panel.enabledBox;
   }

   public Component getFirstComponent(Container container) {
      return panel.enabledBox;
   }

   public Component getLastComponent(Container container) {
      return panel.wetMixSlider;
   }

   /**
    * Any component not in the order moves forward to the enable box.
    */
   public Component getComponentAfter(Container container, Component component) {
      Component[] order = order();
      for (int i = 0; i < order.length; i++) {
         if (order[i] == component) {
            return order[(i + 1) % order.length];
         }
      }
      return panel.enabledBox;
   }

   /**
    * Exact reverse of getComponentAfter; any other component steps back to the wet mix slider.
    */
   public Component getComponentBefore(Container container, Component component) {
      Component[] order = order();
      for (int i = 0; i < order.length; i++) {
         if (order[i] == component) {
            return order[(i + order.length - 1) % order.length];
         }
      }
      return panel.wetMixSlider;
   }
}
