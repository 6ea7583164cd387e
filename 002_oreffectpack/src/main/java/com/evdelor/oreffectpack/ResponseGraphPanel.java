/*
 * Draws the reverb's combined frequency response as gain in dB over a logarithmic frequency axis.
 * Each repaint reads the three band gains and crossover frequencies from the owning ReverbPanel's
 * reverb and sorts them by frequency. It then fills one FIR kernel per band through FilterMath,
 * sums the gain-weighted kernels into one kernel, and evaluates that kernel at each pixel column.
 * The constructor places a FrequencyReadout over the whole panel and stores it in the ReverbPanel.
 * The two mouse handlers it registers then update that readout's cursor. Paint writes
 * graphLeftMargin back into the ReverbPanel.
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
 * Graphical panel to show frequency response of reverb.
 */
final class ResponseGraphPanel extends JPanel {

	/**
	 * ReverbPanel calling this panel.
	 */
	final ReverbPanel panel;

	/**
	 * Gains for the three filter bands.
	 */
	private float[] bandGains;

	/**
	 * Size of FIR filter kernels. Odd number.
	 */
	private int sampleCount;

	/**
	 * Combined kernel of the three gain-weighted filter bands.
	 */
	private transient float[] responseCurve;

	/**
	 * Convolution kernels of the three filter bands.
	 */
	private transient float[][] bandKernels;

	/**
	 * Constructor.
	 * @param referencePanel Reverb panel.
	 * @param reverb Reverb supplying the tooltip text.
	 */
	public ResponseGraphPanel(final ReverbPanel referencePanel, final Reverb reverb) {
		super();
		this.panel = Objects.requireNonNull(referencePanel);
		this.setBackground(LAF.BACKGROUNDDARK);
		// The tooltip text is looked up by key in the reverb's language strings.
		this.setToolTipText(reverb.languageStrings.get(
				new ObfuscatedString(new long[] {9092887972481569913L, 6888766086606232335L,
						6767753490246274785L, 2788656440337693653L}).toString()
			));
		// Kernels are built lazily on the first paint, because they depend on the sample rate and
		// reverb settings at that time.
		this.bandGains = null;
		this.sampleCount = 0;
		this.responseCurve = null;
		this.bandKernels = null;

		final GridBagLayout gbl = new GridBagLayout();
		final GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gbl);

		// The readout must exist in the ReverbPanel before the mouse handlers below are added,
		// since both handlers write its cursor fields and repaint it.
		this.panel.readout = new FrequencyReadout(this.panel);
		// Weights of 1.0 with BOTH fill let the readout cover the whole graph area, so its cursor
		// drawing lies over the curve.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(this.panel.readout, gbc);
		this.add(this.panel.readout);

