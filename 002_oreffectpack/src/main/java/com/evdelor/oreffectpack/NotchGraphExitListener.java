package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

/**
 * Exit listener to reset the cursor readout when the mouse leaves a notch response curve graph region
 *
 */
final class NotchGraphExitListener extends MouseAdapter {
    /**
     * Parent notch response graph component.
     */
    private NotchResponseGraph graph;
    
     /**
     * Constructor.
     * @param graph parent notch response graph component.
     */
    NotchGraphExitListener(final NotchResponseGraph graph) {
    	super();

        Objects.requireNonNull(graph);
        this.graph = graph;
    }


    /**
     * Used to reset the cursor readout when the mouse stops tracking it.
     * @param event a mouse exit event
     */        
	@Override
	public final void mouseExited(final MouseEvent event) {
		// (0, 0) lies above the 16 px top margin, so the readout's bounds check fails and no text
		// is drawn.
		graph.panel.cursorReadout.cursorX = 0;
		graph.panel.cursorReadout.cursorY = 0;
		// The repaint clears any previous readout text.
		graph.panel.cursorReadout.repaint();
	}
}
