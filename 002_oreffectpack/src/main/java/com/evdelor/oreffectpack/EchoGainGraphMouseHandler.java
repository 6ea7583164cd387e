/*
 * When the pointer leaves the gain graph panel, resets the overlay's pointX and pointY to 0 and
 * repaints it so the overlay redraws with that reset position.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

final class EchoGainGraphMouseHandler extends MouseAdapter {

   private EchoGainGraphPanel panel;

   EchoGainGraphMouseHandler(final EchoGainGraphPanel panel) {
      this.panel = Objects.requireNonNull(panel);
   }

   @Override
   public final void mouseExited(final MouseEvent e) {
      panel.panel.gainGraph.pointX = 0;
      panel.panel.gainGraph.pointY = 0;
      panel.panel.gainGraph.repaint();
   }
}