		this.addMouseMotionListener(new GraphMouseMotionHandler5(this));
		this.addMouseListener(new GraphMouseExitHandler5(this));
	}

    @Override
	public final void paintComponent(final Graphics g) {
    	super.paintComponent(g);

    	// The sample rate sets both the kernel design and the upper limit of plotted frequencies,
    	// which is the Nyquist frequency.
    	final float sampleRate = this.panel.audioFormat.getSampleRate();

    	/*
    	 * Retrieve crossover frequencies and gains from reverb
    	 */
    	this.bandGains = new float[3];
		final float[] crossoverFrequencies = new float[3];
		final boolean[] solos = new boolean[3];
    	for (int i = 0; i < 3; i++) {
			this.bandGains[i] = this.panel.reverb.getBandGain(i);
			crossoverFrequencies[i] = this.panel.reverb.getBandFrequency(i);
		}

    	/*
    	 * Sort according to crossover frequency
    	 */
		boolean sortDone = false;
		// A bubble sort over three entries that swaps gains along with frequencies, so each gain
		// stays with its own band after sorting.
		while (!sortDone) {
			sortDone = true;
			for (int i = 0; i < 2; i++) {
				if (crossoverFrequencies[i] > crossoverFrequencies[i + 1]) {
					/*
					 * Swap crossover frequency
					 */
					float b = crossoverFrequencies[i];
					crossoverFrequencies[i] = crossoverFrequencies[i + 1];
					crossoverFrequencies[i + 1] = b;
					/*
					 * Swap gain
					 */
					b = this.bandGains[i];
					this.bandGains[i] = this.bandGains[i + 1];
					this.bandGains[i + 1] = b;
					/*
					 * Swap solo setting
					 */
					final boolean bo = solos[i];
					solos[i] = solos[i + 1];
					solos[i + 1] = bo;

					sortDone = false;
				}
			}
		}

		/*
		 * Set kernel size from the transition bandwidth
		 */
		this.sampleCount = (int) (4.0f / (this.panel.reverb.bandwidth / sampleRate));
		// Filter kernels are kept at odd length. For example, a bandwidth of 441 Hz at 44100 Hz
		// gives 4 / 0.01 = 400, which becomes 401.
		if (this.sampleCount % 2 != 1) {
			this.sampleCount++;
		}
		if (this.bandKernels == null) {
			this.bandKernels = new float[3][this.sampleCount];
		}
		if (this.bandKernels.length != 3) {
			this.bandKernels = new float[3][this.sampleCount];
		}
		if (this.bandKernels[0].length != this.sampleCount + 1) {
			this.bandKernels = new float[3][this.sampleCount];
		}
		/*
		 * Fill convolution kernels
		 */
		FilterMath.lowPass(this.bandKernels[0], crossoverFrequencies[0] +
				(crossoverFrequencies[1] - crossoverFrequencies[0]) / 2.0f, sampleRate);
		// Band edges are the midpoints between neighbouring sorted frequencies. For crossovers
		// 200, 1000 and 5000 Hz, the low pass is at 600 Hz, the band pass spans 600 to 3000 Hz,
		// and the high pass is at 3000 Hz.
		FilterMath.bandPass(this.bandKernels[1], crossoverFrequencies[0] +
				(crossoverFrequencies[1] - crossoverFrequencies[0]) / 2.0f, crossoverFrequencies[1] +
				(crossoverFrequencies[2] - crossoverFrequencies[1]) / 2.0f, sampleRate);
		FilterMath.highPass(this.bandKernels[2], crossoverFrequencies[1] +
				(crossoverFrequencies[2] - crossoverFrequencies[1]) / 2.0f, sampleRate);
		/*
		 * Sum the gain-weighted band kernels into one kernel
		 */
		if (this.responseCurve == null) {
			this.responseCurve = new float[this.sampleCount];
		}
		if (this.responseCurve.length != this.sampleCount) {
			this.responseCurve = new float[this.sampleCount];
		}
		// The sum below accumulates with +=, so the buffer must be zeroed first, because it is
		// reused between paints.
		for (int i = 0; i < this.sampleCount; i++) {
			this.responseCurve[i] = 0;
		}
		for (int i = 0; i < 3; i++) {
			// Converts dB to a linear amplitude factor. For example, +6 dB gives about 1.995 and
			// -20 dB gives 0.1.
			final float gainFactor = (float) Math.pow(10, this.bandGains[i] / 20.0f);
			for (int j = 0; j < this.sampleCount; j++) {
				this.responseCurve[j] += gainFactor * this.bandKernels[i][j];
			}
		}

		final Rectangle dim = this.getBounds();
		g.setColor(LAF.BACKGROUNDDARK);
		g.fillRect(0, 0, dim.width, dim.height);

		final Graphics2D g2d = (Graphics2D) g;
		final Object old = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g.setColor(LAF.GRID);
		g.setFont(LAF.SMALLFONT);
		Rectangle2D stringBounds = g.getFontMetrics().getStringBounds(
				new ObfuscatedString(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), g);

		// The left margin is the width of the case 0 gain label plus 5 pixels. The gain labels are
		// right-aligned 4 pixels left of this margin.
		this.panel.graphLeftMargin = (int) stringBounds.getWidth() + 5;

		final int fontAboveBaseline = (int) stringBounds.getHeight();
		final LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[] {-5127168551052715050L,
				918055907388226860L}).toString(), g);
		// The part of the line height below the baseline. It is used with the height above to
		// centre the gain labels on their grid lines.
		final int fontBelowBaseline = (int) (lineMetrics.getHeight() - lineMetrics.getAscent());

		// Each grid frequency gets an equal horizontal share. The bottom 16 pixels are kept for
		// frequency labels, and the rest holds 4 gain intervals.
		final float xStep = (float) (dim.width - this.panel.graphLeftMargin) / (float) this.panel.gridFrequencies.length;
		final float yStep = (float) (dim.height - 16) / 4.0f;

		/*
		 * Vertical grid lines for frequency
		 */
		for (int i = 0; i < this.panel.gridFrequencies.length; i++) {
			g.drawLine((int) (xStep * i) + this.panel.graphLeftMargin,
					0,
					(int) (xStep * i) + this.panel.graphLeftMargin,
					dim.height - 16);

			String freqLabel;
			if (i == 0) {
				// The first line sits at the plot's lowest frequency, 20 Hz, which is the start of
				// the mapping used below.
				freqLabel = Integer.toString(20) + " Hz";
			}
			else {
				if (this.panel.gridFrequencies[i - 1] < 1000.0f) {
					freqLabel = Integer.toString((int) this.panel.gridFrequencies[i - 1]);
				}
				else {
					if (this.panel.gridFrequencies[i - 2] < 1000.0f) {
						// The first label at or above 1 kHz carries the unit, and later ones show
						// only the number, truncated to one decimal. For example, 2500 gives
						// "2.5".
						freqLabel = Float.toString(((int) (this.panel.gridFrequencies[i - 1] / 100) / 10.0f)) + " kHz";
					}
					else {
						freqLabel = Float.toString(((int) (this.panel.gridFrequencies[i - 1] / 100) / 10.0f));
					}
				}
			}

			stringBounds = g.getFontMetrics().getStringBounds(freqLabel, g);
			final int width = (int) stringBounds.getWidth();
			g.drawString(freqLabel, (int) (xStep * i) + this.panel.graphLeftMargin - width / 2, dim.height - 2);
		}
		// Closes the grid on the right, one pixel inside the last column that gets painted.
		g.drawLine((int) (xStep * this.panel.gridFrequencies.length) + this.panel.graphLeftMargin - 1, 0,
				(int) (xStep * this.panel.gridFrequencies.length) + this.panel.graphLeftMargin - 1,
				dim.height - 16);

		/*
		 * Horizontal grid lines for gain
		 */
		for (int i = 0; i <= 4; i++) {
			String infoText;
			switch (i) {
			case 0:
				infoText = new ObfuscatedString(new long[] {-5127168551052715050L, 918055907388226860L}).toString();
				break;
			case 1:
				infoText = new ObfuscatedString(new long[] {1081596047155129114L, -2105922765534933766L}).toString();
				break;
			case 2:
				infoText = new ObfuscatedString(new long[] {6650251646289521796L, 7804265133787256509L}).toString();
				break;
			case 3:
				infoText = new ObfuscatedString(new long[] {-2743325894332677731L, -4613818486504764373L}).toString();
				break;
			case 4:
				infoText = new ObfuscatedString(new long[] {-1554431000780329035L, 5938745993435199308L}).toString();
				break;
			default:
				infoText = new ObfuscatedString(new long[] {-5127168551052715050L, 918055907388226860L}).toString();
				break;
			}

			stringBounds = g.getFontMetrics().getStringBounds(infoText,  g);
			final int width = (int) stringBounds.getWidth();
			if (i == 0) {
				// The top label is shifted down by a full text height so it stays inside the
				// panel. The others are centred on their lines.
				g.drawString(infoText, this.panel.graphLeftMargin - width - 4, (int) (yStep * i) + (fontAboveBaseline - fontBelowBaseline));
			}
			else {
				g.drawString(infoText, this.panel.graphLeftMargin - width - 4,
						(int) (yStep * i) + (fontAboveBaseline - fontBelowBaseline) / 2);
			}

			g.drawLine(this.panel.graphLeftMargin, (int) (yStep * i), dim.width - 1, (int) (yStep * i));
		}

		/*
		 * Fill under approximated frequency response curve
		 */
		g.setColor(new Color(LAF.BLUELIGHT.getRed(), LAF.BLUELIGHT.getGreen(), LAF.BLUELIGHT.getBlue(), 30));
		float freq;
		for (int x = this.panel.graphLeftMargin; x < dim.width; x++) {
			float y;

			/*
			 * Map graphics X position to frequency, all bands on equal width
			 * Band boundaries are on the X pixel coordinates where the grid frequencies are
			 * Using the fact that graphics X is a log mapping of frequency
			 */
			if ((x - this.panel.graphLeftMargin) <= xStep) {
				/*
				 * First band
				 */
				freq = (float) (20.0 * Math.pow(this.panel.gridFrequencies[0] / 20.0f, (x - this.panel.graphLeftMargin) / xStep));
			}
			else {
				/*
				 * Further bands
				 */
				final int band = (int) ((x - this.panel.graphLeftMargin) / xStep);
				// Between grid lines the frequency is interpolated geometrically. A column at
				// offset band*xStep + t*xStep maps to g[band-1] * (g[band]/g[band-1])^t, so
				// halfway between 1000 and 4000 Hz gives 2000 Hz.
				freq = (float) (this.panel.gridFrequencies[band - 1] * Math.pow(this.panel.gridFrequencies[band] / this.panel.gridFrequencies[band - 1], (x - this.panel.graphLeftMargin - band * xStep) / xStep));
			}

			// Columns below 20 Hz or above the Nyquist frequency are left blank.
			if (freq >= 20.0f && freq <= this.panel.audioFormat.getSampleRate() / 2.0f) {
				// Maps the response in dB, r, to y = (20 - r) * (plot height) / 40. So +20 dB is
				// at the top, 0 dB is in the middle, and -20 dB is at the bottom edge above the
				// labels.
				y = (40.0f - ((float) (20 * Math.log10(FilterMath.responseAt(this.responseCurve, freq, this.panel.audioFormat.getSampleRate()))) + 20.0f))
						* (dim.height - 16) / 40.0f;

				if (x > this.panel.graphLeftMargin) {
					// Each column is filled from the curve down to the plot's bottom with a mostly
					// transparent colour, which shades the area under the curve.
					g.drawLine(x, (int) Round.round(y, 0),
							x, dim.height - 16);
				}
			}
		}
		/*
		 * Draw approximated frequency response curve
		 */
		g.setColor(LAF.BLUELIGHT);
		// The first column is never drawn as a segment, because the x > margin test skips it. Its
		// only role is to seed yPrevious for the next column.
		float yPrevious = 0.0f;
		for (int x = this.panel.graphLeftMargin; x < dim.width; x++) {
			float y;

			/*
			 * Map graphics X position to frequency, all bands on equal width
			 * Band boundaries are on the X pixel coordinates where the grid frequencies are
			 * Using the fact that graphics X is a log mapping of frequency
			 */
			if ((x - this.panel.graphLeftMargin) <= xStep) {
				/*
				 * First band
				 */
				freq = (float) (20.0 * Math.pow(this.panel.gridFrequencies[0] / 20.0f, (x - this.panel.graphLeftMargin) / xStep));
			}
			else {
				/*
				 * Further bands
				 */
				final int band = (int) ((x - this.panel.graphLeftMargin) / xStep);
				freq = (float) (this.panel.gridFrequencies[band - 1] * Math.pow(this.panel.gridFrequencies[band] / this.panel.gridFrequencies[band - 1], (x - this.panel.graphLeftMargin - band * xStep) / xStep));
			}

			if (freq >= 20.0f && freq <= this.panel.audioFormat.getSampleRate() / 2.0f) {
				y = (40.0f - ((float) (20 * Math.log10(FilterMath.responseAt(this.responseCurve, freq, this.panel.audioFormat.getSampleRate()))) + 20.0f))
						* (dim.height - 16) / 40.0f;
				if (x > this.panel.graphLeftMargin) {
					g.drawLine(x - 1, (int) yPrevious, x, (int) Round.round(y, 0));
					// A second segment, one pixel higher, thickens the curve to two pixels.
					g.drawLine(x - 1, (int) yPrevious - 1, x, (int) Round.round(y, 0) - 1);
				}
				// The stored value is the rounded pixel y, so consecutive segments join exactly.
				yPrevious = (int) Round.round(y, 0);
			}
		}

		/*
		 * Reset antialiasing to previous state
		 */
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, old);
    }

}
