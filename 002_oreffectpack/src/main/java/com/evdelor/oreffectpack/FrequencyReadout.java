/*
 * Paints a frequency and level readout at a stored cursor position over the reverb panel's graph,
 * and only while Version.NEXT_VERSION is true. Callers set cursorX and cursorY and then repaint.
 * paintComponent maps x onto a logarithmic 20 Hz to 20 kHz scale starting at the panel's
 * graphLeftMargin, and y onto a linear +20 to -20 dB scale. It then shifts the text so that it
 * stays inside the component.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

final class FrequencyReadout extends JComponent {
	/**
	 * Cursor position in this component's pixels, which is written from outside before a repaint.
	 */
	public int cursorX = 0;
	public int cursorY = 0;

	private ReverbPanel panel;

//-----------------------------------------------------------------------------	

	public FrequencyReadout(ReverbPanel aPanel) {
		panel = Objects.requireNonNull(aPanel);
	}

//-----------------------------------------------------------------------------	

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!Version.NEXT_VERSION) {
			return;
		}
		// The readout is drawn only when the cursor is right of graphLeftMargin and at least 16
		// pixels above the bottom edge.
		if ((cursorX < panel.graphLeftMargin) || (cursorX > getWidth())) {
			return;
		}
		if ((cursorY < 0) || (cursorY > getHeight() - 16)) {
			return;
		}
		g.setFont(LAF.MEDIUMFONT);
		// The exponent runs from 0 at the margin to 1 at the last column. With graphLeftMargin 40
		// and width 641, x 340 gives 300/600 = 0.5 and 20*1000^0.5 ≈ 632 Hz.
		int cursorFreq = Math.round((float) (20.0*Math.pow(1000.0, ((float)cursorX - panel.graphLeftMargin)/(getWidth() - panel.graphLeftMargin - 1))));
		String readoutText = cursorFreq + " Hz, " + (float) Round.round(20.0f - (40.0f*cursorY)/(getHeight() - 16), 1) + " dB"; 
		g.setColor(Color.white);
		int readoutWidth = (int) g.getFontMetrics().getStringBounds(readoutText, g).getWidth();
		int readoutHeight = (int) g.getFontMetrics().getStringBounds(readoutText, g).getHeight();
		// Text that would run past the right edge is shifted left by the overflow. Text that would
		// rise above the top is moved down so its baseline sits at the text height.
		if (cursorX + readoutWidth <= getWidth()) {
			if (cursorY - readoutHeight > 0) {
				g.drawString(readoutText, cursorX, cursorY);
			}
			else {
				g.drawString(readoutText, cursorX, cursorY + (readoutHeight - cursorY));
			}
		}
		else {
			if (cursorY - readoutHeight > 0) {
				g.drawString(readoutText, cursorX - (cursorX + readoutWidth - getWidth()), cursorY);
			}
			else {
				g.drawString(readoutText, cursorX - (cursorX + readoutWidth - getWidth()), cursorY + (readoutHeight - cursorY));
			}
		}
	}
}
