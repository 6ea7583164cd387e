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
 * An EqualizerGraphPanel3 displays the response of the simple 
 * equalizer as a plot of gain versus frequency. The response 
 * is the sum of the responses of the low, middle, and high 
 * bands, each multiplied by the gain of its band.
 * <P>
 * The responses are recalculated each time the panel is 
 * painted. A CursorReadoutOverlay on top of the plot shows 
 * the frequency and gain at the mouse cursor.
 * 
 * @see SimpleEqualizerPanel
 * @see FilterMath
 *
 */
final class EqualizerGraphPanel3 extends JPanel {

    /**
     * Provide a reference to the owner.
     */
    final SimpleEqualizerPanel owner;

    /**
     * Gains of the three bands (dB).
     */
    private float[] bandGains;

    /**
     * Crossover frequencies (Hz).
     */
    private float[] crossFreqs;

    /**
     * Number of frequency bins.
     */
    private int binCount = 0;

    /**
     * Total response.
     */
    private float[] response = null;

    /**
     * Responses (magnitudes at each frequency bin) of the low band.
     */
    private float[] lowBins = null;

    /**
     * Responses (magnitudes at each frequency bin) of the middle band (limited by the 
     * crossover).
     */
    private float[] midBins = null;

    /**
     * Responses (magnitudes at each frequency bin) of the high band.
     */
    private float[] highBins = null;

    /**
     * Create an EqualizerGraphPanel3 object.
     * @param inputOwner the panel that owns this graph
     * @param equalizerPassedByValue the equalizer whose response is shown
     * @throws NullPointerException if inputOwner is null
     */
    public EqualizerGraphPanel3(SimpleEqualizerPanel inputOwner, 
            SimpleEqualizer equalizerPassedByValue) {
        // Performs any necessary super-class initialization:
        super();
        // A valid input panel must be passed to the constructor:
        Objects.requireNonNull(inputOwner); 
        // The owner is kept because every paint reads its equalizer, audio, bandFrequencies and
        // plotLeft.
        this.owner = inputOwner;
        // Declare a local copy of the equalizer passed to the constructor:
        SimpleEqualizer inputEqualizer = equalizerPassedByValue;
        // Declare a dark background for the panel:
        this.setBackground(LAF.BACKGROUNDDARK);
        // The equalizer argument is used only for this tooltip lookup through its language, so a
        // null equalizer throws NullPointerException here.
        this.setToolTipText(inputEqualizer.language.get
               (new ObfuscatedString(new long[] {338299453232774099L, 1514595292725536471L, -1877785139757590220L, 4196830612205766255L}).toString()));

        // Index 0 to 2 of bandGains matches the band index of getGain(). crossFreqs holds the low
        // crossover at 0 and the high crossover at 1.
        this.bandGains = new float[3];
        this.crossFreqs = new float[2];
        // The bin arrays start empty. They are allocated on the first paint, once the sample rate
        // is known.
        this.binCount = 0;
        this.response = null;
        this.lowBins = null;
        this.midBins = null;
        this.highBins = null;
        
        // GridBagLayout allows the plot graphic and the layer
        // showing the cursor coordinates to occupy the same
        // area of the window.  GridBagConstaints allows the
        // constraints on the size of each component to be specified:
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();

        // Set the layout manager:
        this.setLayout(layout);

        // Create the cursor coordinates readout layer:
        this.owner.cursor = new CursorReadoutOverlay(inputOwner);

        // The readout layer resizes to fill the panel:
        cons.weightx = 1.0;
        // The overlay fills the whole panel. This makes its getWidth() and getHeight() equal the
        // graph's, which CursorReadoutOverlay relies on when it uses mouse coordinates recorded on
        // the graph. The overlay is created and stored in owner.cursor before the mouse handlers
        // are added, because they write into owner.cursor.
        cons.weighty = 1.0;
        cons.fill = GridBagConstraints.BOTH;
        // Add the layer for cursor coordinates as an overlay:
        layout.setConstraints(this.owner.cursor, cons);

        // Now add the cursor place readout as the top layer:
        this.add(this.owner.cursor);

        // Add listeners for a mouse moving within the grid.
        this.addMouseMotionListener(new GraphMouseMotionHandler6(this));
        // Add a listener for the cursor leaving the graph:
        this.addMouseListener(new GraphMouseExitHandler6(this));
  }

