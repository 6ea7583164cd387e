/*
 * Draws the notch filter's magnitude response as a log-frequency plot spanning a 40 dB range. On
 * each repaint, a kernel is rebuilt from the filter's center, bandwidth and spread and evaluated
 * once per pixel column; a shaded area and a two-pixel curve are drawn over a labelled grid. The
 * cursor readout fills the graph as a child component. Mouse listeners on the graph feed positions
 * to the readout, which relies on the labelOffset set during painting.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;

import java.awt.Color;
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
 * Notch response graph.  It draws the notch response curve within the notch panel.
 *
 */
final class NotchResponseGraph extends JPanel {
    /**
     * Parent panel.
     */
    final NotchFilterPanel panel;

    /**
     * Gain (transfer function sample) coefficients.
     */
    private float[] coefficients;
    
	  /**
	   * Constructor.
	   * 
	   * @param np reference to notch filter panel to be contained within
	   * @param nf reference to a notch filter
	   */
    public NotchResponseGraph(
        final NotchFilterPanel np,
        final NotchFilter nf) {
        super();
        
        Objects.requireNonNull(np);
        panel = np;
        
        setBackground(LAF.BACKGROUNDDARK);
        // The tooltip is looked up by key in the filter's language table.
        setToolTipText(nf.language.get(
            new ObfuscatedString(new long[]{
                -8480286293009510996L, 6134460947679661389L, 
                3193328655601585537L, -8672624192526069665L,
                8459545367823491666L}).toString()));
        
 	   	// The array is left unallocated; the first paint sizes it.
 	   	coefficients = null;

	    GridBagLayout layout = new GridBagLayout();
    	GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
		  
        // The readout is created here and stored on the panel, so the panel has a readout only
        // once a graph exists.
        panel.cursorReadout = new NotchCursorReadout(panel);
        // Weights of 1 with BOTH fill make the readout cover the whole graph, so its text overlays
        // the plot.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        layout.setConstraints(panel.cursorReadout, constraints);
        add(panel.cursorReadout);
        
        addMouseMotionListener(new NotchGraphMotionTracker(this));
        // The exit listener resets the cursor to (0,0), which lies left of labelOffset (at least
        // 5), so the readout then draws nothing.
        addMouseListener(new NotchGraphExitListener(this));
	}

