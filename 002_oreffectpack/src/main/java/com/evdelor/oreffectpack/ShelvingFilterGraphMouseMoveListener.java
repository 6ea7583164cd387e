/*
 * Copies each mouse-move position into the graph's cursor fields and repaints, so the frequency
 * and gain readout follows the pointer.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

final class ShelvingFilterGraphMouseMoveListener
		extends MouseMotionAdapter {
	private FilterResponsePanel owner;

	ShelvingFilterGraphMouseMoveListener(
			FilterResponsePanel owner) {
		super();
		this.owner = Objects.requireNonNull(owner);
	}

	@Override
	public final void mouseMoved(MouseEvent event) {
		owner.filterPanel.graph.cursorX = event.getX();
		owner.filterPanel.graph.cursorY = event.getY();
		owner.filterPanel.graph.repaint();
	}
}
