/*
 * Sets the readout position to (0,0) when the mouse leaves the graph and repaints it.
 * CursorReadout treats that position as out of bounds, so its text disappears.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

final class CurveExitListener extends MouseAdapter {

	private CurveGraphPanel panel;
	
	CurveExitListener(CurveGraphPanel panel) {
		
		super();
		
		Objects.requireNonNull(panel);
		this.panel = panel;
		
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		
		panel.plot.mouseX = 0;
		panel.plot.mouseY = 0;
		panel.plot.repaint();
		
	}
	
}
