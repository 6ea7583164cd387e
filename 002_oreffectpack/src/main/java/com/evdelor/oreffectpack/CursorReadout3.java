/*
 * Shows the frequency and level under the mouse as white text over the high-pass graph. The mouse
 * handlers write cursorX and cursorY and call repaint. paintComponent turns that point into Hz and
 * dB using the panel's plotLeft, which the graph sets each time it paints.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

final class CursorReadout3 extends JComponent {

	public int cursorX = 0;
	public int cursorY = 0;
	
	/** The panel to be drawn */
	private HighPassFilterPanel panel;
		
	public CursorReadout3(HighPassFilterPanel panel) {
		
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	     		
	} // CursorReadout3(HighPassFilterPanel)
     
	@Override
	protected final void paintComponent(Graphics g) {
    			
		super.paintComponent(g);
		if (!Version.NEXT_VERSION) return;
	
		// Nothing is drawn outside the plot: left of plotLeft, within 10 px of the right edge, or
		// within 16 px of the top or bottom. The exit handler's reset to (0,0) therefore hides the
		// readout.
		if (this.cursorX < this.panel.plotLeft ||
   			this.cursorX > this.getWidth() - 10 ||
   			this.cursorY < 16 ||
   			this.cursorY > this.getHeight() - 16) return;
		
    	g.setFont(LAF.MEDIUMFONT);
		// Log mapping of the plot width onto 20 Hz times 1000, which is 20 kHz. A cursor halfway
		// across gives 20·√1000 ≈ 632 Hz.
		float freq = (float)(20 * Math.pow(1000, (((float)this.cursorX - this.panel.plotLeft) / (this.getWidth() - this.panel.plotLeft - 10))));
		// y runs linearly from 16 to height−16 and maps to +20 down to −60 dB, rounded to one
		// decimal. The middle row reads −20 dB.
		String string = Math.round(freq) + " Hz" + ", " + (float)Round.round(20 - 80.0f * (this.cursorY - 16) / (this.getHeight() - 32), 1) + " dB";
		
		g.setColor(Color.white);
		
		double stringWidth = ((g.getFontMetrics()).getStringBounds(string, g).getWidth());
		// When the text would pass the right edge, it is moved left just enough that its end meets
		// the edge.
		if (this.cursorX + (int)stringWidth <= this.getWidth()) g.drawString(string, this.cursorX, this.cursorY); 
		else g.drawString(string, this.cursorX - (this.cursorX + (int)stringWidth - this.getWidth()), this.cursorY);
		
	} // paintComponent(Graphics)

} // CursorReadout3
