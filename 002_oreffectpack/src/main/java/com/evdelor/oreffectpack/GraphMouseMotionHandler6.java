package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

/**
 * A GraphMouseMotionHandler6 listens for mouse-motion 
 * events (mouseMoved(), but not mouseDragged()) on the 
 * equalizer graph, stores the coordinates of the event 
 * in the cursor readout overlay of the owner of the 
 * graph, and repaints the overlay.
 * 
 * @see EqualizerGraphPanel3
 * @see CursorReadoutOverlay
 *
 */
final class GraphMouseMotionHandler6 extends MouseMotionAdapter
{

    /**
     * The graph whose cursor readout is updated.
     */
    private EqualizerGraphPanel3 graph = null;

    /**
     * Create a GraphMouseMotionHandler6 object.
     * @param inputPanel a panel containing the graph
     * @throws NullPointerException if panel is null
     */
    GraphMouseMotionHandler6
    (EqualizerGraphPanel3 inputPanel) {
        // Performs any needed initialization of the 
        // super-class:
        super(); 
        // A null graph is not allowed:
        Objects.requireNonNull(inputPanel);
        // A null graph fails here, when the handler is built, rather than on the first mouse move.
        this.graph = inputPanel;
    }

    /**
     * Store the current x,y coordinates of the cursor 
     * in the CursorReadoutOverlay's variables cursorX 
     * and cursorY and repaint the overlay.
     * 
     * @param e  the current event
     */
    @Override
    public final void
    mouseMoved(MouseEvent e)
    {	    
        // These are coordinates in the graph panel. They are valid for the overlay only because
        // the overlay fills the panel. mouseDragged is not overridden, so while a button is held
        // the readout stays at the last plain move.
        this.graph.owner.cursor.cursorX = e.getX();
        this.graph.owner.cursor.cursorY = e.getY();
        // The coordinates are stored before the repaint so that the repaint draws the new
        // position.
        this.graph.owner.cursor.repaint();   
    }
}
