/*
 * Draws each radio button itself: an accent background, a ring of at most 14 pixels with a filled
 * dot when selected, the label to its right, and a dotted focus box around the text. One delegate
 * instance is shared by every radio button, so paint is synchronized. Colours are read from LAF at
 * paint time and follow the current theme.
 */
package com.evdelor.util.laf;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class RadioButtonUiLaf extends BasicRadioButtonUI {
	protected static Dimension size = new Dimension();
	protected static Rectangle viewRect = new Rectangle();
    protected static Rectangle iconRect = new Rectangle();
    protected static Rectangle textRect = new Rectangle();
    
    private static RadioButtonUiLaf radioButtonUI = null;
    
    /**
     * Creates the shared instance on first use and returns it for every button.
     */
    public static ComponentUI createUI(JComponent c) {
    	if (radioButtonUI == null) {
    		radioButtonUI = new RadioButtonUiLaf();
        }
        return RadioButtonUiLaf.radioButtonUI;
    }
    
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
    	b.setRolloverEnabled(true);
    }
    
    public synchronized void paint(Graphics g, JComponent c) {

    	AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        
        if (c.isOpaque()) {
    		paintBackground(g,c);
    	}
        
        Graphics2D g2D = ((Graphics2D)g);
		Object renderingHint = g2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		// The previous antialias hint is saved here and restored at the end of paint.
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(LAF.FOREGROUND);
        
        if (!model.isEnabled()) {
            g.setColor(LAF.FOREGROUNDDISABLED);
        }

		Rectangle rect = c.getBounds();
		// The ring diameter is the height capped at 14, and offset centres it vertically: height
		// 20 gives size 14 at y 3, and height 10 gives size 10 at y 0.
		int size = Math.min(rect.height,14);
		
		int offset = Math.max(0,rect.height-14)/2;
		
       	g.drawArc(0, offset, size, size, 0, 360);
       	
       	
        if (b.isSelected()) {
           	// The dot is inset 4 pixels on each side, so for size 14 it is 6 wide; at size 8 or
           	// less its width is zero or negative and no dot shows.
           	g.fillArc(4, 4+offset, size-8, size-8, 0, 360);
        }
        
        // Paint the Text
        if (b.getText() != null && !b.getText().equals("")) {
            double height = g.getFontMetrics().getStringBounds(b.getText(),g).getHeight();
            double buttonHeight = b.getBounds().height;
            
            g.setColor(LAF.FOREGROUND);
            if (!model.isEnabled()) {
                g.setColor(LAF.FOREGROUNDDISABLED);
            }
            
            //Perfect Centered String drawing computation
    		LineMetrics metrics = g.getFontMetrics().getLineMetrics(b.getText(), g);
    		// Text starts 6 pixels to the right of the ring.
    		int stringL = size+6;
    		// Baseline is half the sum of button and text heights minus descent plus leading: for
    		// a 20-pixel button with text height 15, line height 15 and ascent 12, it is 17.5 − 3
    		// = 14.5, truncated to 14.
    		int stringH = (int)((buttonHeight+height)/2 - (metrics.getHeight()-metrics.getAscent()));
    		
    		g.drawString(b.getText(), stringL, stringH);
    	}
        
        // The focus box is drawn whenever text is non-null, even when it is empty.
        if (b.hasFocus() && b.getText() != null) {
        	if (LAF.LAF_TYPE == LAF.LAF_TYPE_CARBON) {
        		g2D.setColor(LAF.BACKGROUNDBUTTON2);
        	} else {
        		g2D.setColor(LAF.BORDERCOLOR);
        	}
            
            // Dotted stroke: 1 pixel on, 1 pixel off.
            g2D.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND,1.0f,new float[]{1.0f,1.0f},0.0f));

            //Perfect Centered String drawing computation

            double height = g.getFontMetrics().getStringBounds(b.getText(),g).getHeight();
            double width = g.getFontMetrics().getStringBounds(b.getText(),g).getWidth();
            double buttonHeight = b.getBounds().height;

    		LineMetrics metrics = g.getFontMetrics().getLineMetrics(b.getText(), g);
    		
    		int stringL = size+3;
    		// Top of the box uses half the spare height instead: with the same numbers, 2.5 − 3 =
    		// −0.5, which the int cast makes 0.
    		int stringH = (int)(((buttonHeight-height)/2 - (metrics.getHeight()-metrics.getAscent())));
    		
    		// The box starts 3 pixels after the ring, 3 before the text, and is padded to the text
    		// width plus 6 and the height plus 4.
    		g2D.drawRect(stringL,stringH,(int)width+6,(int)(2+height+2));
        }
        
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
    }
    
    /**
     * Fills with the theme accent, not with the component's own background colour.
     */
    protected static void paintBackground(Graphics g, JComponent c) {
		g.setColor(LAF.BACKGROUNDACCENT);
		g.fillRect(0,0,c.getWidth(),c.getHeight());
	}

}
