/*
 * Draws a frequency and level readout at the mouse position over the response graph. The graph's
 * listeners write cursorX and cursorY and call repaint, and paintComponent turns those pixels into
 * Hz and dB using the left margin that the graph stores in panel.mode on each paint.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JComponent;

/**
 * A component that displays the cursor readout label 
 * for the panel.
 * 
 */
@SuppressWarnings("serial")
final class CursorReadoutComponent2 extends JComponent {
    public int cursorX;
    public int cursorY;
    private BandPassFilterPanel panel;

    CursorReadoutComponent2(BandPassFilterPanel panelRef) {
	super();
	this.panel = Objects.requireNonNull(panelRef);
	
	cursorX = 0;
	cursorY = 0;
    }
    
    @Override
    protected final void paintComponent(Graphics g) {
	super.paintComponent(g);
	
	if (!Version.NEXT_VERSION) {
	    return;
	}

	// Nothing is drawn left of the label margin, within 10 px of the right edge, or in the 16 px
	// bands at top and bottom, so the exit listener's reset to (0, 0) hides the label.
	if (cursorX < panel.mode || cursorX > getWidth() - 10 ||
	    cursorY < 16 || cursorY > getHeight() - 16) {
	    return;
	}
	
	g.setFont(LAF.MEDIUMFONT);
	
	// This inverts the graph's log axis, frequency = 20 * 1000^(fraction of plot width), so the
	// left edge reads 20 Hz, the right edge 20000 Hz, and halfway about 632 Hz.
	String horizontalLabel = Math.round((float) (20 * 
	    Math.pow(1000.0, 
		    ((float) cursorX - panel.mode) / 
		    (getWidth() - panel.mode - 10)))) + " Hz";
	
	// The top of the plot maps to 20 dB and the bottom to -60 dB, and the result is passed to
	// Round.round with 1.
	final String verticalLabel = (float) Round.round(20.0f - 80.0f * (cursorY - 16) / 
	    (getHeight() - 32), 1 ) + " dB";
	
	final String label = horizontalLabel + ", " + verticalLabel;
	
	g.setColor(Color.white);
	
	Rectangle2D cursorWidth = g.getFontMetrics().getStringBounds(label, g);
	
	int length = (int) cursorWidth.getWidth();
	
	// A label that would run past the right edge is shifted left by exactly the overflow.
	if (cursorX + length <= getWidth()) {
	    g.drawString(label, cursorX, cursorY);
	} else {
	    g.drawString(label, cursorX - 
		(cursorX + length - getWidth()), cursorY);
	}
    }
}
