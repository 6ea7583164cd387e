package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

/**
 * Graph exit listener.
 * 
 * @see ConvolutionCursorOverlay
 */
final class ConvolutionGraphExitListener extends MouseAdapter 
{
	/**
	 * The Graph Panel to listen on.
	 */
	private ConvolutionGraphPanel graph;
	
	/**
	 * Create a new Listener.
	 * 
	 * @param parent		The Graph Panel
	 */
	ConvolutionGraphExitListener(final ConvolutionGraphPanel parent) 
	{
		super();
		graph = Objects.requireNonNull(parent);
	}
	
	@Override
	public final void mouseExited(final MouseEvent e) 
	{
		// 0,0 lies left of lastX, which is at least 5, and above 16, so the overlay then draws
		// nothing.
		graph.panel.valueHolder.mouseX = 0;
		graph.panel.valueHolder.mouseY = 0;
		
		graph.panel.valueHolder.repaint();
	}
}
