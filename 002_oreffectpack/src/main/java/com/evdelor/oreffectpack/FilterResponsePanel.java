/*
 * Paints the magnitude response of the filter held by filterPanel.filter onto a dark panel, with a
 * logarithmic frequency axis from 20 Hz to 20 kHz and a vertical range of +15 to −15 dB. The
 * constructor makes a ShelvingFilterGraph, stores it in filterPanel.graph, lets it fill this
 * panel, and attaches mouse move and exit listeners that receive this panel. Each paintComponent
 * call draws the grid and labels, then rebuilds one coefficient row per second-order section from
 * the filter's type, slope, gain and corner frequencies and the audio sample rate. It then samples
 * magnitudeAt once per pixel column to draw a translucent fill and a 2 px curve. magnitudeAt reads
 * the rows written earlier in the same call, so the rebuild must stay ahead of the two drawing
 * passes.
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

final class FilterResponsePanel extends JPanel
{
    private float[] bandFrequencies = new float[]{40.0f,80.0f,160.0f,320.0f,630.0f,1260.0f,2520.0f,5030.0f,10020.0f,20000.0f};

    /**
     * One row per second-order section (slope/2 rows) of nine coefficients, read as a polynomial
     * in omega with index 0 as the highest power. Types 0 and 1 use indices 0–4 (degree 4); types
     * 2 and 3 use all nine (degree 8). magnitudeAt takes the square root of numerator over
     * denominator, so a row pair holds squared magnitude. The field is null until the first paint
     * allocates it.
     */
    private double[][] numeratorCoefficients;
    /**
     * Same shape as numeratorCoefficients; row i of each array forms the pair for section i.
     */
    private double[][] denominatorCoefficients;
    /**
     * Supplies the filter settings and the sample rate (through audio), and receives the graph
     * child and the labelWidth value this panel writes.
     */
    final ShelvingFilterPanel filterPanel;

    /**
     * filterPanel is checked for null. filter is used only to look up the tooltip text through its
     * languageObject, with a key built from the long array; all drawing reads its settings from
     * filterPanel.filter instead.
     */
    public FilterResponsePanel(ShelvingFilterPanel filterPanel, ShelvingFilter filter)
    {
        super();

        this.filterPanel = Objects.requireNonNull(filterPanel);

        setBackground(LAF.BACKGROUNDDARK);
        setToolTipText(filter.languageObject.get(new ObfuscatedString(new long[]{
                2539137790830454342L, -7362363944689601727L, -7297810537185161543L,
                -9038201976475941930L, 6379471074152548088L
        }).toString()));

        // Starting both arrays as null makes the first paintComponent allocate them from the slope
        // in effect at that moment.
        numeratorCoefficients = null;
        denominatorCoefficients = null;

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);

        // The graph is stored on filterPanel before it is added, so filterPanel.graph refers to
        // this panel's child. Weights of 1.0 with BOTH fill let it take the whole panel area.
        filterPanel.graph = new ShelvingFilterGraph(filterPanel);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(filterPanel.graph, gbc);
        add(filterPanel.graph);

        // Both listeners receive this panel, not the graph, and are registered on the panel
        // itself.
        addMouseMotionListener(new ShelvingFilterGraphMouseMoveListener(this));
        addMouseListener(new ShelvingFilterGraphMouseExitListener(this));
    }

    /**
     * Draws in a fixed order: background, vertical grid with frequency labels, horizontal grid
     * with markers, coefficient rebuild, translucent fill, then the curve. Both curve passes call
     * magnitudeAt, which needs the coefficients rebuilt in this same call.
     */
    @Override
    public final void paintComponent(final Graphics graphics)
    {
        super.paintComponent(graphics);

        Rectangle bounds = this.getBounds();

        // Clears the whole panel area to the dark background, so the previous curve is erased
        // before anything is redrawn.
        graphics.setColor(LAF.BACKGROUNDDARK);
        graphics.fillRect(0,0, bounds.width,bounds.height);

        Graphics2D g = (Graphics2D)graphics;
        // The previous antialiasing hint is saved in o and restored as the last step, so
        // antialiasing does not carry over to later painting on the same Graphics.
        Object o = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        graphics.setColor(LAF.GRID);
        graphics.setFont(LAF.SMALLFONT);
        // Measures the same string used for marker 0 to size the left label column. Its width plus
        // 5 px becomes filterPanel.labelWidth, rewritten on every paint, and its height is used to
        // centre every marker vertically.
        Rectangle2D rect = graphics.getFontMetrics().getStringBounds(new ObfuscatedString(new long[]{
                -663038019869745889L, 5394786648075674952L
        }).toString(), graphics);
        filterPanel.labelWidth = (int)(rect.getWidth())+5;
        int txtHeight = (int)(rect.getHeight());
        LineMetrics lm = graphics.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[]{
                -663038019869745889L, 5394786648075674952L
        }).toString(), graphics);
        // Line height minus ascent gives the descent plus leading. Subtracting this from txtHeight
        // and halving it places each marker baseline so the text is centred on its grid line.
        int descent = (int)(lm.getHeight() - lm.getAscent());
        float subWidth;
        // Plot width is everything right of the label column, minus a 10 px right margin. Example:
        // a 600 px wide panel with labelWidth 40 gives subWidth 550.
        subWidth = bounds.width-filterPanel.labelWidth-10;
        float subHeight;
        // Six equal bands fit between a 16 px top margin and a 16 px bottom margin. With 30 dB of
        // range, each band covers 5 dB. Example: height 232 gives (232−32)/6 ≈ 33.3 px per band.
        subHeight = ((float)bounds.height-32f)/6f;

        int width;
        // Each band gets one vertical grid line and a centred label at x = labelWidth +
        // subWidth·i/10. For subWidth 550 and i=3, that is labelWidth+165.
        for (int i = 0; i < bandFrequencies.length; i++)
        {
            String freq;
            // Column 0 is the 20 Hz left edge of the curve mapping, and no array entry holds 20.
            if (i == 0)
            {
                freq = Math.round(20f)+" Hz";
            }
            else
            {
                // Other columns use the previous array entry. Values under 1000 print as whole
                // hertz, so i=1 gives "40" and i=5 gives "630".
                if (bandFrequencies[i-1] < 1000f)
                {
                    freq = Integer.toString((int)(bandFrequencies[i-1]));
                }
                else
                {
                    // Entries of 1000 or more are shown in kilohertz, truncated to one decimal,
                    // and only the first of them gets the " kHz" suffix. For i=6: 1260/100
                    // truncates to 12, which becomes 1.2 and prints "1.2 kHz"; i=7 prints "2.5".
                    // Index i-2 is read only from i=6 on, so it stays in range.
                    if (bandFrequencies[i-2] < 1000f)
                    {
                        freq = Float.toString(((int)(bandFrequencies[i-1]/100f))/10f)+" kHz";
                    }
                    else
                    {
                        freq = Float.toString(((int)(bandFrequencies[i-1]/100f))/10f);
                    }
                }
            }
            rect = graphics.getFontMetrics().getStringBounds(freq, graphics);
            width = (int)(rect.getWidth());
            // Centres the label under its line by subtracting half its measured width, with the
            // baseline 2 px above the bottom edge.
            graphics.drawString(freq, (int)(subWidth/(float)bandFrequencies.length*(float)i)+
                    filterPanel.labelWidth-width/2, bounds.height-2);
            // The grid line spans the plot from y=16 to height−16, the same margins the curve
            // mapping uses.
            graphics.drawLine((int)(subWidth/(float)bandFrequencies.length*(float)i)+
                    filterPanel.labelWidth,16,(int)(subWidth/(float)bandFrequencies.length*(float)i)+
                    filterPanel.labelWidth,bounds.height-16);
        }
        // Right border of the plot at x = labelWidth+subWidth−1, which equals bounds.width−11,
        // where the horizontal lines end.
        graphics.drawLine((int)(subWidth)+filterPanel.labelWidth-1,16,(int)(subWidth)+
                filterPanel.labelWidth-1,bounds.height-16);

        // Right-edge label from the last entry, in kilohertz without a suffix: 20000/100 truncates
        // to 200, then 20.0, printing "20.0". Multiplying by length over length places it at the
        // full subWidth.
        String freq = Float.toString(((int)(bandFrequencies[bandFrequencies.length-1]/100f))/
                10f);
        rect = graphics.getFontMetrics().getStringBounds(freq, graphics);
        width = (int)(rect.getWidth());
        graphics.drawString(freq,
                (int)(subWidth/(float)bandFrequencies.length*(float)bandFrequencies.length)+
                        filterPanel.labelWidth-width/2, bounds.height-2);

        String txtMarker;
        for (int i = 0; i <= 6; i++)
        {
            switch (i)
            {
                case 0: txtMarker = new ObfuscatedString(new long[]{
                        -663038019869745889L, 5394786648075674952L
                }).toString(); break;
                case 1: txtMarker = new ObfuscatedString(new long[]{
                        -9063682621557109770L, 5965607213930698185L
                }).toString(); break;
                case 2: txtMarker = new ObfuscatedString(new long[]{
                        -9198082349619278839L, -5823693523473728947L
                }).toString(); break;
                case 3: txtMarker = new ObfuscatedString(new long[]{
                        -8452251364109331816L, -3984276401236779044L
                }).toString(); break;
                case 4: txtMarker = new ObfuscatedString(new long[]{
                        -2654818277716644910L, -7863518507009748202L
                }).toString(); break;
                case 5: txtMarker = new ObfuscatedString(new long[]{
                        -8304281534740525304L, -8079483911076659966L
                }).toString(); break;
                case 6: txtMarker = new ObfuscatedString(new long[]{
                        7217036643522066444L, -5848935921684849883L
                }).toString(); break;
                default: txtMarker = new ObfuscatedString(new long[]{
                        -663038019869745889L, 5394786648075674952L
                }).toString(); break;
            }
            rect = graphics.getFontMetrics().getStringBounds(txtMarker, graphics);
            width = (int)(rect.getWidth());
            graphics.drawString(txtMarker,filterPanel.labelWidth-width-4,
                    (int)(subHeight*i)+(txtHeight-descent)/2+16);
            // The line runs from the label column to 10 px short of the right edge, matching the
            // plot's right margin.
            graphics.drawLine(filterPanel.labelWidth,(int)(subHeight*i)+16,
                    bounds.width-1-10,(int)(subHeight*i)+16);
        }

        // Rows are sized from the current filter slope, one per second-order section. magnitudeAt
        // always reads row 0, so the slope must be at least 2.
        if (numeratorCoefficients == null)
        {
            numeratorCoefficients = new double[filterPanel.filter.slope/2][9];
        }
        if (numeratorCoefficients.length != filterPanel.filter.slope)
        {
            numeratorCoefficients = new double[filterPanel.filter.slope/2][9];
        }
        if (denominatorCoefficients == null)
        {
            denominatorCoefficients = new double[filterPanel.filter.slope/2][9];
        }
        if (denominatorCoefficients.length != filterPanel.filter.slope)
        {
            denominatorCoefficients = new double[filterPanel.filter.slope/2][9];
        }

        // Converts the corner frequencies to radians per sample with the current sample rate; 1000
        // Hz at 48000 Hz gives 2π·1000/48000 ≈ 0.131. magnitudeAt scales its swept frequency the
        // same way, so the curve depends on their ratio.
        double lowOmega = 2.0 * Math.PI * filterPanel.filter.lowFrequency /
                filterPanel.audio.getSampleRate();
        double highOmega = 2.0 * Math.PI * filterPanel.filter.highFrequency /
                filterPanel.audio.getSampleRate();
        // Converts the gain setting from decibels to a linear amplitude ratio: 6 dB gives 10^0.3 ≈
        // 1.995, and 0 dB gives 1. Each of the slope/2 sections ends up contributing g^(2/slope)
        // at the boosted end, so the product across sections returns the full g.
        double gain = Math.pow(10.0,filterPanel.filter.gain/20.0);
        // For section i, θ = (0.5 − (2(i+1)−1)/(2·slope))·π, and the repeated 4cos²θ−2 term equals
        // 2cos2θ. Example with slope 4: i=0 gives θ=0.375π and a term of about −1.414; i=1 gives
        // θ=0.125π and about +1.414.
        for (int i = 0; i < filterPanel.filter.slope/2; i++)
        {
            // Type 0, with N = slope and ω0 = lowOmega. The numerator is ω⁴ +
            // g^(2/N)·ω0²·(4cos²θ−2)·ω² + g^(4/N)·ω0⁴, and the denominator has the same form
            // without g. As ω→0 the ratio tends to g^(4/N), and for large ω it tends to 1. After
            // the square root and the product over sections, the response is g at low frequencies
            // and unity at high ones.
            if (filterPanel.filter.type == 0)
            {
                numeratorCoefficients[i][0] = 1.0;
                numeratorCoefficients[i][1] = 0.0;
                numeratorCoefficients[i][2] = 4.0*Math.pow(gain, 2.0/(double)
                        filterPanel.filter.slope)*lowOmega*lowOmega*Math.cos((0.5-(2.0*((double)i+
                        1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-(2.0*
                        ((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)-2.0*
                        Math.pow(gain, 2.0/(double)filterPanel.filter.slope)*lowOmega*lowOmega;
                numeratorCoefficients[i][3] = 0.0;
                numeratorCoefficients[i][4] = Math.pow(gain, 4.0/(double)filterPanel.filter.slope)*
                        lowOmega*lowOmega*lowOmega*lowOmega;
                numeratorCoefficients[i][5] = 0.0;
                numeratorCoefficients[i][6] = 0.0;
                numeratorCoefficients[i][7] = 0.0;
                numeratorCoefficients[i][8] = 0.0;
                denominatorCoefficients[i][0] = 1.0;
                denominatorCoefficients[i][1] = 0.0;
                denominatorCoefficients[i][2] = lowOmega*4.0*lowOmega*Math.cos((0.5-(2.0*((double)i+
                        1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-(2.0*
                        ((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)-
                        lowOmega*2.0*lowOmega;
                denominatorCoefficients[i][3] = 0.0;
                denominatorCoefficients[i][4] = lowOmega*lowOmega*lowOmega*lowOmega;
                denominatorCoefficients[i][5] = 0.0;
                denominatorCoefficients[i][6] = 0.0;
                denominatorCoefficients[i][7] = 0.0;
                denominatorCoefficients[i][8] = 0.0;
            }
            else
            {
                // Type 1 swaps the type 0 polynomials and scales by g^(4/N): the numerator is
                // g^(4/N) times type 0's denominator, and the denominator is type 0's numerator.
                // At ω→0 both constants equal g^(4/N)·ω0⁴, giving unity. For large ω each section
                // gives g^(4/N), so the gain g applies above the low corner.
                if (filterPanel.filter.type == 1)
                {
                    numeratorCoefficients[i][0] = Math.pow(gain, 4.0/(double)
                            filterPanel.filter.slope);
                    numeratorCoefficients[i][1] = 0.0;
                    numeratorCoefficients[i][2] = Math.pow(gain, 4.0/(double)
                            filterPanel.filter.slope)*4.0*lowOmega*lowOmega*Math.cos((0.5-(2.0*
                            ((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*
                            Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/(2.0*(double)
                            filterPanel.filter.slope))*Math.PI)-Math.pow(gain, 4.0/(double)
                            filterPanel.filter.slope)*2.0*lowOmega*lowOmega;
                    numeratorCoefficients[i][3] = 0.0;
                    numeratorCoefficients[i][4] = Math.pow(gain, 4.0/(double)
                            filterPanel.filter.slope)*lowOmega*lowOmega*lowOmega*lowOmega;
                    numeratorCoefficients[i][5] = 0.0;
                    numeratorCoefficients[i][6] = 0.0;
                    numeratorCoefficients[i][7] = 0.0;
                    numeratorCoefficients[i][8] = 0.0;
                    denominatorCoefficients[i][0] = 1.0;
                    denominatorCoefficients[i][1] = 0.0;
                    denominatorCoefficients[i][2] = 4.0*Math.pow(gain, 2.0/
                            (double)filterPanel.filter.slope)*lowOmega*lowOmega*
                            Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/(2.0*
                                    (double)filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-
                            (2.0*((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)-
                            2.0*Math.pow(gain, 2.0/(double)filterPanel.filter.slope)*
                                    lowOmega*lowOmega;
                    denominatorCoefficients[i][3] = 0.0;
                    denominatorCoefficients[i][4] = Math.pow(gain, 4.0/(double)
                            filterPanel.filter.slope)*lowOmega*lowOmega*
                            lowOmega*lowOmega;
                    denominatorCoefficients[i][5] = 0.0;
                    denominatorCoefficients[i][6] = 0.0;
                    denominatorCoefficients[i][7] = 0.0;
                    denominatorCoefficients[i][8] = 0.0;
                }
                else
                {
                    // Type 2 uses both corners in degree-8 polynomials, with the gain factor
                    // attached to the highOmega terms. Both leading terms are 1 and both constants
                    // are lowOmega⁸, so the ratio is 1 at both ends of the axis. The gain only
                    // shapes the response in between.
                    if (filterPanel.filter.type == 2)
                    {
                        numeratorCoefficients[i][0] = 1.0;
                        numeratorCoefficients[i][1] = 0.0;
                        numeratorCoefficients[i][2] = 4.0*Math.pow(gain, 2.0/(double)
                                filterPanel.filter.slope)*Math.cos((0.5-(2.0*((double)i+
                                1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*
                                Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/(2.0*
                                        (double)filterPanel.filter.slope))*Math.PI)*highOmega*
                                highOmega-2.0*Math.pow(gain, 2.0/(double)filterPanel.filter.slope)*
                                highOmega*highOmega-lowOmega*4.0*lowOmega;
                        numeratorCoefficients[i][3] = 0.0;
                        numeratorCoefficients[i][4] = lowOmega*2.0*lowOmega*lowOmega*
                                lowOmega-8.0*Math.pow(gain, 2.0/(double)filterPanel.filter.slope)*
                                Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/(2.0*(double)
                                        filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-(2.0*((double)
                                        i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*
                                highOmega*highOmega*lowOmega*lowOmega+(Math.pow(gain, 2.0/(double)
                                filterPanel.filter.slope)*highOmega*highOmega+lowOmega*2.0*lowOmega)*
                                (Math.pow(gain, 2.0/(double)filterPanel.filter.slope)*highOmega*
                                        highOmega+lowOmega*2.0*lowOmega);
                        numeratorCoefficients[i][5] = 0.0;
                        numeratorCoefficients[i][6] = 4.0*Math.pow(gain, 2.0/(double)
                                filterPanel.filter.slope)*Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/
                                (2.0*(double)filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-(2.0*
                                ((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*
                                highOmega*highOmega*lowOmega*lowOmega*lowOmega*lowOmega-2.0*
                                (Math.pow(gain, 2.0/(double)filterPanel.filter.slope)*highOmega*
                                        highOmega+lowOmega*2.0*lowOmega)*lowOmega*lowOmega*lowOmega*
                                lowOmega;
                        numeratorCoefficients[i][7] = 0.0;
                        numeratorCoefficients[i][8] = lowOmega*lowOmega*lowOmega*lowOmega*
                                lowOmega*lowOmega*lowOmega*lowOmega;
                        denominatorCoefficients[i][0] = 1.0;
                        denominatorCoefficients[i][1] = 0.0;
                        denominatorCoefficients[i][2] = 4.0*Math.cos((0.5-(2.0*((double)i+1.0)-
                                1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*
                                Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/(2.0*(double)
                                        filterPanel.filter.slope))*Math.PI)*highOmega*highOmega-
                                highOmega*2.0*highOmega-lowOmega*4.0*lowOmega;
                        denominatorCoefficients[i][3] = 0.0;
                        denominatorCoefficients[i][4] = lowOmega*2.0*lowOmega*lowOmega*
                                lowOmega-8.0*Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/
                                (2.0*(double)filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-
                                (2.0*((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*
                                Math.PI)*highOmega*highOmega*lowOmega*lowOmega+
                                (highOmega*highOmega+lowOmega*2.0*lowOmega)*
                                (highOmega*highOmega+lowOmega*2.0*lowOmega);
                        denominatorCoefficients[i][5] = 0.0;
                        denominatorCoefficients[i][6] = 4.0*Math.cos((0.5-(2.0*((double)
                                i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*
                                Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/(2.0*(double)
                                        filterPanel.filter.slope))*Math.PI)*highOmega*highOmega*lowOmega*
                                lowOmega*lowOmega*lowOmega-2.0*(highOmega*highOmega+lowOmega*2.0*
                                lowOmega)*lowOmega*lowOmega*lowOmega*lowOmega;
                        denominatorCoefficients[i][7] = 0.0;
                        denominatorCoefficients[i][8] = lowOmega*lowOmega*lowOmega*
                                lowOmega*lowOmega*lowOmega*lowOmega*lowOmega;
                    }
                    else
                    {
                        // Type 3 is built as g^(4/N) times type 2's denominator, over type 2's
                        // numerator. The divisions that follow remove the g^(4/N) factor again, so
                        // its response is the reciprocal of type 2's.
                        if (filterPanel.filter.type == 3)
                        {
                            numeratorCoefficients[i][0] = Math.pow(gain, 4.0/
                                    (double)filterPanel.filter.slope);
                            numeratorCoefficients[i][1] = 0.0;
                            numeratorCoefficients[i][2] = Math.pow(gain, 4.0/
                                    (double)filterPanel.filter.slope)*(4.0*
                                    Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/(2.0*(double)
                                            filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-(2.0*
                                    ((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*
                                    Math.PI)*highOmega*highOmega-highOmega*2.0*highOmega-
                                    lowOmega*4.0*lowOmega);
                            numeratorCoefficients[i][3] = 0.0;
                            numeratorCoefficients[i][4] = Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope)*(lowOmega*2.0*lowOmega*lowOmega*
                                    lowOmega-8.0*Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/
                                    (2.0*(double)filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-
                                    (2.0*((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*
                                    highOmega*highOmega*lowOmega*lowOmega+(highOmega*highOmega+
                                    lowOmega*2.0*lowOmega)*(highOmega*highOmega+lowOmega*
                                    2.0*lowOmega));
                            numeratorCoefficients[i][5] = 0.0;
                            numeratorCoefficients[i][6] = Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope)*(4.0*Math.cos((0.5-(2.0*((double)i+
                                    1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*
                                    Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.
                                    slope))*Math.PI)*highOmega*highOmega*lowOmega*lowOmega*
                                    lowOmega*lowOmega-2.0*(highOmega*highOmega+lowOmega*2.0*lowOmega)*
                                    lowOmega*lowOmega*lowOmega*lowOmega);
                            numeratorCoefficients[i][7] = 0.0;
                            numeratorCoefficients[i][8] = Math.pow(gain, 4.0/(double)
                                            filterPanel.filter.slope)*lowOmega*
                                    lowOmega*lowOmega*lowOmega*
                                    lowOmega*lowOmega*lowOmega*lowOmega;
                            denominatorCoefficients[i][0] = 1.0;
                            denominatorCoefficients[i][1] = 0.0;
                            denominatorCoefficients[i][2] = 4.0*Math.pow(gain, 2.0/(double)
                                    filterPanel.filter.slope)*Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/
                                    (2.0*(double)filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-
                                    (2.0*((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*
                                    Math.PI)*highOmega*highOmega-2.0*Math.pow(gain, 2.0/(double)
                                    filterPanel.filter.slope)*highOmega*highOmega-lowOmega*4.0*lowOmega;
                            denominatorCoefficients[i][3] = 0.0;
                            denominatorCoefficients[i][4] = lowOmega*2.0*lowOmega*lowOmega*
                                    lowOmega-8.0*Math.pow(gain, 2.0/(double)filterPanel.filter.slope)*
                                    Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/(2.0*(double)
                                            filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-(2.0*((double)
                                            i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*Math.PI)*
                                    highOmega*highOmega*lowOmega*lowOmega+(Math.pow(gain, 2.0/
                                    (double)filterPanel.filter.slope)*highOmega*highOmega+lowOmega*
                                    2.0*lowOmega)*(Math.pow(gain, 2.0/(double)filterPanel.filter.
                                    slope)*highOmega*highOmega+lowOmega*2.0*lowOmega);
                            denominatorCoefficients[i][5] = 0.0;
                            denominatorCoefficients[i][6] = 4.0*Math.pow(gain, 2.0/(double)
                                    filterPanel.filter.slope)*Math.cos((0.5-(2.0*((double)i+1.0)-1.0)/
                                    (2.0*(double)filterPanel.filter.slope))*Math.PI)*Math.cos((0.5-
                                    (2.0*((double)i+1.0)-1.0)/(2.0*(double)filterPanel.filter.slope))*
                                    Math.PI)*highOmega*highOmega*lowOmega*lowOmega*lowOmega*
                                    lowOmega-2.0*(Math.pow(gain, 2.0/(double)filterPanel.filter.slope)*
                                    highOmega*highOmega+lowOmega*2.0*lowOmega)*lowOmega*lowOmega*
                                    lowOmega*lowOmega;
                            denominatorCoefficients[i][7] = 0.0;
                            denominatorCoefficients[i][8] = lowOmega*lowOmega*
                                    lowOmega*lowOmega*lowOmega*lowOmega*lowOmega*lowOmega;

                            // Dividing every numerator entry by g^(4/N) cancels the factor built
                            // in above. With 0 dB gain, g is 1 and these divisions change nothing.
                            numeratorCoefficients[i][0] /= Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope);
                            numeratorCoefficients[i][1] /= Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope);
                            numeratorCoefficients[i][2] /= Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope);
                            numeratorCoefficients[i][3] /= Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope);
                            numeratorCoefficients[i][4] /= Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope);
                            numeratorCoefficients[i][5] /= Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope);
                            numeratorCoefficients[i][6] /= Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope);
                            numeratorCoefficients[i][7] /= Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope);
                            numeratorCoefficients[i][8] /= Math.pow(gain, 4.0/(double)
                                    filterPanel.filter.slope);
                        }
                    }
                }
            }
        }

        // Frequency axis is logarithmic from 20 Hz to 20 kHz across the plot width
        graphics.setColor(new Color(LAF.BLUELIGHT.getRed(),LAF.BLUELIGHT.getGreen(),
                LAF.BLUELIGHT.getBlue(),30));
        // Fill pass. For each pixel column, a line is drawn at alpha 30 from the curve height down
        // to the bottom grid line, shading the area under the response. Column i maps to
        // 20·1000^((i−labelWidth)/subWidth) Hz, so halfway across is 20·√1000 ≈ 632 Hz.
        for (int i = filterPanel.labelWidth; i < bounds.width-10; i++)
        {
            double frequency = 20.0*Math.pow(1000.0, (i-filterPanel.labelWidth)/
                    subWidth);
            // The exponent's fraction runs from 0 up to just under 1 across the loop, so the
            // frequency goes from 20 Hz to just below 20 kHz.
            if (frequency >= 20.0 && frequency <= 20000.0)
            {
                // Converts the magnitude to decibels and maps +15 dB to y=16 and −15 dB to
                // y=height−16, linearly in between. With height 232, 0 dB gives 15·200/30+16 = 116
                // and +6 dB gives 9·200/30+16 = 76. Values beyond ±15 dB land in the margins.
                float saX =(30f-((float)(20.0*Math.log10(magnitudeAt(frequency)))+15f))*
                        (bounds.height-32)/30f+16f;
                // Each segment spans columns i−1 to i, so the first column only supplies a
                // starting point.
                if (i > filterPanel.labelWidth)
                {
                    graphics.drawLine(i-1, (int) (Round.round(saX,0)),
                            i, bounds.height - 16);
                }
            }
        }

        // line carries the previous column's y. It is set at the first column, where the frequency
        // is exactly 20 Hz, before any segment reads it.
        int line = 0;
        graphics.setColor(LAF.BLUELIGHT);
        for (int i = filterPanel.labelWidth; i < bounds.width-10; i++)
        {
            double frequency = 20.0*Math.pow(1000.0, (i-filterPanel.labelWidth)/
                    subWidth);
            if (frequency >= 20.0 && frequency <= 20000.0)
            {
                float saX;
                saX = (30f-((float)(20.0*Math.log10(magnitudeAt(frequency)))+15f))*
                        (bounds.height-32)/30f+16f;
                if (i > filterPanel.labelWidth)
                {
                    // Two segments one pixel apart give the curve a thickness of 2 px.
                    graphics.drawLine(i-1, line,
                            i, (int)(Round.round(saX,0)));
                    graphics.drawLine(i-1, line-1,
                            i, (int)(Round.round(saX,0))-1);
                }
                line = (int)(Round.round(saX,0));
            }
        }

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,o);
    }

    /**
     * Multiplies sqrt(num(ω)/den(ω)) over all slope/2 sections, with ω = 2πf/sampleRate on the
     * same scale as lowOmega and highOmega. It reads the arrays last written by paintComponent,
     * and it reads the filter's type and slope live, so those must match the rebuild. Example:
     * type 0 far below the low corner returns about g, such as 1.995 for +6 dB.
     */
    private double magnitudeAt(double frequency)
    {
        double omega = frequency*2.0*Math.PI/(double)filterPanel.audio.getSampleRate();
        double mag;
        // Types 2 and 3 use degree-8 polynomials, where coefficient k multiplies ω^(8−k).
        if (filterPanel.filter.type == 2 || filterPanel.filter.type == 3)
        {
            mag = Math.sqrt((numeratorCoefficients[0][0]*omega*omega*omega*omega*
                    omega*omega*omega*omega+numeratorCoefficients[0][1]*omega*omega*
                    omega*omega*omega*omega*omega+numeratorCoefficients[0][2]*omega*
                    omega*omega*omega*omega*omega+numeratorCoefficients[0][3]*omega*omega*
                    omega*omega*omega+numeratorCoefficients[0][4]*omega*omega*omega*omega+
                    numeratorCoefficients[0][5]*omega*omega*omega+numeratorCoefficients[0][6]*
                    omega*omega+numeratorCoefficients[0][7]*omega+numeratorCoefficients[0][8])/
                    (denominatorCoefficients[0][0]*omega*omega*omega*omega*omega*omega*omega*
                            omega+denominatorCoefficients[0][1]*omega*omega*omega*omega*
                            omega*omega*omega+denominatorCoefficients[0][2]*omega*omega*omega*
                            omega*omega*omega+denominatorCoefficients[0][3]*omega*omega*omega*
                            omega*omega+denominatorCoefficients[0][4]*omega*omega*omega*omega+
                            denominatorCoefficients[0][5]*omega*omega*omega+
                            denominatorCoefficients[0][6]*omega*omega+denominatorCoefficients[0][7]*
                            omega+denominatorCoefficients[0][8]));
            // Row 0 seeds mag and each further row multiplies in, so section magnitudes combine by
            // product, which is a sum in decibels.
            for (int i = 1; i < filterPanel.filter.slope/2; i++)
            {
                mag *= Math.sqrt((numeratorCoefficients[i][0]*omega*omega*omega*omega*
                        omega*omega*omega*omega+numeratorCoefficients[i][1]*omega*omega*
                        omega*omega*omega*omega*omega+numeratorCoefficients[i][2]*omega*
                        omega*omega*omega*omega*omega+numeratorCoefficients[i][3]*omega*omega*
                        omega*omega*omega+numeratorCoefficients[i][4]*omega*omega*omega*omega+
                        numeratorCoefficients[i][5]*omega*omega*omega+numeratorCoefficients[i]
                        [6]*omega*omega+numeratorCoefficients[i][7]*omega+
                        numeratorCoefficients[i][8])/(denominatorCoefficients[i][0]*omega*omega*
                        omega*omega*omega*omega*omega*omega+denominatorCoefficients[i][1]*omega*omega*
                        omega*omega*omega*omega*omega+denominatorCoefficients[i][2]*omega*omega*omega*
                        omega*omega*omega+denominatorCoefficients[i][3]*omega*omega*omega*omega*
                        omega+denominatorCoefficients[i][4]*omega*omega*omega*omega+
                        denominatorCoefficients[i][5]*omega*omega*omega+
                        denominatorCoefficients[i][6]*omega*omega+denominatorCoefficients[i][7]*omega+
                        denominatorCoefficients[i][8]));
            }
        }
        else
        {
            // Every other type, including 0 and 1, uses degree-4 polynomials, where coefficient k
            // multiplies ω^(4−k). The builder writes 0 at odd indices, so only even powers
            // contribute.
            mag = Math.sqrt((numeratorCoefficients[0][0]*omega*omega*omega*omega +
                    numeratorCoefficients[0][1]*omega*omega*omega + numeratorCoefficients[0][2]*
                    omega*omega + numeratorCoefficients[0][3]*omega + numeratorCoefficients[0][4])/
                    (denominatorCoefficients[0][0]*omega*omega*omega*omega + denominatorCoefficients[0][1]*
                            omega*omega*omega + denominatorCoefficients[0][2]*omega*omega +
                            denominatorCoefficients[0][3]*omega + denominatorCoefficients[0][4]));
            for (int i = 1; i < filterPanel.filter.slope/2; i++)
            {
                mag *= Math.sqrt((numeratorCoefficients[i][0]*omega*omega*omega*
                        omega + numeratorCoefficients[i][1]*omega*omega*omega+
                        numeratorCoefficients[i][2]*omega*omega + numeratorCoefficients[i][3]*omega+
                        numeratorCoefficients[i][4])/(denominatorCoefficients[i][0]*omega*omega*omega*omega +
                        denominatorCoefficients[i][1]*omega*omega*omega + denominatorCoefficients[i][2]*omega*
                        omega+ denominatorCoefficients[i][3]*omega + denominatorCoefficients[i][4]));
            }
        }
        // Returns a linear magnitude; both drawing passes convert it to decibels with 20·log10
        // before mapping it to a pixel row.
        return mag;
    }
}
