/*
 * Copies each mouse move or drag position on the graph panel into its CursorReadout and repaints
 * it, so the dB readout follows the pointer even while a button is held.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

final class CurveMotionListener extends MouseMotionAdapter {

	private CurveGraphPanel panel;
	
	CurveMotionListener(CurveGraphPanel panel) {
		
		super();
		
		Objects.requireNonNull(panel);
		this.panel = panel;
		
	}
	
	@Override
	public final void mouseMoved(MouseEvent e) {
		
		panel.plot.mouseX = e.getX();
		panel.plot.mouseY = e.getY();
		panel.plot.repaint();
		
	}
	
	@Override
	public final void mouseDragged(MouseEvent e) {
		
		panel.plot.mouseX = e.getX();
		panel.plot.mouseY = e.getY();
		panel.plot.repaint();
		
	}
	
}
