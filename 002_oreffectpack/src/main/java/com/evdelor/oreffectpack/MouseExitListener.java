/*
 * Clears the owner panel overlay's cursor coordinates to 0,0 and repaints it when the mouse leaves
 * the watched component; the constructor rejects a null owner panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

final class MouseExitListener extends MouseAdapter {
   private FrequencyResponsePanel2 owner;

   MouseExitListener(FrequencyResponsePanel2 panel) {
      Objects.requireNonNull(panel);
      this.owner = panel;
   }

   @Override
   public final void mouseExited(MouseEvent evt) {
      // Reset the cursor position once the mouse leaves
      this.owner.panel.overlay.cursorX = 0;
      this.owner.panel.overlay.cursorY = 0;
      this.owner.panel.overlay.repaint();
   }
}
