package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

/**
 * Moves the cursor readout of the graph with the mouse 
 */
final class GraphMouseMotionHandler extends MouseMotionAdapter {
	
    // instance variables ------------------------------------------------------------
	
	/** The graph being updated */ 
    private HighPassFilterGraph graph;
    
    // constructor -------------------------------------------------------------------
    
    /** Constructor */ 
    GraphMouseMotionHandler(HighPassFilterGraph graph) {
    	
    	super();
		Objects.requireNonNull(graph);
		this.graph = graph;
		
	} // GraphMouseMotionHandler(HighPassFilterGraph) 
    
    // methods -----------------------------------------------------------------------
    
	@Override
	public final void mouseMoved(MouseEvent event) {
		
		// The readout is laid out to fill the graph, so these graph coordinates serve it
		// unchanged.
		this.graph.owner.cursorReadout.cursorX = event.getX();
		this.graph.owner.cursorReadout.cursorY = event.getY();
		// The readout itself decides whether the point lies inside the plot area before it draws
		// any text.
		this.graph.owner.cursorReadout.repaint();
		
	} // mouseMoved(MouseEvent)

} // GraphMouseMotionHandler
