/*
 * Copies each mouse-move position over the gain graph panel into the overlay's pointX and pointY,
 * then repaints it. Only plain moves are tracked here, not drags.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

final class EchoGainGraphMouseMotionHandler extends MouseMotionAdapter {

   private EchoGainGraphPanel panel;

   EchoGainGraphMouseMotionHandler(final EchoGainGraphPanel panel) {
      this.panel = Objects.requireNonNull(panel);
   }

   @Override
   public final void mouseMoved(final MouseEvent e) {
      panel.panel.gainGraph.pointX = e.getX();
      panel.panel.gainGraph.pointY = e.getY();
      panel.panel.gainGraph.repaint();
   }
}
