/*
 * Draws the equalizer's combined amplitude response on a logarithmic frequency axis starting at 20
 * Hz, with a fixed range of plus and minus 20 dB. Each paint re-reads all five bands and builds
 * one FIR kernel per kept band, splitting the spectrum at midpoints between neighbouring
 * frequencies. It scales each kernel by its linear gain and sums them into responseSum, then
 * evaluates that sum per pixel column through FilterMath.responseAt. Grid, labels, a translucent
 * fill, band dots and the curve are drawn in that order. Painting also sets the parent's
 * leftMargin, which the overlaid CursorReadout5 reads to map the cursor back to Hertz and
 * decibels.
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
 *  {@code EqualizerGraphPanel2} is a {@code JPanel} that plots a response curve for the five
 *  equalizer bands on a log frequency and dB scale.
 */
final class EqualizerGraphPanel2 extends JPanel {

    /** Stored gain for each equalizer band in decibels. */
    private float[] bandGains;
    
    /** Stored frequency for each equalizer band in Hertz. */
    private float[] bandFrequencies;
    
    /** Whether each equalizer band is enabled. */
    private boolean[] bandEnabled;
    
    /** Number of active bands used to compute the equalizer curve. */
    private int bandCount;
    
    /** Length used for each component equalizer band kernel. */
    private int kernelLength;
    
    /** Combined kernel response used for plotting the equalizer curve. */
    private float[] responseSum;
    
    /** Component kernels used to sum the equalizer curve. */
    private float[][] kernels;
    
    /** Temporary sorted gain array used while drawing the response. */
    private float[] sortedGains;
    
	/**
	 * Package-visible so the mouse handlers can reach the shared readout through it; it also
	 * supplies the equalizer, audio format, grid frequencies and leftMargin used during painting.
	 */
	final ParametricEqualizerPanel equalizerPanel;
	

	
 // METHODS - *****************************************************************************************************
        /**
         * Class constructor.
         */
        public EqualizerGraphPanel2(ParametricEqualizerPanel panel, ParametricEqualizer equalizer) {

            super();
            
            Objects.requireNonNull(panel);
            equalizerPanel = panel;
            
            this.setBackground(LAF.BACKGROUNDDARK);
            
            // Uses the same tooltip lookup in equalizer.strings as BandLabelPanel.
            this.setToolTipText(equalizer.strings.get(new ObfuscatedString(new long[]{338299453232774099L,
                    1514595292725536471L, -1877785139757590220L, 4196830612205766255L}).toString()));
            
            this.bandGains = new float[5];
            this.bandFrequencies = new float[5];
            this.bandEnabled = new boolean[5];
            // Kernel storage starts empty; paintComponent sizes it on first use and whenever the
            // kept band count or the kernel length changes.
            this.bandCount = 0;
            
            this.kernelLength = 0;
            this.responseSum = null;
            this.kernels = null;
            this.sortedGains = null;
            
            final GridBagLayout layout = new GridBagLayout();
            final GridBagConstraints constraints = new GridBagConstraints();
            this.setLayout(layout);
            
            // The readout is created here and stored on the parent before any mouse handler can
            // fire. It fills the whole grid cell (weights 1, fill BOTH), so it lies over the plot
            // and, as a child, paints its text after this panel's own painting.
            panel.readout = new CursorReadout5(panel);
            
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.fill = GridBagConstraints.BOTH;
            layout.setConstraints(panel.readout, constraints);
            this.add(panel.readout);
            
            // Motion listener records the current X and Y positions for numerical readout. -
            this.addMouseMotionListener(new GraphMouseMotionHandler4(this));
            
            // Mouse listener detects when mouse exits panel. -
            this.addMouseListener(new GraphMouseExitHandler4(this));
        }        
        
