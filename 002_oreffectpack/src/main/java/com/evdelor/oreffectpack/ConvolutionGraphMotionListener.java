package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

/**
 * Graph motion listener.
 * 
 * @see ConvolutionCursorOverlay
 */
final class ConvolutionGraphMotionListener extends MouseMotionAdapter 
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
	ConvolutionGraphMotionListener(final ConvolutionGraphPanel parent) 
	{
		super();
		graph = Objects.requireNonNull(parent);
	}
	
	@Override
	public final void mouseMoved(final MouseEvent e) 
	{
		// Coordinates are stored unchanged because the overlay covers the whole graph; only the
		// overlay is repainted.
		graph.panel.valueHolder.mouseX = e.getX();
		graph.panel.valueHolder.mouseY = e.getY();

		graph.panel.valueHolder.repaint();
	}
}
