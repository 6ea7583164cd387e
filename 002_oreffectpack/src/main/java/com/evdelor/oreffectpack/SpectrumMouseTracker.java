/*
 * Copies each pointer position into mouseX and mouseY on the panel's display component and
 * repaints it, so its cursor label follows the pointer. It tracks plain moves only, not drags.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

// Update the display of the component when mouse moved around.

final class SpectrumMouseTracker extends MouseMotionAdapter {
	
	private SpectrumMonitorPanel panel;
	
	SpectrumMouseTracker (SpectrumMonitorPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}
	
	@Override public final void mouseMoved (final MouseEvent e) {
		panel.display.mouseX=e.getX();
		panel.display.mouseY=e.getY();
		panel.display.repaint();
	}
}
