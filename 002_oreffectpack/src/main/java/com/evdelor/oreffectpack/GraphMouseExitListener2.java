/*
 * Hides the cursor readout when the mouse leaves the graph by resetting its position to (0, 0),
 * outside the readout's drawable area, and repainting it so the old label is cleared.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

/**
 * An implementation of MouseListener for the
 * filter frequency response display.
 */
final class GraphMouseExitListener2 extends MouseAdapter {
    private FilterResponsePanel2 graph;
    
    GraphMouseExitListener2(FilterResponsePanel2 graphPanel) {
	super();
	this.graph = Objects.requireNonNull(graphPanel);
    }
    
    @Override
    public final void mouseExited(MouseEvent event) {
	graph.filterPanel.cursorReadout.cursorX = 0;
	graph.filterPanel.cursorReadout.cursorY = 0;
	
	graph.filterPanel.cursorReadout.repaint();
    }   
}
