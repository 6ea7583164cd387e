package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

/**
 * A GraphMouseExitHandler6 determines when the mouse
 * cursor leaves the equalizer graph panel, resets the 
 * coordinates stored in the cursor readout overlay to 
 * 0,0 and repaints the overlay.
 * 
 * @see EqualizerGraphPanel3
 * @see CursorReadoutOverlay
 *
 */
final class GraphMouseExitHandler6 extends MouseAdapter
{

    /**
     * The graph whose cursor readout is updated.
     */
    private EqualizerGraphPanel3 graph = null;

    /**
     * Create a GraphMouseExitHandler6 object.
     * @param inputPanel a panel containing the graph
     * @throws NullPointerException if panel is null
     */
    GraphMouseExitHandler6
    (EqualizerGraphPanel3 inputPanel) {
        // Performs any needed initialization of the 
        // super-class:
        super(); 
        // A null graph is not allowed:
        Objects.requireNonNull(inputPanel);
        // A null graph fails here, when the handler is built, rather than on the first exit.
        this.graph = inputPanel;
    }

    /**
     * Resetting to 0,0 hides the readout. After the graph has painted once, plotLeft is at least
     * 5, so x 0 fails the overlay's bounds test.
     */
    @Override
    public final void mouseExited(MouseEvent e)
    {        
        this.graph.owner.cursor.cursorX = 0;
        this.graph.owner.cursor.cursorY =  0;
        this.graph.owner.cursor.repaint();
    }
}
