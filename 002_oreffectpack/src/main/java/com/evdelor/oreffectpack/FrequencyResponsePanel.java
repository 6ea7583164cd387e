/*
 * Draws the notch filter's magnitude response on a logarithmic axis from 20 Hz to 20 kHz and a
 * linear decibel axis, with grid, labels and a translucent fill under the curve. The constructor
 * lays a cursor readout over the whole panel and wires mouse handlers that feed it. paintComponent
 * sets the shared left margin that the readout also uses. Each paint rebuilds per-section
 * polynomial coefficients from the filter's frequency1, frequency2 and order and the panel's
 * sample rate. It then calls magnitudeAt for every pixel column's frequency.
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
 * This panel displays the filter's frequency response.
 */
final class FrequencyResponsePanel extends JPanel {
    /**
     * The field is package-visible so the mouse handlers can reach the cursor readout through
     * graph.panel.
     */
    final NotchFilter2Panel panel;
    private float[] bandFrequencies = {40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000};
    /**
     * Each filter section gets one row of nine coefficients, with the highest power of the angular
     * frequency first. paintComponent fills the rows and magnitudeAt reads them.
     */
    private double[][] numerators;
    private double[][] denominators;

    public FrequencyResponsePanel(final NotchFilter2Panel panel,
                                  final NotchFilter2 filter) {
        super();
        this.panel = Objects.requireNonNull(panel);

        setBackground(LAF.BACKGROUNDDARK);
        // The tooltip text is looked up in the filter's language table, keyed by the string built
        // from this long array.
        setToolTipText(filter.language.get(new ObfuscatedString(new long[]{
                2539137790830454342L, -7362363944689601727L,
                -7297810537185161543L, -9038201976475941930L, 6379471074152548088L}).
                toString()));

        // The arrays stay null until paintComponent sizes them from the filter order.
        numerators = null;
        denominators = null;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        setLayout(layout);

        // The readout is created here and stored on the owning panel, because the mouse handlers
        // reach it only as panel.cursorReadout. Full weights with BOTH fill make it cover the
        // whole graph.
        panel.cursorReadout = new CursorReadoutComponent(panel);

        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;

        layout.setConstraints(panel.cursorReadout, constraints);

        add(panel.cursorReadout);

        // Motion moves the readout, and exit resets it to zero so it disappears.
        addMouseMotionListener(new GraphMouseMotionHandler3(this));
        addMouseListener(new GraphMouseExitHandler3(this));
    }

