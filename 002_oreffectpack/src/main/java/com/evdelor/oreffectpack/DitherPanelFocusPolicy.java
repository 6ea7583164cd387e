/*
 * Sets the keyboard focus order of a DitherPanel. It reads the panel's six controls through the
 * panel on every call, so it follows the panel's current fields.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Tab order of the DitherPanel: the distribution buttons, the shaping box, then the level
 * buttons, and back to the first distribution button.
 */
class DitherPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {

   private DitherPanel panel;

   DitherPanelFocusPolicy(DitherPanel panel) {
      super();
      // A null panel is rejected here, when the policy is built, rather than at the first focus
      // move.
      this.panel = Objects.requireNonNull(panel);
   }

   private Component[] order() {
      return new Component[] { panel.uniformButton, panel.triangularButton, panel.shapingBox,
         panel.level1Button, panel.level2Button, panel.level3Button };
   }

   /**
    * A component not in the list yields the first button, and after the last level button the
    * modulo returns to the first one.
    */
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
            // Adding the length keeps the index non-negative, so the control before the first
            // button is level3Button.
            return o[(i + o.length - 1) % o.length];
         }
      }
      return o[0];
   }

   public Component getFirstComponent(Container container) {
      return panel.uniformButton;
   }

   public Component getLastComponent(Container container) {
      return panel.level3Button;
   }

   public Component getDefaultComponent(Container container) {
      return panel.uniformButton;
   }
}
