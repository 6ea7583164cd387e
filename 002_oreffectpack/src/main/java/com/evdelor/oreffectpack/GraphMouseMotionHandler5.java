package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

/**
 * Handler for mouse movement over graph.
 *
 */
final class GraphMouseMotionHandler5 extends MouseMotionAdapter {

	/**
	 * The graph showing frequency response.
	 */
	private ResponseGraphPanel graph;

	/**
	 * Constructor.
	 * @param responseGraphPanel Graphics panel.
	 */
	GraphMouseMotionHandler5(final ResponseGraphPanel responseGraphPanel) {
		super();
		this.graph = Objects.requireNonNull(responseGraphPanel);
	}

    @Override
	public final void mouseMoved(final MouseEvent me) {
		/*
		 * Update cursor coordinates
		 */
		this.graph.panel.readout.cursorX = me.getX();
		// These are coordinates in the graph's space. Only the readout is repainted, so moving the
		// mouse does not rebuild the response kernels.
		this.graph.panel.readout.cursorY = me.getY();
		/*
		 * Signal readout to move cursor
		 */
		this.graph.panel.readout.repaint();
	}

}