       /**
        * Draws a curve plotting the amplitude response in decibels of each equalizer band.
        */
        @Override
        public final void paintComponent(final Graphics graphics) {
            
            super.paintComponent(graphics);
            
            // The sample rate is used both for kernel design and as twice the highest frequency
            // plotted.
            final float sampleRate = equalizerPanel.audioFormat.getSampleRate();
            
            // Get temporary sorted band gains and frequencies. Band order is necessary for painting. -
            this.sortedGains = new float[5];
            // Only the gains are kept in a field (sortedGains); frequencies and flags are local
            // copies. The sort moves the frequency, gain and enabled flag of a band together, as
            // in BandLabelPanel.
            final float[] sortedFrequencies = new float[5];
            final boolean[] sortedEnabled = new boolean[5];
            
            for (int band = 0; band < 5; band++) {
                this.sortedGains[band] = equalizerPanel.equalizer.getGain(band);
                sortedFrequencies[band] = equalizerPanel.equalizer.getFrequency(band);
                sortedEnabled[band] = equalizerPanel.equalizer.isEnabled(band);
            }
            
            boolean sort = false;
            float temp1 = 0.0f;
            float temp2 = 0.0f;
            boolean temp3 = false;
            // Bubble sort: passes repeat until one finds no out-of-order neighbours.
            while (!sort) {
                sort = true;
                for (int index = 0; index < 4; index++) {
                    if (sortedFrequencies[index] > sortedFrequencies[index + 1]) {
                        temp1 = sortedFrequencies[index];
                        sortedFrequencies[index] = sortedFrequencies[index + 1];
                        sortedFrequencies[index + 1] = temp1;
                        temp2 = this.sortedGains[index];
                        this.sortedGains[index] = this.sortedGains[index + 1];
                        this.sortedGains[index + 1] = temp2;
                        temp3 = sortedEnabled[index];
                        sortedEnabled[index] = sortedEnabled[index + 1];
                        sortedEnabled[index + 1] = temp3;
                        sort = false;
                    }
                }
            }
            
            // Drop disabled bands and bands repeating the previous gain; a removed slot is checked again. -
            this.bandCount = 5;
            // Scans every slot but the last. A band is removed when it is disabled or when its
            // gain equals that of the kept band before it, since two adjacent regions with one
            // gain add up to a single region. A removal shifts the rest left and keeps position,
            // so the shifted-in band is tested too. Example: gains 3, 3, 0, 0, 6, all enabled,
            // leave 3, 0, 6 with bandCount 3, and the split then falls at the midpoint of the
            // remaining neighbours.
            int position = 0;
            while (position < this.bandCount - 1) {
                if (!sortedEnabled[position] || (position > 0 && this.sortedGains[position] == this.sortedGains[position - 1])) {
                    for (int index2 = position; index2 < 4; index2++) {
                        sortedFrequencies[index2] = sortedFrequencies[index2 + 1];
                        this.sortedGains[index2] = this.sortedGains[index2 + 1];
                        sortedEnabled[index2] = sortedEnabled[index2 + 1];
                    }
                    this.bandCount--;
                }
                 else {
                    position++;
                }
            }
            // The loop never tests the last kept slot, so its enabled flag is checked separately
            // here; its gain is not compared with the previous one.
            if (!sortedEnabled[this.bandCount - 1]) {
                this.bandCount--;
            }
            
            // The length is four times sampleRate / spread samples, so a smaller spread gives a
            // longer kernel. Example: spread 441 at 44100 Hz gives 400, which the step below
            // raises to 401.
            this.kernelLength = (int) (4.0f / (equalizerPanel.equalizer.spread / sampleRate));
            
            // Kernel length must be odd. -
            if ((this.kernelLength % 2) != 1) {
                this.kernelLength++;
            }
            
            // The kernels are reallocated only when missing, when the kept band count changed, or
            // when the kernel length changed; otherwise the arrays are reused and fully
            // overwritten below.
            if (this.kernels == null) {
                this.kernels = new float[this.bandCount][this.kernelLength];
            }
            if (this.kernels.length != this.bandCount) {
                this.kernels = new float[this.bandCount][this.kernelLength];
            }
            if (this.kernels[0].length != this.kernelLength) {
                this.kernels = new float[this.bandCount][this.kernelLength];
            }
            
            // A single kept band gets FilterMath.allPass instead of a spectrum split.
            if (this.bandCount == 1) {
                
                FilterMath.allPass(this.kernels[0]);
            }
             else {
                
                // Create one kernel per band, split at the midpoints between neighbouring band frequencies. -
                for (int index = 0; index < this.bandCount; index++) {
                    
                    // Cutoffs are midpoints between neighbouring sorted frequencies. The lowest
                    // band low-passes below the first midpoint, the highest band high-passes above
                    // the last one, and each middle band passes between its two midpoints. Example
                    // with 100, 1000 and 5000 Hz: low-pass at 550, band-pass from 550 to 3000,
                    // high-pass at 3000, the same midpoint rule BandLabelPanel prints.
                    if (index == 0) {
                        
                        FilterMath.lowPass(this.kernels[index],
                                                 sortedFrequencies[0] + (sortedFrequencies[1] -
                                                           sortedFrequencies[0]) / 2.0f, sampleRate);
                    }
                     else if (index == this.bandCount - 1) {
                        
                        FilterMath.highPass(this.kernels[index],
                                                  sortedFrequencies[index - 1] + (sortedFrequencies[index] -
                                                            sortedFrequencies[index - 1]) / 2.0f, sampleRate);
                    }
                     else {
                        
                        FilterMath.bandPass(this.kernels[index],
                                                 sortedFrequencies[index - 1] + (sortedFrequencies[index] -
                                                           sortedFrequencies[index - 1]) / 2.0f,
                                                 sortedFrequencies[index] + (sortedFrequencies[index + 1] -
                                                           sortedFrequencies[index]) / 2.0f, sampleRate);
                    }
                } // end of for (index). -
            }
            
            // responseSum has kernelLength taps and is reallocated only when that length changes;
            // it is zeroed on every paint because it is accumulated with +=.
            if (this.responseSum == null) {
                
                this.responseSum = new float[this.kernelLength];
            }
            else if (this.responseSum.length != this.kernelLength) {
                
                this.responseSum = new float[this.kernelLength];
            }
            for (int index = 0; index < this.kernelLength; index++) {
                
                this.responseSum[index] = 0.0f;
            }
            
            for (int band = 0; band < this.bandCount; band++) {
                // Decibels become linear amplitude as 10^(dB/20); for example 6 dB gives about 2.0
                // and -20 dB gives 0.1. The sum is thus one filter that weights each region by its
                // band's gain.
                final float gain = (float) Math.pow(10.0, this.sortedGains[band] / 20.0f);
                
                for (int index = 0; index < this.kernelLength; index++) {
                    this.responseSum[index] += gain * this.kernels[band][index];
                }
            } // end of for (band). -
            
            final Rectangle bounds = this.getBounds();
            
            graphics.setColor(LAF.BACKGROUNDDARK);
            graphics.fillRect(0, 0, bounds.width, bounds.height);
            
            // Create a Graphics2D object and turn on antialiasing for better appearance. -
            final Graphics2D graphics2D = (Graphics2D) graphics;
            // The previous antialiasing hint is saved here and restored as the last step, so later
            // painting with the same Graphics is unaffected.
            final Object drawStyle = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING); // Previous style. -
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
            // Draw the grid. -
            graphics.setColor(LAF.GRID);
            
