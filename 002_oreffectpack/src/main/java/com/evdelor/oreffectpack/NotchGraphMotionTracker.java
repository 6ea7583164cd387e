package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

/**
 * Motion listener that tracks motion of the mouse within the response curve display for the notch.
 *
 */
final class NotchGraphMotionTracker extends MouseMotionAdapter {
    /**
     * Parent notch response graph component.
     */
    private NotchResponseGraph graph;

    /**
     * Constructor.
     * @param graph parent notch response graph component.
     */
    NotchGraphMotionTracker(final NotchResponseGraph graph) {
    	super();

        Objects.requireNonNull(graph);
        this.graph = graph;
    }

    
    /**
     * Used to track mouse movement across a notch response display.
     * @param event a mouse movement event
     */        
	@Override
	public final void mouseMoved(final MouseEvent event) {
		// Raw graph coordinates are used as they are, because the readout fills the graph.
		graph.panel.cursorReadout.cursorX = event.getX();
		graph.panel.cursorReadout.cursorY = event.getY();
		
		// Only the readout repaints, so mouse movement never recomputes the response curve.
		graph.panel.cursorReadout.repaint();
	}
}
