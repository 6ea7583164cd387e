/*
 * Keeps the time graph overlay's pointX and pointY in step with the pointer over the time graph
 * panel, repainting the overlay after each update.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

final class EchoTimeGraphMouseMotionHandler extends MouseMotionAdapter {

   private EchoTimeGraphPanel panel;

   EchoTimeGraphMouseMotionHandler(final EchoTimeGraphPanel panel) {
      this.panel = Objects.requireNonNull(panel);
   }

   @Override
   public final void mouseMoved(final MouseEvent e) {
      panel.panel.timeGraph.pointX = e.getX();
      panel.panel.timeGraph.pointY = e.getY();
      panel.panel.timeGraph.repaint();
   }

   /**
    * Drags set the same coordinates as plain moves, so the overlay keeps following the pointer
    * while a button is held.
    */
   @Override
   public final void mouseDragged(final MouseEvent e) {
      panel.panel.timeGraph.pointX = e.getX();
      panel.panel.timeGraph.pointY = e.getY();
      panel.panel.timeGraph.repaint();
   }
}
