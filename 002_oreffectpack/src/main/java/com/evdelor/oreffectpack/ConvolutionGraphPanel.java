/*
 * Draws the convolution impulse response as a min/max waveform on a labelled grid and hosts the
 * cursor overlay. The constructor creates the overlay, stores it in the owning panel's valueHolder
 * and registers motion and exit listeners that feed it mouse positions. Each paint recomputes the
 * left margin into panel.lastX and the right margin into panel.lastY. The overlay then reads those
 * values to map the cursor onto the same plot area.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * Graph Panel.
 * 
 * @see ConvolutionCursorOverlay
 * @see ConvolutionPanel#valueHolder
 */
final class ConvolutionGraphPanel extends JPanel {
	/**
	 * The Convolution panel this graph belongs to.
	 */
	final ConvolutionPanel panel;
	
	/**
	 * Create a new Panel.
	 * 
	 * @param panel	The Panel
	 * @param parent	The Convolution effect whose translator gives the tool tip
	 */
	ConvolutionGraphPanel(final ConvolutionPanel panel, final Convolution parent) {
		super();
		
		this.panel = Objects.requireNonNull(panel);
		
		setBackground(LAF.BACKGROUNDDARK);
		setToolTipText(parent.translator.get(new ObfuscatedString(new long[] { 
				-1915533754999944531L, 8365651823949207078L, 4034236005353553844L, 7109644969506929394L }).toString()));
		setPreferredSize(new Dimension(200, 200));
		
		final GridBagLayout LAYOUTMANAGER = new GridBagLayout();
		final GridBagConstraints GRAPHCONSTRAINTS = new GridBagConstraints();
		
		setLayout(LAYOUTMANAGER);
		
		// Replaces whatever overlay the owning panel held; the overlay's paint and both listeners
		// reach it through panel.valueHolder.
		panel.valueHolder = new ConvolutionCursorOverlay(panel);
		
		GRAPHCONSTRAINTS.weightx = 1.0;
		GRAPHCONSTRAINTS.weighty = 1.0;
		// Weights of 1 with BOTH make the overlay cover the whole graph, so the width and height
		// it uses in its own mapping equal the graph's.
		GRAPHCONSTRAINTS.fill = GridBagConstraints.BOTH;
		LAYOUTMANAGER.setConstraints(panel.valueHolder, GRAPHCONSTRAINTS);
		
		add(panel.valueHolder);
		
		addMouseMotionListener(new ConvolutionGraphMotionListener(this));
		addMouseListener(new ConvolutionGraphExitListener(this));
	}
	
	
	@Override
	public final void paintComponent(final Graphics g0)
	{
		super.paintComponent(g0);
		
		final Rectangle BOUNDS = getBounds();
		
		g0.setColor(LAF.BACKGROUNDDARK);
		g0.fillRect(0, 0, BOUNDS.width, BOUNDS.height);
		
		final Graphics2D G = (Graphics2D)g0;
		final Object saveAntialiasing = G.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		G.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		g0.setColor(LAF.GRID);
		g0.setFont(LAF.SMALLFONT);
		
		final Rectangle2D STRINGBOUNDS = g0.getFontMetrics().getStringBounds((new ObfuscatedString(new long[] { 
				-5559982715222099670L, 3110010852353245662L }).toString()), g0);
		
		// The left margin is the width of a fixed sample label plus 5 pixels; lastY, set below, is
		// a fixed 12-pixel right margin, and 16 pixels are kept above and below.
		panel.lastX = (int)STRINGBOUNDS.getWidth() + 5;
		final int YTEXTHEIGHT = (int)STRINGBOUNDS.getHeight();
		
		final int YMAGIC = (int)(g0.getFontMetrics().getLineMetrics((new ObfuscatedString(new long[] { 
				-5559982715222099670L, 3110010852353245662L }).toString()), g0).getHeight()- g0.getFontMetrics()
				.getLineMetrics((new ObfuscatedString(new long[] { 
						-5559982715222099670L, 3110010852353245662L }).toString()), g0).getAscent());
		
		panel.lastY = 12;
		final float GRAPHWIDTH = BOUNDS.width - panel.lastX - panel.lastY;
		final float GRAPHHEIGHT = BOUNDS.height - 32;
		
		
		
		for (int i = 0; i <= 4; i++)
		{
			// Five x labels split horizontalZoom seconds into quarters, in milliseconds; at zoom 1
			// they read 0, 250, 500, 750 and 1000.
			final String XLABEL = Integer.toString((int)(i * (1000 * panel.horizontalZoom / 4)));
			
			String label = XLABEL;
			
			if (i == 0)
			{
				label += new ObfuscatedString(new long[] { 
						8068988185618241625L, 2395946836820059718L }).toString();
			}
			
			final int XTEXTWIDTH = (int)g0.getFontMetrics().getStringBounds(label, g0).getWidth();
			
			g0.drawString(label, (int)(GRAPHWIDTH / 4 * i) + panel.lastX - XTEXTWIDTH / 2, BOUNDS.height- 2);
			
			if (i < 4)
			{
				g0.drawLine((int)(GRAPHWIDTH / 4 * i) + panel.lastX, 16, (int)(GRAPHWIDTH / 4 * i) + 
						panel.lastX, BOUNDS.height- 16);
			} 
			else 
			{
				// The last grid line is moved 1 pixel left so it stays inside the plot width.
				g0.drawLine((int)(GRAPHWIDTH / 4 * i) + panel.lastX - 1, 16, (int)(GRAPHWIDTH / 4 * i) +
						panel.lastX - 1, BOUNDS.height- 16);
			}
		}
		
		
		for (int i = 0; i <= 4; i++)
		{
			// Y labels run from verticalZoom down to its negative in halves; at zoom 1 they read
			// 1.0, 0.5, 0.0, -0.5 and -1.0.
			final String yLabel = Double.toString(Round.round((panel.verticalZoom - (panel.verticalZoom * i) / 2), 2));
			
			final int XTEXTWIDTH = (int)g0.getFontMetrics().getStringBounds(yLabel, g0).getWidth();
			
			g0.drawString(yLabel, panel.lastX - XTEXTWIDTH - 4, (int)((GRAPHHEIGHT / 4) * i) + (YTEXTHEIGHT - 
					YMAGIC) / 2 + 16);
			
			g0.drawLine(panel.lastX, (int)((GRAPHHEIGHT / 4) * i) + 16, BOUNDS.width- 1 - panel.lastY, 
					(int)((GRAPHHEIGHT / 4) * i) + 16);
		}
		
		if (panel.effect.getImpulseData() == null) 
		{
			return;
		}
		
		final int[] DATA = panel.effect.getImpulseData();
		final int DATALEN = DATA.length;
		
		int dPos = 0;
		
		g0.setColor(LAF.BLUELIGHT);
		
		boolean abortX = false;
		
		// each column shows the minimum and maximum of the samples it covers
		for (int graphX = 0 + panel.lastX; graphX < BOUNDS.width - panel.lastY && false == abortX; graphX++) {
			// This is the interleaved sample index where this column ends, so all channels share
			// one min and max. At width 400, lastX 40, zoom 1 and 44100 Hz stereo, a column covers
			// about 253 samples.
			int nextPos = (int)((graphX - panel.lastX) * panel.horizontalZoom / GRAPHWIDTH *
					panel.effect.sampleRate * panel.effect.channels);
			
			// Each column takes at least the sample at dPos, so when zoomed in past one sample per
			// column, the columns still advance through the data.
			float nextMax = DATA[dPos] / 2147483647f;
			float nextMin = DATA[dPos] / 2147483647f;
			
			dPos++;
			
			// Once the data runs out, the current column is not drawn and the outer loop stops.
			if (dPos >= DATALEN) {
				abortX = true;
			}
			
			while (dPos < nextPos && false == abortX) {
				nextMax = Math.max(nextMax, DATA[dPos] / 2147483647f);
				nextMin = Math.min(nextMin, DATA[dPos] / 2147483647f);
				dPos++;
				
				if (dPos >= DATALEN) {
					abortX = true;
				}
			}
			
			if (false == abortX) {
				// Values map around the middle as y = (height-32)/2 -
				// GRAPHHEIGHT*v/(2*verticalZoom) + 16, clamped to 16..height-16; at height 232 and
				// zoom 1, a value of 0.5 lands at 116 - 50 = 66.
				g0.drawLine(graphX, Math.max(Math.min((int)((BOUNDS.height - 32) / 2 - GRAPHHEIGHT * nextMin / 
						(2 * panel.verticalZoom) + 16), BOUNDS.height- 16), 16), graphX, Math.max(Math.min((int)((BOUNDS.height - 32) / 2 - GRAPHHEIGHT * nextMax / (2 * 
								panel.verticalZoom) + 16), BOUNDS.height- 16), 16));
			}
		}
		
		G.setRenderingHint(RenderingHints.KEY_ANTIALIASING, saveAntialiasing);
	}
}
