/*
 * Clears the graph's stored pointer position when the mouse leaves the response panel, then
 * repaints. A position of 0,0 falls outside the plot area, so the readout disappears.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

final class ShelvingFilterGraphMouseExitListener
		extends MouseAdapter {
	private FilterResponsePanel owner;

	ShelvingFilterGraphMouseExitListener(
			FilterResponsePanel owner) {
		super();
		this.owner = Objects.requireNonNull(owner);
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		owner.filterPanel.graph.cursorX = 0;
		owner.filterPanel.graph.cursorY = 0;
		owner.filterPanel.graph.repaint();
	}
}
