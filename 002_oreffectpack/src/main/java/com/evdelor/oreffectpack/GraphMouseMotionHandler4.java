/*
 * Copies each mouse-move position over the graph panel into the shared CursorReadout5 fields and
 * repaints the readout so it follows the cursor; GraphMouseExitHandler4 zeroes the same fields
 * when the mouse leaves.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

/**
  * Class that detects mouse motion and stores mouse (x, y) position for numerical readout.
  */
 final class GraphMouseMotionHandler4 extends MouseMotionAdapter {
     
     private EqualizerGraphPanel2 graph;

     GraphMouseMotionHandler4(EqualizerGraphPanel2 graphPanel) {
         super();
         Objects.requireNonNull(graphPanel);
         this.graph = graphPanel;
     }

     @Override
     public final void mouseMoved(final MouseEvent event) {
         graph.equalizerPanel.readout.mouseX = event.getX();
         graph.equalizerPanel.readout.mouseY = event.getY();
         graph.equalizerPanel.readout.repaint();
     }
 }