            // Reduce the size of the default font for labels. -
            graphics.setFont(LAF.SMALLFONT);
            
            // Create padding for the left hand label. -
            Rectangle2D text_bounds = graphics.getFontMetrics()
                                .getStringBounds(new ObfuscatedString(new long[]{-5127168551052715050L,
                                        918055907388226860L}).toString(), graphics);
            // leftMargin is the width of a reference label plus 5 pixels. It is rewritten on every
            // paint and read by CursorReadout5, by the grid and by both pixel-column loops.
            equalizerPanel.leftMargin = (int) text_bounds.getWidth() + 5;
            final int label_height = (int) text_bounds.getHeight();
            final LineMetrics line_metrics = graphics.getFontMetrics()
                                .getLineMetrics(new ObfuscatedString(new long[]{-5127168551052715050L,
                                        918055907388226860L}).toString(), graphics);
            // Descent is line height minus ascent; label_height minus descent gives a baseline
            // offset that hangs text just below its line or centres it on the line.
            final int descent_height = (int) (line_metrics.getHeight() - line_metrics.getAscent());
            
            final float frequency_step = ((float) (bounds.width - equalizerPanel.leftMargin)) / ((float) equalizerPanel.gridFrequencies.length);
            final float dB_step = ((float) (bounds.height - 16)) / 4.0f;
            
