package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

/**
 * Clears the cursor readout of the graph when the mouse leaves it 
 */
final class GraphMouseExitHandler extends MouseAdapter {
	
    // instance variables ------------------------------------------------------------
	
	/** The graph being cleared */ 
    private HighPassFilterGraph graph;
    
    // constructor -------------------------------------------------------------------
    
    /** Constructor */ 
    GraphMouseExitHandler(HighPassFilterGraph graph) {
    	
    	super();
		Objects.requireNonNull(graph);
		this.graph = graph;
		
	} // GraphMouseExitHandler(HighPassFilterGraph) 
    
    // methods -----------------------------------------------------------------------
    
    @Override
	public final void mouseExited(MouseEvent event) {
		
		// plotLeft is at least 5, so x = 0 is always left of the plot. The readout then returns
		// before drawing and its text disappears.
		this.graph.owner.cursorReadout.cursorX = 0;
		this.graph.owner.cursorReadout.cursorY = 0;
		this.graph.owner.cursorReadout.repaint();
		
	} // mouseExited(MouseEvent)

} // GraphMouseExitHandler
