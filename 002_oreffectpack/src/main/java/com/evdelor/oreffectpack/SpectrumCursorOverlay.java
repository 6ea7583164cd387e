/*
 * Draws a white label at the pointer with the frequency and level under it. It reads the public
 * mouseX and mouseY fields, which callers set before repainting.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

//SpectrumCursorOverlay - Draw mouse cursor label location chart.

final class SpectrumCursorOverlay extends JComponent {
	
	private SpectrumMonitorPanel panel;
	
	public SpectrumCursorOverlay (SpectrumMonitorPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}

	public int mouseX=0, mouseY=0;
	@Override protected final void paintComponent (Graphics g) {
		super.paintComponent(g);
		if (panel.monitor==null)
			return;

		// Chart margins
		final int leftBuffer=24, bottomBuffer=16, width=getWidth()-leftBuffer;

		// The label appears only inside the plot area, right of the 24-pixel left margin and above
		// the 16-pixel bottom margin.
		if (mouseX>=leftBuffer && mouseX<(getWidth()) && mouseY>=0 && mouseY<(getHeight()-bottomBuffer)) { // Cursor location label
			g.setFont(SpectrumMonitorPanel.labelFont);
			// Log scale from 20 Hz at the left margin to 22000 Hz (20*1100) at the right edge, so
			// midway reads about 663 Hz.
			final String xrange=(int)(20*Math.exp((double)(mouseX-leftBuffer)/width * Math.log(1100.0)))+" Hz";
			// Linear scale from 0 dB at the top to -60 dB at the chart bottom, so midway reads
			// -30.0 dB.
			final String yrange="-"+(float)Round.round(60.0f*mouseY/(getHeight()-bottomBuffer),1)+" dB";
			g.setColor(Color.WHITE);
			g.drawString (xrange+", "+yrange,mouseX,mouseY);
		}

	}

}