            // Label Hertz along the horizontal axis. -
            for (int index = 0; index < equalizerPanel.gridFrequencies.length; index++) {
                
                graphics.drawLine((int) (frequency_step * index) + equalizerPanel.leftMargin, 0,
                                          (int) (frequency_step * index) + equalizerPanel.leftMargin, bounds.height - 16);
                
	        		String label;
	    			// Line i is labelled with gridFrequencies[i - 1]. Values below 1000 appear in
	    			// whole Hertz, the first value at or above 1000 appears in kHz with one
	    			// truncated decimal and the unit (2500 gives 2.5 kHz), and later values appear
	    			// as bare numbers.
	    			if (index == 0) {
	    				label = Integer.toString(20) + " Hz";
	    			} else if (equalizerPanel.gridFrequencies[index - 1] < 1000.0f) {
	                    label = Integer.toString((int) equalizerPanel.gridFrequencies[index - 1]);
	                } else if (equalizerPanel.gridFrequencies[index - 2] < 1000.0f) {
	                    label = Float.toString((int) (equalizerPanel.gridFrequencies[index - 1] / 100.0f) / 10.0f) + " kHz";
	                } else {
	                    label = Float.toString((int) (equalizerPanel.gridFrequencies[index - 1] / 100.0f) / 10.0f);
	                }
	    			
                // Each label is centred under its line by subtracting half its width, with its
                // baseline 2 pixels above the bottom edge.
                final int offset = (int) graphics.getFontMetrics().getStringBounds(label, graphics).getWidth() / 2;
                graphics.drawString(label, (int) (frequency_step * (float) index) + equalizerPanel.leftMargin -
                                           offset, bounds.height - 2);
            } // end of for (index). -
           
            // The closing line at the right end marks the last grid frequency. It is moved in one
            // pixel so it falls inside the panel, and it gets no label.
            graphics.drawLine((int) (frequency_step * (float) equalizerPanel.gridFrequencies.length) + equalizerPanel.leftMargin -
                                  1, 0, (int) (frequency_step * (float) equalizerPanel.gridFrequencies.length) + equalizerPanel.leftMargin -
                                  1, bounds.height - 16);
            
            // Label the decibel lines along the vertical axis. -
            for (int index = 0; index <= 4; index++) {
                String label = "";
                // One fixed string per dB line, index 0 at the top.
                switch (index) {
                    case 0:
                        label = new ObfuscatedString(new long[]{5462967942461503408L, 2202343984928772763L}).toString();
                        break;
                    case 1:
                        label = new ObfuscatedString(new long[]{-701269043482343224L, 2562118010197589465L}).toString();
                        break;
                    case 2:
                        label = new ObfuscatedString(new long[]{6284972318967693035L, -2537554795693429792L}).toString();
                        break;
                    case 3:
                        label = new ObfuscatedString(new long[]{1018832758314257369L, -2246412999155418167L}).toString();
                        break;
                    case 4:
                        label = new ObfuscatedString(new long[]{-3892810061865148239L, -5591230620823924285L}).toString();
                        break;
                    default:
                        label = new ObfuscatedString(new long[]{5462967942461503408L, 2202343984928772763L}).toString();
                        break;
                }
                
                // Lines run from the margin to the right edge; labels are right-aligned 4 pixels
                // left of the margin.
                graphics.drawLine(equalizerPanel.leftMargin, (int) (dB_step * (float) index), bounds.width - 1, (int) (dB_step * (float) index));
                final int offset = (int) graphics.getFontMetrics().getStringBounds(label, graphics).getWidth();
                
                // The top label sits below its line, the others are centred on theirs. -
                if (index == 0) {
                    graphics.drawString(label, equalizerPanel.leftMargin - offset - 4,
                                            (int) (dB_step * (float) index) + (label_height - descent_height));
                }
                 else {
                    graphics.drawString(label, equalizerPanel.leftMargin - offset - 4, (int)
                            (dB_step * (float) index) + (label_height - descent_height) / 2);
                }
            } // end of for (index). -
            
            
           
            // Create a partially translucent blue for the area under the response curve. -
            graphics.setColor(new Color(LAF.BLUELIGHT.getRed(), LAF.BLUELIGHT.getGreen(), LAF.BLUELIGHT.getBlue(), 30));
            
