package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

// This class is a mouse event handler for the LowPassFilterGraph class.
final class LowPassFilterGraphMouseMotionHandler extends MouseMotionAdapter
{
   private LowPassFilterGraph graph;
   
   // Constructs a LowPassFilterGraphMouseMotionHandler.
   LowPassFilterGraphMouseMotionHandler(LowPassFilterGraph owner)
   {
      graph = Objects.requireNonNull(owner);
   }
   
   @Override
   public final void mouseMoved(MouseEvent evt)
   {
      // Stores raw component coordinates; GraphCursorReadout decides whether the point lies in the
      // plot.
      graph.panel.filterState.mouseX = evt.getX();
      graph.panel.filterState.mouseY = evt.getY();
      graph.panel.filterState.repaint();
   }
}
