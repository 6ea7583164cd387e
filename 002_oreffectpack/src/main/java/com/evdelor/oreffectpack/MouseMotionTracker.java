/*
 * Copies each mouse-move position onto the graph panel's shared cursor overlay and then repaints
 * only that overlay, so it can follow the pointer.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

final class MouseMotionTracker extends MouseMotionAdapter {
	private FrequencyResponsePanel2 graph;

	MouseMotionTracker(FrequencyResponsePanel2 graph) {
		this.graph = Objects.requireNonNull(graph);
	}

	@Override
	public final void mouseMoved(MouseEvent event) {
		this.graph.panel.overlay.cursorX = event.getX();
		this.graph.panel.overlay.cursorY = event.getY();
		this.graph.panel.overlay.repaint();
	}
}