            // Mark each band of the equalizer with a dot. -
            boolean sort2 = false;
            boolean temp5 = false;
            // A second sorted copy of all bands, kept in the fields, is used for the dots. Unlike
            // the curve data it keeps bands with repeated gains, so every enabled band still gets
            // a dot.
            for (int index = 0; index < 5; index++) {
            	this.bandGains[index] = equalizerPanel.equalizer.getGain(index);
            	this.bandFrequencies[index] = equalizerPanel.equalizer.getFrequency(index);
            	this.bandEnabled[index] = equalizerPanel.equalizer.isEnabled(index);
            }
            
            while (!sort2) {
                sort2 = true;
                for (int index = 0; index < 4; index++) {
                    if (this.bandFrequencies[index] > this.bandFrequencies[index + 1]) {
                        temp1 = this.bandFrequencies[index];
                        this.bandFrequencies[index] = this.bandFrequencies[index + 1];
                        this.bandFrequencies[index + 1] = temp1;
                        temp2 = this.bandGains[index];
                        this.bandGains[index] = this.bandGains[index + 1];
                        this.bandGains[index + 1] = temp2;
                        temp5 = this.bandEnabled[index];
                        this.bandEnabled[index] = this.bandEnabled[index + 1];
                        this.bandEnabled[index + 1] = temp5;
                        sort2 = false;
                    }
                }
            }
            
            int landmark = 0;
            
            // Fill pass: each pixel column is mapped to a frequency and gets a vertical line, in
            // the translucent colour, from the curve down to the bottom of the plot.
            for (int index1 = equalizerPanel.leftMargin; index1 < bounds.width; index1++) {
                float frequency = 0.0f;
                
                if (index1 - equalizerPanel.leftMargin <= frequency_step) {
                    // Within the first interval the frequency rises geometrically from 20 Hz to
                    // gridFrequencies[0]. Example: halfway across with gridFrequencies[0] = 50
                    // gives 20 * 2.5^0.5, about 31.6 Hz.
                    frequency = (float) (20.0 * Math.pow(equalizerPanel.gridFrequencies[0] / 20.0f, (float) (index1 - equalizerPanel.leftMargin) /
                                                                                                          (float) frequency_step));
                }
                 else {
                    // Further right, landmark counts whole intervals passed, so the column lies
                    // between gridFrequencies[landmark - 1] and gridFrequencies[landmark]. It is
                    // interpolated geometrically by the fractional part of the interval.
                    landmark = (int) ((index1 - equalizerPanel.leftMargin) / frequency_step);
                    frequency = (float) (equalizerPanel.gridFrequencies[landmark - 1] * Math.pow(equalizerPanel.gridFrequencies[landmark] /
                                                    equalizerPanel.gridFrequencies[landmark - 1], (float) (index1 - equalizerPanel.leftMargin - (float) landmark *
                                                                  frequency_step) / (float) frequency_step));
                }
                
                // Columns below 20 Hz or above half the sample rate are skipped.
                if ((frequency >= 20.0f) && ((frequency <= equalizerPanel.audioFormat.getSampleRate() / 2.0f))) {
                    
                    // The response in dB is shifted by 20, so the plotted range -20 to +20 dB
                    // becomes 0 to 40; y maps 40 to the top and 0 to height - 16. Example: 0 dB
                    // gives y = (height - 16) / 2, the same scale CursorReadout5 inverts.
                    final float response = ((float) (20.0 * Math.log10(FilterMath.responseAt(this.responseSum,
                                                                                                   frequency, equalizerPanel.audioFormat.getSampleRate())))) + 20.0f;
                    final float y_position = ((40.0f - response) * (float) (bounds.height - 16)) / 40.0f;
                    
                    // The first column is not filled.
                    if (index1 > equalizerPanel.leftMargin) {
                        graphics.drawLine(index1, (int) Round.round(y_position, 0), index1, bounds.height - 16);
                    }
                    
                    Round.round(y_position, 0);
                }
            } // end of for (index1). -
            
            graphics.setColor(LAF.BLUELIGHT);
            float previous_frequency = 20.0f;
            final int half_height = (bounds.height - 32) / 2;
            
