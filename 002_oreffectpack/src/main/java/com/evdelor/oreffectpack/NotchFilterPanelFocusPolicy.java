/*
 * Gives the NotchFilterPanel a fixed, cyclic Tab order that does not depend on the order of
 * components in the container. Forward and backward moves find the given component in a freshly
 * built array and step one place with wrap-around. A component not in the list sends focus to the
 * centre field in either direction.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Tab order of the NotchFilterPanel: centre field and slider, bandwidth field and slider, spread
 * field and slider, the linked box, then back to the centre field.
 */
class NotchFilterPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {

   private NotchFilterPanel panel;

   NotchFilterPanelFocusPolicy(NotchFilterPanel panel) {
      super();
      this.panel = Objects.requireNonNull(panel);
   }

   /**
    * Reads the panel's fields on every call, so the order uses whatever components the panel holds
    * at that moment.
    */
   private Component[] order() {
      return new Component[] { panel.centerText, panel.centerSlider, panel.bandwidthText,
         panel.bandwidthSlider, panel.spreadText, panel.spreadSlider, panel.linkedCheckBox };
   }

   public Component getComponentAfter(Container container, Component component) {
      Component[] o = order();
      for(int i = 0; i < o.length; i++) {
         if(o[i] == component) {
            return o[(i + 1) % o.length];
         }
      }
      return o[0];
   }

   public Component getComponentBefore(Container container, Component component) {
      Component[] o = order();
      for(int i = 0; i < o.length; i++) {
         if(o[i] == component) {
            // Adding o.length before the modulo keeps the index non-negative: from the centre
            // field, i = 0 and (0 + 7 - 1) % 7 = 6, the linked box.
            return o[(i + o.length - 1) % o.length];
         }
      }
      return o[0];
   }

   public Component getFirstComponent(Container container) {
      return panel.centerText;
   }

   public Component getLastComponent(Container container) {
      return panel.linkedCheckBox;
   }

   public Component getDefaultComponent(Container container) {
      return panel.centerText;
   }
}
