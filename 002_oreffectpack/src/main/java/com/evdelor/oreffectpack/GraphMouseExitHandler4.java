package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

/**
  * Class that detects when mouse exits EqualizerGraphPanel2 and clears mouse (x, y) position in numerical readout.
  */
 final class GraphMouseExitHandler4 extends MouseAdapter {
     
     private EqualizerGraphPanel2 graph;

     GraphMouseExitHandler4(EqualizerGraphPanel2 graphPanel) {
         super();
         Objects.requireNonNull(graphPanel);
         this.graph = graphPanel;
     }
     
     @Override
     public final void mouseExited(MouseEvent event) {
         // Zero is left of leftMargin, which is at least 5 after a paint, so the readout then
         // draws nothing.
         graph.equalizerPanel.readout.mouseX = 0;
         graph.equalizerPanel.readout.mouseY = 0;
         graph.equalizerPanel.readout.repaint();
     }
 }
