/*
 * When the pointer leaves the time graph panel, resets the overlay's pointX and pointY to 0 and
 * repaints it so the overlay redraws with that reset position.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

final class EchoTimeGraphMouseHandler extends MouseAdapter {

   private EchoTimeGraphPanel panel;

   EchoTimeGraphMouseHandler(final EchoTimeGraphPanel panel) {
      this.panel = Objects.requireNonNull(panel);
   }

   @Override
   public final void mouseExited(final MouseEvent e) {
      panel.panel.timeGraph.pointX = 0;
      panel.panel.timeGraph.pointY = 0;
      panel.panel.timeGraph.repaint();
   }
}