            for (int band = 0; band < 5; band++) {
                // The dot height uses the band's set gain on the curve's scale, not the computed
                // response.
                final float y_position = ((40.0f - (this.bandGains[band] +
                                                            20.0f)) * (float) (bounds.height - 16)) / 40.0f;
                final float frequency = this.bandFrequencies[band];
                
                float x_position = 0.0f;
                
                int index = 0;
                // index stops at the first grid frequency at or above the band frequency, or at
                // the grid length if none is, which selects the interval the band lies in.
                while ((index < equalizerPanel.gridFrequencies.length) && (frequency > equalizerPanel.gridFrequencies[index])) {
                    index++;
                }
                
                if (index == 0) {
                    // This inverts the column mapping within the first interval. Example: with
                    // gridFrequencies[0] = 50, a frequency of 31.6 Hz gives about half of
                    // frequency_step.
                    x_position = (float) (Math.log(frequency / 20.0f) * frequency_step /
                                                         Math.log(equalizerPanel.gridFrequencies[0] / 20.0f));
                }
                 else {
                    final float delta_pixels = (float) (Math.log(frequency / equalizerPanel.gridFrequencies[index - 1])
                                                                * frequency_step / Math.log(equalizerPanel.gridFrequencies[index] / equalizerPanel.gridFrequencies[index - 1]));
                    // Line index marks gridFrequencies[index - 1], so the dot sits index intervals
                    // to the right plus its logarithmic fraction of the next interval.
                    x_position = (float) index * frequency_step + delta_pixels;
                }
                
                final float FrequencyPos = previous_frequency + (frequency - previous_frequency) / 2.0f;
                int z = 0;
                while ((z < equalizerPanel.gridFrequencies.length) && (FrequencyPos > equalizerPanel.gridFrequencies[z])) {
                    z++;
                }
                
                if (this.bandEnabled[band]) {
                    // Only enabled bands are drawn, each as a 6 by 6 dot at the computed point
                    // offset by the margin.
                    graphics.fillOval((int) x_position + equalizerPanel.leftMargin - 4, (int) y_position - 3, 6, 6);
                    previous_frequency = frequency;
                }
            } // end of for (band). -
           
            // Draw the response curve in pixels. -
            float y0 = 0.0f;
            // Curve pass, using the same column-to-frequency and dB mapping as the fill; each
            // segment joins the previous valid column's y to this column's y.
            for (int index1 = equalizerPanel.leftMargin; index1 < bounds.width; index1++) {
                float frequency = 0.0f;
                
                if (index1 - equalizerPanel.leftMargin <= frequency_step) {
                    frequency = (float) (20.0 * Math.pow(equalizerPanel.gridFrequencies[0] / 20.0f, (float) (index1 - equalizerPanel.leftMargin) /
                                                                                                          (float) frequency_step));
                }
                 else {
                    final int index_frequency = (int) ((index1 - equalizerPanel.leftMargin) / frequency_step);
                    frequency = (float) (equalizerPanel.gridFrequencies[index_frequency - 1] * Math.pow(equalizerPanel.gridFrequencies[index_frequency] /
                                                    equalizerPanel.gridFrequencies[index_frequency - 1], (float) (index1 - equalizerPanel.leftMargin - (float) index_frequency *
                                                                  frequency_step) / (float) frequency_step));
                }
                
                if ((frequency >= 20.0f) && ((frequency <= equalizerPanel.audioFormat.getSampleRate() / 2.0f))) {
                    
                    final float response = ((float) (20.0 * Math.log10(FilterMath.responseAt(this.responseSum,
                                                                                                   frequency, equalizerPanel.audioFormat.getSampleRate())))) + 20.0f;
                    final float y_position = ((40.0f - response) * (float) (bounds.height - 16)) / 40.0f;
                    
                    if (index1 > equalizerPanel.leftMargin) {
                        graphics.drawLine(index1 - 1, (int) y0, index1, (int) Round.round(y_position,
                                                                                                0));
                        // A second segment one pixel higher thickens the curve to two pixels.
                        graphics.drawLine(index1 - 1, (int) y0 - 1, index1, (int)
                                Round.round(y_position, 0) - 1);
                    }
                    
                    // y0 keeps the last drawn y, so skipped columns do not reset it; for the first
                    // column it is only set, not drawn.
                    y0 = (int) Round.round(y_position, 0);
                }
            } // end of for (index1). -
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, drawStyle);
        } // end of paintComponent(). -

} // end of class EqualizerGraphPanel2. -
