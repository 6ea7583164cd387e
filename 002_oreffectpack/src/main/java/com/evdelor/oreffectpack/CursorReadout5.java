package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

/**
 *  A {@code JComponent} that displays a numerical readout of the mouse cursor in frequency and decibels.
 *  Readout is intended for the {@code EqualizerGraphPanel2}.
 */
final class CursorReadout5 extends JComponent {
	
	/** Mouse x position in pixels */
	public int mouseX = 0;
	
	/** Mouse y position in pixels */
	public int mouseY = 0;
	
	/** The apex {@code ParametricEqualizerPanel}.*/
	private ParametricEqualizerPanel equalizerPanel;
	
	
	
	public CursorReadout5(ParametricEqualizerPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.equalizerPanel = panel;
	}
	
	/**
	 * Draws a numerical readout of mouse x and y position in frequency and decibels.
	 * The readout is drawn near the cursor by adjusting the position of {@code drawString()}
	 * if it exceeds bounds.
	 */
	@Override
    protected final void paintComponent(Graphics graphics) {
        	
	        super.paintComponent(graphics);
	
	        // Nothing is drawn unless Version.NEXT_VERSION is set.
	        if (!Version.NEXT_VERSION) {
	        	return;
	        }
        
	        // The readout is only drawn over the plot area: right of leftMargin and above the 16
	        // px label strip.
	        if ((this.mouseX < equalizerPanel.leftMargin) || (this.mouseX > this.getWidth())) {
	            return;
	        }
	        if ((this.mouseY < 0) || (this.mouseY > (this.getHeight() - 16))) {
	            return;
	        }
	        
	        graphics.setFont(LAF.MEDIUMFONT);
	        // Frequency is 20 * 1000^t, where t is the fraction across the plot: 20 Hz at the
	        // left, 20 kHz at the right, and about 632 Hz in the middle. This ignores
	        // gridFrequencies. dB is 20 - 40 * y / (height - 16), giving +20 at the top and -20 at
	        // the strip, rounded to one decimal.
	        final String label = Math.round((float) (20.0 * Math.pow(1000.0,((float) this.mouseX - equalizerPanel.leftMargin) / (this.getWidth() - equalizerPanel.leftMargin - 1)))) + " Hz, " + (float) Round.round(20.0f - 40.0f * this.mouseY / (this.getHeight() - 16),1) + " dB";
        
	        graphics.setColor(Color.white);
            
	        final int labelwidth = (int) graphics.getFontMetrics().getStringBounds(label, graphics).getWidth();
	        final int labelheight = (int) graphics.getFontMetrics().getStringBounds(label, graphics).getHeight();
            
	        // If the label would pass the right edge, it is shifted left to end at the width. If
	        // it would pass the top, its baseline is set to labelheight.
	        if (this.mouseX + labelwidth <= this.getWidth()) {
	            
	            if (this.mouseY - labelheight > 0) {
	                graphics.drawString(label, this.mouseX, this.mouseY);
	            }
	             else {
	                    graphics.drawString(label, this.mouseX, this.mouseY + (labelheight - this.mouseY));
	                } 
	            }
	         else {
	                if (this.mouseY - labelheight > 0) {
	                    graphics.drawString(label, this.mouseX - (this.mouseX + labelwidth - this.getWidth()), this.mouseY);
	                }
	                 else {
	                        graphics.drawString(label, (this.mouseX - (this.mouseX + labelwidth - this.getWidth())), this.mouseY + (labelheight - this.mouseY));
	                    } 
	         } // end else. -
	} // end of paintComponent(). -
}
