package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

// This class is a mouse event handler for the LowPassFilterGraph class.
final class LowPassFilterGraphMouseExitHandler extends MouseAdapter
{
   private LowPassFilterGraph graph;
   
   // Constructs a LowPassFilterGraphMouseExitHandler.
   LowPassFilterGraphMouseExitHandler(LowPassFilterGraph owner)
   {
      graph = Objects.requireNonNull(owner);
   }
   
   @Override
   public final void mouseExited(MouseEvent evt)
   {
      // Resetting to 0, 0 hides the readout, since x 0 is left of the margin and y 0 above the top
      // line.
      graph.panel.filterState.mouseX = 0;
      graph.panel.filterState.mouseY = 0;
      graph.panel.filterState.repaint();
   }
}
