/*
 * Follows the mouse over the graph: each move copies the event's x and y into the readout's cursor
 * fields and repaints it, so the label is recomputed at the pointer.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

/**
 * An implementation of MouseMotionListener for the
 * filter frequency response display.
 */
final class GraphMouseMotionListener2 extends MouseMotionAdapter {
    private FilterResponsePanel2 graph;
    
    GraphMouseMotionListener2(FilterResponsePanel2 graphPanel) {
	super();
	this.graph = Objects.requireNonNull(graphPanel);
    }
    
    @Override
    public final void mouseMoved(MouseEvent event) {
	graph.filterPanel.cursorReadout.cursorX = event.getX();
	graph.filterPanel.cursorReadout.cursorY = event.getY();
	
	graph.filterPanel.cursorReadout.repaint();
    }
}
