/*
 * Paints a readout of the frequency and level under a cursor position over a spectrum panel,
 * mapping pixels to hertz and decibels through the panel's left margin and fixed borders, and only
 * when Version.NEXT_VERSION is set.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

final class FilterCursorOverlay extends JComponent
{

	private BandStopFilterPanel spectrumPanel;
	/**
	 * Cursor position in this component's pixels, read on each repaint.
	 */
	public int cursorX = 0;
	public int cursorY = 0;

	FilterCursorOverlay(BandStopFilterPanel spectrumPanel)
	{
		super();
		Objects.requireNonNull(spectrumPanel);
		this.spectrumPanel = spectrumPanel;
	}

	@Override
	protected final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (!Version.NEXT_VERSION)
		{
			return;
		}

		int xBoarder = 10;
		int yBoarder = 16;

		// Nothing is drawn outside the plot area, so the mappings below stay within their ranges.
		if (cursorX < spectrumPanel.leftMargin ||
			cursorX > this.getWidth() - xBoarder ||
			cursorY < yBoarder ||
			cursorY > this.getHeight() - yBoarder) {
			return;
		}

		g.setFont(LAF.MEDIUMFONT);

		// x maps logarithmically onto 20 Hz .. 20 kHz, y linearly onto +20 .. -60 dB
		float freq = (float)(20*Math.pow(1000, (float)(cursorX - spectrumPanel.leftMargin)/(this.getWidth() - spectrumPanel.leftMargin - xBoarder)));

		// With yBoarder 16, cursorY 16 gives +20 dB and getHeight() - 16 gives -60 dB.
		float db = 20.f - 80*(float)(cursorY - yBoarder)/(this.getHeight() - 2*yBoarder);
		db = (float)Round.round(db, 1);

		String cursorText = Math.round(freq) + " Hz, " + db + " dB";

		g.setColor(Color.white);

		int textLength = (int)g.getFontMetrics().getStringBounds(cursorText, g).getWidth();
		// textLength now holds the x of the text's right end.
		textLength += cursorX;
		if (textLength <= getWidth())
		{
			g.drawString(cursorText, cursorX, cursorY);
		}
		else
		{
			// Shifts the text left by its overhang, so its right end meets the component's right
			// edge.
			g.drawString(cursorText, cursorX - (textLength - getWidth()), cursorY);
		}
	}
}
