package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

/**
 * Handler for mouse leaving graph.
 *
 */
final class GraphMouseExitHandler5 extends MouseAdapter {

	/**
	 * The graph showing frequency response.
	 */
	private ResponseGraphPanel graph;

	/**
	 * Constructor.
	 * @param responseGraphPanel Graphics panel.
	 */
	GraphMouseExitHandler5(final ResponseGraphPanel responseGraphPanel) {
		super();
		this.graph = Objects.requireNonNull(responseGraphPanel);
	}

    @Override
	public final void mouseExited(final MouseEvent me) {
		/*
		 * Reset cursor coordinates
		 */
		this.graph.panel.readout.cursorX = 0;
		// The cursor is reset to 0,0 instead of being left at its last position, then the readout
		// is repainted so it updates without another mouse move.
		this.graph.panel.readout.cursorY = 0;
		this.graph.panel.readout.repaint();
	}

}
