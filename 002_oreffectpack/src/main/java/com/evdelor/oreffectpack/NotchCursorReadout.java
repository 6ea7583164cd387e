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
 * Cursor readout to display data about the response curve at the specific mouse cursor location.
 *
 */
final class NotchCursorReadout extends JComponent {
    /**
     * X position of the mouse in the graph.  Note that X is 0 by default.
     */
	public int cursorX = 0;

	/**
     * Y position of the mouse in the graph.  Note that Y is 0 by default.
     */
	public int cursorY = 0;

    
    /**
     * Parent panel.
     */
    private NotchFilterPanel panel;

    /**
     * Constructor.
     * @param panel parent with which readout is associated.
     */
    public NotchCursorReadout(final NotchFilterPanel panel) {
        super();
        
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

	/**
	 * Perform the repainting.
	 * 
	 * @param graphics reference to a graphics context.
	 * 
	 */
    @Override
    protected final void paintComponent(final Graphics graphics) {
    	super.paintComponent(graphics);
       
    	/*
    	 * Data to put in the readout display.
    	 */
	    String text;
    	
        // Nothing is drawn unless Version.NEXT_VERSION is true.
        if (!Version.NEXT_VERSION) {
    	   return;
        }

        // Text appears only inside the plot area: right of the dB labels and within the 16 px top
        // and bottom margins.
        if (cursorX >= panel.labelOffset
    		   && cursorX <= getWidth()
    		   && cursorY >= 16
    		   && cursorY <= getHeight() - 16) {
        	   graphics.setFont(LAF.MEDIUMFONT);

        	   // Assumes a 20 Hz to 20 kHz log axis, so the left edge reads 20 Hz and the right
        	   // edge 20000 Hz. dB runs from +20 at y=16 to -20 at height-16.
        	   text = Math.round((float)(20.0*Math.pow(
                   1000.0, ((float) cursorX - panel.labelOffset)
                       / (getWidth() - panel.labelOffset - 1))))
                   + " Hz, "
                   + (float) Round.round(
                       20.0f - 40.0f*(cursorY - 16)/(getHeight() - 32), 1)
                   + " dB";
        	   graphics.setColor(Color.white);

        	   Rectangle2D r = graphics.getFontMetrics().getStringBounds(
                  text, graphics);
        	   int textWidth = (int)r.getWidth();

        	   // Text that would overflow is shifted left to end at the edge. With a width of 400,
        	   // a cursor at 350 and text 80 wide, it draws at 320.
        	   if (cursorX + textWidth <= getWidth()) {
    		      graphics.drawString(text, cursorX, cursorY); 
        	   } else {
    		      graphics.drawString(
                      text, cursorX - (cursorX + textWidth - getWidth()), cursorY);
        	   }
    	   
        }
    }
}