    /**
     * Paints the frequency response.
     *
     * @param g The graphics context.
     */
    @Override
    public final void paintComponent(final Graphics g) {
        super.paintComponent(g);

        Rectangle bounds = getBounds();

        g.setColor(LAF.BACKGROUNDDARK);

        g.fillRect(0, 0, bounds.width, bounds.height);

        Graphics2D g2 = (Graphics2D) g;

        // The previous antialiasing hint is kept and restored at the end, so later drawing with
        // this Graphics gets its old setting back.
        Object hint =
                g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(LAF.GRID);
        g.setFont(LAF.SMALLFONT);

        Rectangle2D stringBounds = g.getFontMetrics().getStringBounds(
                new ObfuscatedString(new long[]{
                        -5127168551052715050L, 918055907388226860L}).
                        toString(), g);

        // The margin is the first row label's width plus 5 px. The cursor readout reads this same
        // field to turn x into a frequency.
        panel.leftMargin = (int) stringBounds.getWidth() + 5;

        int height = (int) stringBounds.getHeight();

        LineMetrics metrics = g.getFontMetrics().getLineMetrics(
                new ObfuscatedString(new long[]{
                        -5127168551052715050L, 918055907388226860L}).
                        toString(), g);

        // LineMetrics height minus ascent is the descent plus leading. Halving (height - descent)
        // then offsets each row label around its grid line.
        int descent = (int) (metrics.getHeight() - metrics.getAscent());

        // Plot width right of the margin; both the grid spacing and the column-to-frequency
        // mapping divide by it.
        float width = bounds.width - panel.leftMargin;

        // Four equal bands between the 16 px top and bottom insets give five rows. Under the
        // curve's mapping, these rows fall at 20, 0, -20, -40 and -60 dB.
        float increment = (bounds.height - 32) / (4.0f);

        String text;

        for (int i = 0; i < bandFrequencies.length; i++) {
            if (i == 0) {
                text = Math.round(20.0f) + " Hz";
            } else if (bandFrequencies[i - 1] < 1000.0f) {
                text = Integer.toString((int) bandFrequencies[i - 1]);
            } else if (bandFrequencies[i - 2] < 1000.0f) {
                text = Float.toString((int) (bandFrequencies[i - 1] / 100.0f) / 10.0f) + " kHz";
            } else {
                text = Float.toString((int) (bandFrequencies[i - 1] / 100.0f) / 10.0f);
            }

            int length = (int) g.getFontMetrics().getStringBounds(text, g).
                    getWidth();

            // Lines are evenly spaced in width/10 steps, which on this log axis is a factor of
            // about 2 per step. Each label is centred on its line and baselined 2 px above the
            // bottom.
            g.drawString(text, (int) (width / bandFrequencies.length * i) +
                            panel.leftMargin - length / 2,
                    bounds.height - 2);

            g.drawLine(
                    (int) (width / bandFrequencies.length * i) + panel.leftMargin, 16,
                    (int) (width / bandFrequencies.length * i) + panel.leftMargin,
                    bounds.height - 16);
        }

        g.drawLine((int) width + panel.leftMargin - 1, 16,
                (int) width + panel.leftMargin - 1,
                bounds.height - 16);

        // Each case draws one row label right-aligned 4 px left of the margin. The default case
        // repeats case 0, but i never leaves the range 0 to 4.
        for (int i = 0; i <= 4; i++) {
            switch (i) {
                case 0:
                    text = new ObfuscatedString(new long[]{
                            -5127168551052715050L, 918055907388226860L}).
                            toString();

                    break;
                case 1:
                    text = new ObfuscatedString(new long[]{
                            4222310523272529009L, -7989265984188257852L}).
                            toString();

                    break;
                case 2:
                    text = new ObfuscatedString(new long[]{
                            -1801688772856132827L, 1847902402759260591L}).
                            toString();

                    break;
                case 3:
                    text = new ObfuscatedString(new long[]{
                            8197269404159028700L, 5210903225818109205L}).
                            toString();

                    break;
                case 4:
                    text = new ObfuscatedString(new long[]{
                            -5760909321496209766L, -7393614502875714750L}).
                            toString();

                    break;
                default:
                    text = new ObfuscatedString(new long[]{
                            -5127168551052715050L, 918055907388226860L}).
                            toString();
            }

            int length = (int) g.getFontMetrics().getStringBounds(text, g).
                    getWidth();

            g.drawString(text, panel.leftMargin - length - 4,
                    (int) (increment * i) + (height - descent) / 2 + 16);

            // Horizontal grid lines span from the margin to the panel's right edge.
            g.drawLine(panel.leftMargin, (int) (increment * i) + 16,
                    bounds.width - 1,
                    (int) (increment * i) + 16);
        }

        // Both arrays get order/2 rows. magnitudeAt reads row 0 unconditionally, so an order below
        // 2 makes that call throw ArrayIndexOutOfBoundsException.
        if (numerators == null) {
            numerators = new double[panel.filter.order / 2][9];
        }

        if (numerators.length != panel.filter.order) {
            numerators = new double[panel.filter.order / 2][9];
        }

        if (denominators == null) {
            denominators = new double[panel.filter.order / 2][9];
        }

        if (denominators.length != panel.filter.order) {
            denominators = new double[panel.filter.order / 2][9];
        }

        // This is frequency1 in radians per sample: for 1000 Hz at 44100 Hz it is 2π·1000/44100 ≈
        // 0.1425.
        double centralFrequency = 2.0d * Math.PI * panel.filter.frequency1 /
                panel.audioFormat.getSampleRate();
        // This holds the reciprocal of frequency2 in radians per sample, so 1/(spreadFrequency²)
        // below is that angle squared.
        double spreadFrequency = 1.0d /
                (2.0d * Math.PI * panel.filter.frequency2 /
                        panel.audioFormat.getSampleRate());

        // Only even powers get non-zero coefficients, and nothing depends on i, so every section
        // receives identical rows. The total response is therefore the first section's raised to
        // the power order/2.
        for (int i = 0; i < panel.filter.order / 2; i++) {
            numerators[i][0] = 1.0d;
            numerators[i][1] = 0.0d;
            numerators[i][2] = centralFrequency * centralFrequency *
                    (-4.0d + 1.0d / (spreadFrequency * spreadFrequency));
            numerators[i][3] = 0.0d;
            numerators[i][4] = centralFrequency * 2.0d * centralFrequency *
                    centralFrequency * centralFrequency *
                    (3.0d - 1.0d / (spreadFrequency * spreadFrequency));
            numerators[i][5] = 0.0d;
            numerators[i][6] = centralFrequency * centralFrequency *
                    centralFrequency * centralFrequency * centralFrequency *
                    centralFrequency *
                    (-4.0d + 1.0d / (spreadFrequency * spreadFrequency));
            numerators[i][7] = 0.0d;
            numerators[i][8] = centralFrequency * centralFrequency *
                    centralFrequency * centralFrequency * centralFrequency *
                    centralFrequency * centralFrequency *
                    centralFrequency;
            denominators[i][0] = 1.0d;
            denominators[i][1] = 0.0d;
            denominators[i][2] = centralFrequency * 2.0d * centralFrequency *
                    (-2.0d + 1.0d / (spreadFrequency * spreadFrequency));
            denominators[i][3] = 0.0d;
            denominators[i][4] = centralFrequency * centralFrequency *
                    centralFrequency * centralFrequency *
                    ((-2.0d + 1.0d / (spreadFrequency * spreadFrequency)) *
                            (-2.0d + 1.0d / (spreadFrequency * spreadFrequency)) +
                            2.0d);
            denominators[i][5] = 0.0d;
            denominators[i][6] = centralFrequency * 2.0d * centralFrequency *
                    centralFrequency * centralFrequency * centralFrequency *
                    centralFrequency * (-2.0d + 1.0d / (spreadFrequency * spreadFrequency));
            denominators[i][7] = 0.0d;
            denominators[i][8] = centralFrequency * centralFrequency *
                    centralFrequency * centralFrequency * centralFrequency *
                    centralFrequency * centralFrequency *
                    centralFrequency;
        }

        // The fill uses the same blue at alpha 30, so it stays faint beneath the opaque curve
        // drawn in the second pass.
        g.setColor(new Color(LAF.BLUELIGHT.getRed(), LAF.BLUELIGHT.getGreen(),
                LAF.BLUELIGHT.getBlue(), 30));

        // Each column maps to 20 * 1000^((i - margin)/width); on a plot 1000 px wide, 500 px right
        // of the margin is about 632 Hz. Each kept column draws a vertical line from the curve
        // down to the bottom inset, which forms the fill.
        for (int i = panel.leftMargin; i < bounds.width; i++) {
            double frequency = 20.0d *
                    java.lang.Math.pow(1000.0d, (i - panel.leftMargin) / width);

            if ((frequency < 20.0) || (frequency > 20000.0)) {
                continue;
            }

            float magnitude = -60.0f;

            // When the column's whole-hertz frequency equals frequency1's, the level is pinned to
            // -60 dB, the plot floor, rather than computed. A zero response there would make log10
            // return negative infinity.
            if ((int) frequency != (int) panel.filter.frequency1) {
                magnitude = (float) (20.0 * java.lang.Math.log10(magnitudeAt(
                        frequency)));
            }

            // The decibel map is linear: 20 dB lands at y = 16 and -60 dB at height - 16. With a
            // height of 232, -20 dB gives (80 - 40) * 200/80 + 16 = 116.
            float yPosition = ((80.0f - (magnitude + 60.0f)) *
                    (bounds.height - 32) / 80.0f) + 16;

            if (!(yPosition <= bounds.height - 16 ||
                    0 <= bounds.height - 16)) {
                continue;
            }

            if (i <= panel.leftMargin) {
                continue;
            }

            // Levels below -60 dB would fall under the bottom inset, so the line start is capped
            // there.
            g.drawLine(i,
                    (int) java.lang.Math.min(Round.round(yPosition, 0),
                            bounds.height - 16), i, bounds.height - 16);
        }

        // Holds the previous column's rounded y, which starts each curve segment.
        int lastYPosition = 0;

        g.setColor(LAF.BLUELIGHT);

        for (int i = panel.leftMargin; i < bounds.width; i++) {
            double frequency = 20.0d *
                    java.lang.Math.pow(1000.0d, (i - panel.leftMargin) / width);

            if ((frequency < 20.0) || (frequency > 20000.0)) {
                continue;
            }

            float magnitude = -60.0f;

            if ((int) frequency != (int) panel.filter.frequency1) {
                magnitude = (float) (20.0 * java.lang.Math.log10(magnitudeAt(
                        frequency)));
            }

            float yPosition = ((80.0f - (magnitude + 60.0f)) *
                    (bounds.height - 32) / 80.0f) + 16;

            if (!(yPosition <= bounds.height - 16 ||
                    lastYPosition <= bounds.height - 16)) {
                lastYPosition = (int) Round.round(yPosition, 0);

                continue;
            }

            // The margin column only seeds lastYPosition, so no segment is drawn from the initial
            // 0 at the top edge.
            if (i <= panel.leftMargin) {
                lastYPosition = (int) Round.round(yPosition, 0);

                continue;
            }

            // Two segments drawn one pixel apart give a curve two pixels thick, and both are
            // capped at the bottom inset.
            g.drawLine(i - 1, java.lang.Math.min(lastYPosition, bounds.height - 16),
                    i,
                    (int) java.lang.Math.min(Round.round(yPosition, 0),
                            bounds.height - 16));
            g.drawLine(i - 1, java.lang.Math.min(lastYPosition - 1, bounds.height - 16),
                    i,
                    (int) java.lang.Math.min(Round.round(yPosition, 0) - 1.0d,
                            bounds.height - 16));

            lastYPosition = (int) Round.round(yPosition, 0);
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
    }

    /**
     * For each section this evaluates sqrt(N(ω)/D(ω)), where ω = 2πf/sampleRate and row[k] is the
     * coefficient of ω^(8-k) in N and D. The section values are multiplied together. It reads the
     * arrays paintComponent fills in the same paint. It returns a linear ratio, which the callers
     * turn into dB with 20 * log10.
     */
    private double magnitudeAt(double frequency) {
        double angularFrequency = 2.0d * Math.PI * frequency /
                panel.audioFormat.getSampleRate();
        double magnitude;

        magnitude = java.lang.Math.sqrt((numerators[0][0] *
                angularFrequency * angularFrequency *
                angularFrequency * angularFrequency * angularFrequency *
                angularFrequency * angularFrequency * angularFrequency +
                numerators[0][1] * angularFrequency * angularFrequency *
                        angularFrequency * angularFrequency * angularFrequency *
                        angularFrequency * angularFrequency + numerators[0][2] *
                angularFrequency * angularFrequency * angularFrequency *
                angularFrequency * angularFrequency * angularFrequency +
                numerators[0][3] * angularFrequency * angularFrequency *
                        angularFrequency * angularFrequency * angularFrequency +
                numerators[0][4] * angularFrequency * angularFrequency *
                        angularFrequency * angularFrequency + numerators[0][5] *
                angularFrequency * angularFrequency * angularFrequency +
                numerators[0][6] * angularFrequency * angularFrequency +
                numerators[0][7] * angularFrequency + numerators[0][8]) /
                (denominators[0][0] * angularFrequency *
                        angularFrequency * angularFrequency * angularFrequency *
                        angularFrequency * angularFrequency * angularFrequency *
                        angularFrequency + denominators[0][1] * angularFrequency *
                angularFrequency * angularFrequency * angularFrequency *
                angularFrequency * angularFrequency * angularFrequency +
                denominators[0][2] * angularFrequency * angularFrequency *
                        angularFrequency * angularFrequency * angularFrequency *
                        angularFrequency + denominators[0][3] * angularFrequency *
                angularFrequency * angularFrequency * angularFrequency *
                angularFrequency + denominators[0][4] * angularFrequency *
                angularFrequency * angularFrequency * angularFrequency +
                denominators[0][5] * angularFrequency * angularFrequency *
                        angularFrequency + denominators[0][6] * angularFrequency *
                angularFrequency + denominators[0][7] * angularFrequency +
                denominators[0][8]));

        // Rows 1 through order/2 - 1 multiply into the value from row 0.
        for (int i = 1; i < panel.filter.order / 2; i++) {
            magnitude *= java.lang.Math.sqrt((numerators[i][0] *
                    angularFrequency * angularFrequency *
                    angularFrequency * angularFrequency * angularFrequency *
                    angularFrequency * angularFrequency * angularFrequency +
                    numerators[i][1] * angularFrequency * angularFrequency *
                            angularFrequency * angularFrequency * angularFrequency *
                            angularFrequency * angularFrequency + numerators[i][2] *
                    angularFrequency * angularFrequency * angularFrequency *
                    angularFrequency * angularFrequency * angularFrequency +
                    numerators[i][3] * angularFrequency * angularFrequency *
                            angularFrequency * angularFrequency * angularFrequency +
                    numerators[i][4] * angularFrequency * angularFrequency *
                            angularFrequency * angularFrequency + numerators[i][5] *
                    angularFrequency * angularFrequency * angularFrequency +
                    numerators[i][6] * angularFrequency * angularFrequency +
                    numerators[i][7] * angularFrequency + numerators[i][8]) /
                    (denominators[i][0] * angularFrequency * angularFrequency *
                            angularFrequency * angularFrequency * angularFrequency *
                            angularFrequency * angularFrequency *
                            angularFrequency + denominators[i][1] * angularFrequency *
                    angularFrequency * angularFrequency * angularFrequency *
                    angularFrequency * angularFrequency * angularFrequency +
                    denominators[i][2] * angularFrequency * angularFrequency *
                            angularFrequency * angularFrequency * angularFrequency *
                            angularFrequency + denominators[i][3] * angularFrequency *
                    angularFrequency * angularFrequency * angularFrequency *
                    angularFrequency + denominators[i][4] * angularFrequency *
                    angularFrequency * angularFrequency * angularFrequency +
                    denominators[i][5] * angularFrequency * angularFrequency *
                            angularFrequency + denominators[i][6] * angularFrequency *
                    angularFrequency + denominators[i][7] * angularFrequency +
                    denominators[i][8]));
        }

        return magnitude;
    }
}