    /**
     * 1) (Re)calculates the band responses and the total response
     * 2) (Re)plots the grid and the total response
     * @param g   reference to the graphics context
     */
    @Override
    public final void paintComponent(Graphics g) {
        // Update the response --

        // Required call to the superclass to update the panel:
        super.paintComponent(g);

        // Determine the gains:
        this.bandGains[0] = this.owner.equalizer.getGain(0);
        // The gains and crossovers are read again on every paint, so the plot always follows the
        // current equalizer settings.
        this.bandGains[1] = this.owner.equalizer.getGain(1);
        this.bandGains[2] = this.owner.equalizer.getGain(2);

        // Determine the crossover frequencies:
        this.crossFreqs[0] = this.owner.equalizer.lowCrossover;
        this.crossFreqs[1] = this.owner.equalizer.highCrossover;

        // The sample rate sets both the number of bins and the highest frequency plotted.
        float sampleRate = this.owner.audio.getSampleRate();

        // Compute the number of bins, scaled with the sample rate:
        this.binCount = (int) 
                (4.0f / (200.0f/ sampleRate));
        // Guarantee that the number of bins is odd:
        if (this.binCount % 2 != 1) {
            // binCount works out to sampleRate / 50, always made odd. At 44100 Hz, 882 becomes
            // 883. At 48000 Hz, 960 becomes 961.
            this.binCount++;  // add one 
                // if the number of frequency 
                // bins is even.
        }

        // If the arrays of bins do not exist, 
        // or are of the wrong size, regenerate them.
        // If lowBins is null, regenerate lowBins:
        if (this.lowBins == null)
            this.lowBins = 
            new float[this.binCount];
        // If lowBins is not of the desired size, 
        // regenerate lowBins:
        else if (this.lowBins.length != 
                this.binCount)
            this.lowBins = 
            new float[this.binCount];
        // If midBins is null, regenerate midBins:
        if (this.midBins == null)
            this.midBins = 
            new float[this.binCount];
        // If midBins is not of the desired size, 
        // regenerate:
        else if (this.midBins.length != 
                this.binCount)
            this.midBins = 
            new float[this.binCount];
        // If highBins is null, regenerate 
        // highBins:
        if (this.highBins == null)
            this.highBins = 
            new float[this.binCount];
        // If highBins is not of the desired size, 
        // regenerate:
        else if (this.highBins.length != 
                this.binCount)
            this.highBins = 
            new float[this.binCount];

        // Calculate the responses 
        // for each band:
        FilterMath.lowPass
        (this.lowBins, 
                this.owner.equalizer.lowCrossover, 
                sampleRate);
        // The bin arrays are reused from paint to paint and are reallocated only when a sample
        // rate change alters binCount. The middle band needs both crossovers.
        FilterMath.bandPass
        (this.midBins, 
                this.owner.equalizer.lowCrossover, 
                this.owner.equalizer.highCrossover, 
                sampleRate);
        FilterMath.highPass
        (this.highBins, 
                this.owner.equalizer.highCrossover, 
                sampleRate);

        // Total band response - if response is null, regenerate:
        if (this.response == null)
            this.response = 
            new float[this.binCount];
        // If actual length is not of expected length, also regenerate:
        else if (this.response.length != 
                this.binCount)
            this.response = 
            new float[this.binCount];

        // Begin by clearing the reponse:
        for (int count = 0; count < this.binCount; count++)
            this.response[count] = 0.0f;

        // Determine the amplitude produced by the gains:
        // Function produced by the gain arguments for the gains in dB: 
        //   10^(dB_gain/20).
        float amplitude_gain_low = 
                (float) Math.pow(10.0d,
                        this.bandGains[0]/20.0f);
        // The conversion 10^(dB/20) turns dB into amplitude: 0 dB gives 1.0, -20 dB gives 0.1, and
        // 20 dB gives 10.0.
        float amplitude_gain_mid = 
                (float) Math.pow(10.0d,
                        this.bandGains[1]/20.0f);
        float amplitude_gain_high = 
                (float) Math.pow(10.0d,
                        this.bandGains[2]/20.0f);

        // Add together the responses multiplied by 
        // the gains to the total response:
        for (int count = 0; count < this.binCount; count++) {
            // Each bin of the total is the sum of the three band responses, each weighted by its
            // amplitude gain. All four arrays have binCount elements at this point.
            this.response[count] = 
                    this.response[count] + 
                    amplitude_gain_low * 
                    this.lowBins[count] 
                            + 
                            amplitude_gain_mid * 
                            this.midBins[count] 
                                    + 
                                    amplitude_gain_high * 
                                    this.highBins[count];
        }

        // Render the equalizer 
        // response graph -- 

        // The graph is drawn on a grid.
        // Get the bounds:
        Rectangle bounds = this.getBounds();
        // Set the background color for the 
        // rectangle (the entire panel):
        g.setColor(LAF.BACKGROUNDDARK);
        // getBounds() x and y give the position in the parent and are not used; only the size is.
        // The antialiasing hint is saved before it is changed and restored at the end, because
        // Swing keeps using this Graphics object after paintComponent returns.
        g.fillRect(0,0,bounds.width,bounds.height);
        // Turn on anti-aliasing to 
        // help overall appearance:
        Graphics2D g2 = 
        		(Graphics2D) g;
        // Get the original rendering 
        // hint:
        Object r_h =
          g2.getRenderingHint
            (RenderingHints.KEY_ANTIALIASING) ;
        // Set the rendering hint:
        g2.setRenderingHint
            (RenderingHints.KEY_ANTIALIASING,
             RenderingHints.VALUE_ANTIALIAS_ON) ;
        // Set the color for the grid lines:
        g.setColor(LAF.GRID);
        // Use the small font for the grid 
        // labels:
        g.setFont(LAF.SMALLFONT);
        // Determine how much space is needed 
        // to draw the left-most label, and save 
        // for future use:
        Rectangle2D numbers_bounds = g.getFontMetrics().
                getStringBounds
                (new ObfuscatedString(new long[] {-5127168551052715050L, 918055907388226860L}).toString(),g);
        // Make space compatable with the width +5 pixels:
        this.owner.plotLeft = (int) numbers_bounds.getWidth() + 5;  
        // Height of the numbers:
        int numbers_height = (int) numbers_bounds.getHeight();
        // Also get the descent, so the text 
        // can be placed with its baseline up 
        // from the bottom of the white space:
        LineMetrics font_metrics = g.getFontMetrics()
                .getLineMetrics
                (new ObfuscatedString(new long[] {-5127168551052715050L, 918055907388226860L}).toString(),g);
        // Height minus ascent leaves the descent plus the leading, truncated to whole pixels.
        int base_of_fonts = (int) (font_metrics.getHeight() - 
                		 font_metrics.getAscent());
        // Increment between vertical lines in pixels:
        float vertical_increment = 
                (float)(bounds.width - 
                        this.owner.plotLeft) / 
                        (this.owner.bandFrequencies.length);
        // Draw a vertical line for each of the 
        // band frequencies, with its label:
        for (int count = 0; count < 
                this.owner.bandFrequencies.length; count++) {  
            // There is one vertical line per entry of bandFrequencies, evenly spaced from
            // plotLeft. The lines stop 16 pixels above the bottom, leaving that strip for the
            // labels. For example, a width of 600 with plotLeft 40 and 10 entries puts the lines
            // 56 pixels apart.
            g.drawLine((int) 
                    (vertical_increment * count) + 
                    this.owner.plotLeft,0,
                    (int) 
                    (vertical_increment * count) + 
                    this.owner.plotLeft,
                    bounds.height - 16);
            // Frequency value:
            String axis_values = null; 
            // The first line is always labelled 20 Hz. Line count is labelled with
            // bandFrequencies[count - 1], so the labels are shifted one entry behind the array.
            if (count == 0) { 
                axis_values = 
                        Integer.toString(20) + " Hz";
            }
            else if (this.owner.bandFrequencies[count - 1]
                    < 1000.0f) {
                // Frequencies below 1000 Hz are shown as whole numbers without a unit.
                axis_values = 
                        Integer.toString((int) 
                                this.owner.bandFrequencies[count - 1]);
            }
            else if (this.owner.bandFrequencies[count - 2]
                    < 1000.0f) {
                // The first frequency at or above 1000 Hz gets the kHz unit, truncated to one
                // decimal. For example, 2500 Hz becomes 2.5 kHz and 1250 Hz becomes 1.2 kHz.
                axis_values = 
                        Float.toString((float) 
                                ((int) (this.owner.bandFrequencies[count - 1] / 100.0f) / 10.0f))
                                              + " kHz";
            }
            else {
                // Later kHz values use the same truncation, without the unit.
                axis_values = 
                        Float.toString((float) 
                                ((int) (this.owner.bandFrequencies[count - 1] / 100.0f) / 10.0f));
            }
            // Determine how much space is needed to draw 
            // the current label:
            int w = (int) g.getFontMetrics().
                    getStringBounds(axis_values,g).getWidth();
            // The baseline sits 2 pixels above the bottom, inside the 16-pixel label strip.
            g.drawString(axis_values,
                    (int) (vertical_increment * count) + 
                    this.owner.plotLeft - (w/2),
                    bounds.height - 2);  // center the label
                        // under the line.
        }
        // Draw a vertical line at the right edge 
        // of the plot:
        g.drawLine((int) 
                (vertical_increment * 
                        this.owner.bandFrequencies.length) + 
                        this.owner.plotLeft - 1,0,
                (int) (vertical_increment * 
                        this.owner.bandFrequencies.length) + 
                        this.owner.plotLeft - 1,
                        bounds.height - 16);

        // Draw 5 horizontal lines with their labels:
        // Distance between the horizontal lines:
        float horizontal_increment = 
                (bounds.height - 16) / 4.0f;
        // The response mapping below spreads 40 dB over height minus 16 pixels. The five lines are
        // therefore 10 dB apart, from +20 dB at the top to -20 dB at the bottom.
        for (int count = 0; count <= 4; count++) {
            // Label of the line:
            String axis_values = null;
            switch (count) {
                default:
                case 0:
                    axis_values = 
                            new ObfuscatedString(new long[] {5462967942461503408L, 2202343984928772763L}).toString();
                    break;
                case 1:
                    axis_values = 
                            new ObfuscatedString(new long[] {-701269043482343224L, 2562118010197589465L}).toString();
                    break;
                case 2:
                    axis_values = 
                            new ObfuscatedString(new long[] {6284972318967693035L, -2537554795693429792L}).toString();
                    break;
                case 3:
                    axis_values = 
                            new ObfuscatedString(new long[] {1018832758314257369L, -2246412999155418167L}).toString();
                    break;
                case 4:
                    axis_values = 
                            new ObfuscatedString(new long[] {-3892810061865148239L, -5591230620823924285L}).toString();
                    break;
            }
            // At count 4 the line falls at height minus 16, the bottom edge of the plot.
            g.drawLine(this.owner.plotLeft, 
                    (int) 
                    (horizontal_increment * count),
                    bounds.width - 1,
                    (int) 
                    (horizontal_increment * count));
            // Determine how much space is needed to draw the 
            // current label:
            int w = (int) g.getFontMetrics().
                    getStringBounds(axis_values,g).getWidth();
            // For the top label, 
            // start below the line:
            if (count == 0)
                g.drawString(axis_values, 
                        this.owner.plotLeft - w - 4,
                        (int) 
                        (horizontal_increment * count) + (numbers_height - base_of_fonts));
            // For all the other labels, 
            // center the label on the line:
            else
                g.drawString(axis_values, 
                        this.owner.plotLeft - w - 4,
                        (int) 
                        (horizontal_increment * count) + ((numbers_height - base_of_fonts) / 2));
        }

        // Set the current gain 
        // and crossover frequency values from 
        // the equalizer:
        for (int iterator = 0; iterator < 3; iterator++) {
            this.bandGains[iterator] = this.owner.equalizer.getGain(iterator);
        }

        // Determine the crossover frequencies:
        this.crossFreqs[0] = this.owner.equalizer.lowCrossover;
        this.crossFreqs[1] = this.owner.equalizer.highCrossover;

        // First fill the area under the response:
        g.setColor(new Color(LAF.BLUELIGHT.getRed(),
                LAF.BLUELIGHT.getGreen(),
                LAF.BLUELIGHT.getBlue(),
                30));	// lighter, more transparent color

        // Each pixel column maps to the frequency 20 * 1000^((x - plotLeft) / (width - plotLeft)).
        // This runs from 20 Hz at plotLeft up to just under 20 kHz at the right edge. For example,
        // the middle column is about 632 Hz.
        for (int x_value = this.owner.plotLeft; 
                x_value < bounds.width; x_value++) {
            // Frequency value (logarithmic, from 20 Hz):
            float y_value = 
                    (float) (20.0d * Math.pow(1000.0d,
                            ((double) (x_value - this.owner.plotLeft) / 
                                    (double) (bounds.width - this.owner.plotLeft))));
            // Frequencies above half the sample rate are not drawn. At 32000 Hz, for example, the
            // plot stops at 16 kHz. Because frequency rises with x, every column after the first
            // one skipped is skipped too.
            if (y_value >= 20.0f && 
                    y_value <= 
                    (this.owner.audio.getSampleRate()/2.0f)) {
                // Convert the response at this frequency to dB, 
                // shift by 20 dB, flip for screen coordinates 
                // and scale 40 dB to the plot height:
                float y_new = 
                        (40.0f - ((float) (20.0d * Math.log10(
                                FilterMath.responseAt
                                (this.response, y_value, 
                                        this.owner.audio.getSampleRate()))) + 20.0f))
                        * (bounds.height - 16) / 40.0f;
                // Each bar starts at x - 1, so the first column, which has no left neighbour,
                // draws nothing.
                if (x_value > this.owner.plotLeft)
                    // Draw bar down to the line:
                    g.drawLine(x_value - 1,
                            (int) Round.round(y_new,0), 
                            x_value, bounds.height - 16); 
            } 
        }
        // Draw the response curve now.
        // Set the color to indicate bold:
        g.setColor(LAF.BLUELIGHT); // bright blue
        // Previous y value of the curve:
        float y_new_old = 0.0f;
        // The curve uses the same column-to-frequency and response-to-y mapping as the fill, so
        // the line sits on top of the filled area. A response of 1.0 (0 dB) lands halfway down the
        // plot.
        for (int x_value = this.owner.plotLeft; 
                x_value < bounds.width; x_value++) {
            // Frequency value (logarithmic, from 20 Hz):
            float y_value = 
                    (float) (20.0d * Math.pow(1000.0d,
                            ((double) (x_value - this.owner.plotLeft) / 
                                    (double) (bounds.width - this.owner.plotLeft))));
            if (y_value >= 20.0f && 
                    y_value <= 
                    (this.owner.audio.getSampleRate()/2.0f)) {
                // Convert the response at this frequency to dB, 
                // shift by 20 dB, flip for screen coordinates 
                // and scale 40 dB to the plot height:
                float y_new = 
                        (40.0f - ((float) (20.0d * Math.log10(
                                FilterMath.responseAt
                                (this.response, y_value, 
                                        this.owner.audio.getSampleRate()))) + 20.0f))
                        * (bounds.height - 16) / 40.0f;
                // The first column only records its y value, so the curve does not start with a
                // segment drawn from y 0.
                if (x_value > this.owner.plotLeft) {
                    // Draw line to next point, 
                    // 2 pixels wide:
                    g.drawLine(x_value - 1,
                            (int) y_new_old, 
                            x_value, 
                            (int) Round.round(y_new,0));
                    // The same segment drawn one pixel higher makes the curve 2 pixels thick.
                    g.drawLine(x_value - 1,
                            ((int) y_new_old) - 1, 
                            x_value, 
                            ((int) Round.round(y_new,0)) - 1);
                }
                // Change the old value:
                y_new_old = 
                        (int) Round.round(y_new,0);
            } 
        }
        // Restore the rendering hint:
        g2.setRenderingHint
        (RenderingHints.KEY_ANTIALIASING,
                r_h);
    }
}