	/**
	 * Called when graph needs to be updated. Redraws the current state of the graph.
	 * 
	 * @param graphics reference to a graphics context.
	 */
    @Override
    public final void paintComponent(final Graphics graphics) {
    	super.paintComponent(graphics);
        
        float sampleRate = panel.audioSource.getSampleRate();

        float notchBandwidth = panel.notchFilter.bandwidth;
        float notchCenter = panel.notchFilter.center;
        float notchSpread = panel.notchFilter.spread;
		  
        // The kernel length is 4·sampleRate/bandwidth, forced odd so there is a middle sample; for
        // example, 44100/441 gives 400, which becomes 401.
        int length = (int) (4.0f / (notchBandwidth/sampleRate));
        if (length % 2 != 1) {
        	length++;
        }

	   	// The array is reused while the length is unchanged, and reallocated on first use or when
	   	// the bandwidth or rate changes it.
	   	if (coefficients == null) {
	   		coefficients = new float[length];
	   	}
	   	if (coefficients.length != length) {
	   		coefficients = new float[length];
	   	}

        // The edges are center ∓ (bandwidth/2.7 + spread/2); for example, 1000, 270 and 100 give
        // 850 and 1150, which are then clamped to 20–20000 Hz.
        float min = notchCenter - notchBandwidth/2.7f - notchSpread/2.0f;
        float max = notchCenter + notchBandwidth/2.7f + notchSpread/2.0f;

        min = Math.min(Math.max(20.0f, min), 20000.0f);
        max = Math.min(Math.max(20.0f, max), 20000.0f);

		// These coefficients are what responseAt samples below for every column.
		FilterMath.fillKernel(coefficients, min, max, sampleRate);

        Rectangle bounds = getBounds();
		  
        graphics.setColor(LAF.BACKGROUNDDARK);
        graphics.fillRect(0, 0, bounds.width, bounds.height);
        
        Graphics2D graphics2D = (Graphics2D) graphics;
        
        // The previous antialiasing hint is saved and restored at the end, so the change does not
        // outlast this method.
        Object oldHints = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        
        graphics2D.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(LAF.GRID);
        graphics.setFont(LAF.SMALLFONT);

        Rectangle2D r = graphics.getFontMetrics().getStringBounds(
            new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graphics);
        // labelOffset is the width of the left label column and is shared with the readout's hit
        // test.
        panel.labelOffset = (int) r.getWidth() + 5;
        int height = (int) r.getHeight();
        LineMetrics lm = graphics.getFontMetrics().getLineMetrics(
            new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graphics);
        // The descent plus leading is used to centre the dB labels vertically on their grid lines.
        int spacer = (int) (lm.getHeight() - lm.getAscent());

        // Plot columns share the width right of the labels, and four rows share the height minus
        // 16-pixel top and bottom margins.
        float xRatio = (float) (bounds.width - panel.labelOffset)/
            (float) panel.frequencies.length;
        float yRatio = (float) (bounds.height - 32)/4.0f;

        /*
         * Draw vertical grid.
         */
        for (int i = 0; i < panel.frequencies.length; i++) {
        	graphics.drawLine(
        	   (int) (xRatio*i) + panel.labelOffset, 16,
               (int) (xRatio*i) + panel.labelOffset, (int) (yRatio*4.0f) + 16);
	    
        	String frequency = "";
            // The first line is labelled 20 Hz. Line i otherwise shows frequencies[i-1]: values
            // under 1000 are shown as integers, and the first value at or above 1000 gets a kHz
            // suffix.
            if (i == 0) {
            	frequency = Integer.toString(20) + " Hz";
            } else if (panel.frequencies[i - 1] < 1000.0f) {
            	frequency = Integer.toString((int) panel.frequencies[i - 1]);
            } else {
               if (panel.frequencies[i - 2] < 1000.0f) {
               // The value is truncated to one decimal in kHz; for example, 1500 gives 1.5 and
               // 2250 gives 2.2.
               frequency = Float.toString((int) (panel.frequencies[i - 1]/100.0f)/10.0f) + " kHz";
               } else {
               frequency = Float.toString((int) (panel.frequencies[i - 1]/100.0f)/10.0f);
               }
            }
            r = graphics.getFontMetrics().getStringBounds(frequency, graphics);
            int w = (int) r.getWidth();
	    
            // Each label is centred under its line, with its baseline 2 pixels above the bottom.
            graphics.drawString(frequency,
        	   (int) (xRatio*i) + panel.labelOffset - w/2,
               bounds.height - 2);
        }
        // The closing right edge is offset by one pixel so it stays inside the panel.
        graphics.drawLine(
    	   (int) (xRatio*panel.frequencies.length)
           + panel.labelOffset  - 1, 16,
           (int) (xRatio*panel.frequencies.length)
           + panel.labelOffset  - 1, (int) (yRatio*4.0f) + 16);
	  
        /*
         * Draw horizontal grid.
         */
        for (int i = 0; i <= 4; i++) {
        	String decibels = "";
            // The five row labels run top to bottom, one for each horizontal line.
            switch (i) {
                case 0:
                    decibels = new ObfuscatedString(new long[]{
                        6541978351949152442L, 3262777899864000619L}).toString();
                    break;
                
                case 1:
                    decibels = new ObfuscatedString(new long[]{
                        -701269043482343224L, 2562118010197589465L}).toString();
                    break;
                    
                case 2:
                    decibels = new ObfuscatedString(new long[]{
                        6284972318967693035L, -2537554795693429792L}).toString();
                    break;
                    
                case 3:
                    decibels = new ObfuscatedString(new long[]{
                        1018832758314257369L, -2246412999155418167L}).toString();
                    break;
                    
                case 4:
                    decibels = new ObfuscatedString(new long[]{
                        -3892810061865148239L, -5591230620823924285L}).toString();
                    break;
                    
                default:
                    decibels = new ObfuscatedString(new long[]{
                        6541978351949152442L, 3262777899864000619L}).toString();
                    break;
            }

            r = graphics.getFontMetrics().getStringBounds(decibels, graphics);
            int w = (int) r.getWidth();
	    
            // Each label is right-aligned 4 pixels left of the plot.
            graphics.drawString(decibels,
        	   panel.labelOffset - w - 4,
               (int) (yRatio*i) + (height - spacer)/2 + 16);
        	graphics.drawLine(
        	    panel.labelOffset, (int) (yRatio*i) + 16,
                bounds.width - 1, (int) (yRatio*i) + 16);
        }

        // Alpha 30 makes the area under the curve a faint tint.
        graphics.setColor(new Color(
            LAF.BLUELIGHT.getRed(), LAF.BLUELIGHT.getGreen(),
            LAF.BLUELIGHT.getBlue(), 30));
	    
        for (int x = panel.labelOffset; x < bounds.width; x++) {
    	   float f;
    	   // The first column interpolates geometrically from 20 Hz to frequencies[0]; for
    	   // example, halfway to 80 Hz gives 40 Hz.
    	   if (x - panel.labelOffset <= xRatio) {
    		  f = (float)(20.0*Math.pow(
                panel.frequencies[0]/20.0f,
                (x - panel.labelOffset)/xRatio));
    	   } else {
               // Later columns interpolate between frequencies[region-1] and frequencies[region];
               // halfway gives their geometric mean.
               int region = (int)((x - panel.labelOffset)/xRatio);
    		   f = (float)(panel.frequencies[region - 1] *
                   Math.pow(
                       panel.frequencies[region]/panel.frequencies[region - 1],
                       (x - panel.labelOffset - region*xRatio) / xRatio));
    	   }
    	   // Only frequencies from 20 Hz up to the Nyquist limit, sampleRate/2, are plotted.
    	   if (f >= 20 &&
                f <= panel.audioSource.getSampleRate()/2.0f) {
    	       float db = (float) (20.0 * Math.log10(
                   FilterMath.responseAt(coefficients, f,
                       panel.audioSource.getSampleRate())));

    		   // +20 dB maps to y=16 and −20 dB to height−16; with a height of 232, 0 dB lands at
    		   // 116.
    		   float y = (40.0f -(db + 20.0f)) *
                   (bounds.height - 32)/40.0f + 16.0f;
               int px = (int)Round.round(y, 0);

    		   if (y <= bounds.height - 16 || 0 <= bounds.height - 16) {
    			   if (x > panel.labelOffset) {

                       // The fill runs from the curve down to the bottom grid line, and the top is
                       // capped there.
                       graphics.drawLine(x, (int) Math.min(px, bounds.height - 16),
                           x, bounds.height - 16);
    			   }
    	       }
    	   }
        }
	  
        graphics.setColor(LAF.BLUELIGHT);

        // lx holds the previous point's y; the first column is skipped because it has no real
        // predecessor.
        float lx = 0.0f;
        for (int x = panel.labelOffset; x < bounds.width; x++) {
    	   float f;
    	   if (x - panel.labelOffset <= xRatio) {
    		  f = (float)(20.0*Math.pow(
                panel.frequencies[0]/20.0f,
                (x - panel.labelOffset)/xRatio));
    	   } else {
               int region = (int)((x - panel.labelOffset)/xRatio);
    		   f = (float) (panel.frequencies[region - 1] *
                   Math.pow(
                       panel.frequencies[region]/panel.frequencies[region - 1],
                       (x - panel.labelOffset - region*xRatio) / xRatio));
    	   }
    	   if (f >= 20 &&
                f <= panel.audioSource.getSampleRate()/2.0f) {
    	       float db = (float) (20.0 * Math.log10(
                   FilterMath.responseAt(coefficients, f,
                       panel.audioSource.getSampleRate())));

    		   float y = (40.0f -(db + 20.0f)) *
                   (bounds.height - 32)/40.0f + 16.0f;
    		   int py = (int)Round.round(y, 0);

    		   if (y <= bounds.height - 16 || lx <= bounds.height - 16) {
    			   if (x > panel.labelOffset) {

                       graphics.drawLine(x-1, (int) Math.min(lx, bounds.height - 16), x,
                           (int) Math.min(py, bounds.height - 16));
 
                       // A second segment one pixel higher thickens the curve to two pixels.
                       graphics.drawLine(
                           x-1, (int) Math.min(lx - 1, bounds.height - 16),
                           x, (int) Math.min(py - 1., bounds.height - 16));
    			   } 
    		   }
    		   // lx is updated only for plotted frequencies, so each segment joins consecutive
    		   // plotted columns.
    		   lx = py;
    	   }
        }

        graphics2D.setRenderingHint (RenderingHints.KEY_ANTIALIASING, oldHints);  
    }
}
