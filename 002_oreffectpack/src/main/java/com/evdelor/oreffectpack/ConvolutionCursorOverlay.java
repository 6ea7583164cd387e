package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

/**
 * Draw a descriptor of the cursor's position on the Convolution graph.
 */
final class ConvolutionCursorOverlay extends JComponent {
	/**
	 * The mouse x position recorded last.
	 */
	public int mouseX = 0;
	
	/**
	 * The mouse y position recorded last.
	 */
	public int mouseY = 0;
	
	/**
	 * The Panel that this Overlay is the cursor of.
	 */
	private ConvolutionPanel panel;
	
	/**
	 * Creates a new Overlay.
	 * 
	 * @param panel		The Panel
	 */
	ConvolutionCursorOverlay(final ConvolutionPanel panel) 
	{
		super();
		this.panel = Objects.requireNonNull(panel);
	}
	
	/**
	 * Paint the cursor's position.
	 * 
	 * @param g		The Graphics
	 */
	@Override
	protected final void paintComponent(final Graphics g)
	{
		super.paintComponent(g);
		
		if (false == Version.NEXT_VERSION) return;
		
		// only inside the plotted area
		if (mouseX < panel.lastX || mouseX > getWidth() - panel.lastY || mouseY < 16 || mouseY > getHeight() - 16) {
			return;
		}
		
		g.setFont(LAF.MEDIUMFONT);
		
		// Time is in ms across the plot width, and amplitude runs from 1 at the top to -1 at the
		// bottom. At height 200, mouseY 58 reads 0.5.
		final String CURSORINFO = 
				Math.round((mouseX - panel.lastX) * panel.horizontalZoom * 1000 / (getWidth() - 
						panel.lastX - panel.lastY)) + " ms, " + (float) Round.round(1 - 
							(float)(mouseY - 16) * 2 / (getHeight() - 32), 1);
		
		g.setColor(Color.white);
		
		final int CURSORINFOWIDTH = (int)g.getFontMetrics().getStringBounds(CURSORINFO, g).getWidth();
		
		// Text that would pass the right edge is shifted left to end at it, i.e. drawn at
		// getWidth() minus its width.
		if (mouseX + CURSORINFOWIDTH <= getWidth()) 
		{
			g.drawString(CURSORINFO, mouseX, mouseY);
		} 
		else 
		{
			g.drawString(CURSORINFO, mouseX - ((mouseX + CURSORINFOWIDTH) - getWidth()), mouseY);
		}
	}
}
