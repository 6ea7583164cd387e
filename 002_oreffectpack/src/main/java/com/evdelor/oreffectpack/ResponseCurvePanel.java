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
 * The ResponseCurvePanel class. This is a panel that renders the frequency response curve
 * of the EQ. It goes inside the GraphicEqualizerPanel.
 */
final class ResponseCurvePanel extends JPanel  {
	/**
	 * The "GraphicEqualizerPanel" that this instance belongs to.
	 */
	final GraphicEqualizerPanel owner;

	/**
	 * The length of the band filter arrays, in samples.
	 */
	private int fftSize;

	/**
	 * The filter arrays for each individual band.
	 */
	private float[][] bandSpectra;

	/**
	 * The lower band edge for each band, in Hz.
	 */
	private float[] bandLowEdge;

	/**
	 * The upper band edge for each band, in Hz.
	 */
	private float[] bandHighEdge;

	/**
	 * The gain-weighted sum of the band filter arrays.
	 */
	private float[] magnitudeSum;

	/**
	 * Constructor.
	 *
	 * @param owner The "GraphicEqualizerPanel" that this instance belongs to.
	 * @param equalizer This "GraphicEqualizer" instance.
	 */
	public ResponseCurvePanel(GraphicEqualizerPanel owner, GraphicEqualizer equalizer) {
		super();

		this.owner = Objects.requireNonNull(owner);

		setBackground(LAF.BACKGROUNDDARK);
		setToolTipText(equalizer.translations.get(new ObfuscatedString(new long[]{2539137790830454342L, -7362363944689601727L,
		                                                                           -7297810537185161543L, -9038201976475941930L,
		                                                                           6379471074152548088L
		}).toString()));

		// Pre-calculate the band edges.
		bandSpectra = new float[20][];
		bandLowEdge = new float[20];
		bandHighEdge = new float[20];

		// Band i spans from bandFrequencies[i - 1] to bandFrequencies[i], so adjacent bands share
		// an edge.
		for (int i = 0; i < 20; i++) {
			if (i == 0) {
				// The first band has no lower neighbour and starts at 0 Hz.
				bandLowEdge[i] = 0;
				bandHighEdge[i] = GraphicEqualizer.bandFrequencies[i];
			} else if (i == 19) {
				bandLowEdge[i] = GraphicEqualizer.bandFrequencies[i - 1];
				// The last band has no upper table entry and is closed at a fixed 22000 Hz.
				bandHighEdge[i] = 22000;
			} else {
				bandLowEdge[i] = GraphicEqualizer.bandFrequencies[i - 1];
				bandHighEdge[i] = GraphicEqualizer.bandFrequencies[i];
			}
		}

		// Initialize the window size in samples.
		fftSize = 0;

		// Initialize the spectrum arrays to null.
		magnitudeSum = null;

		// Layout.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);

		// Cursor panel.
		owner.cursorReadout = new CursorReadoutPanel(owner);
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		layout.setConstraints(owner.cursorReadout, constraints);
		add(owner.cursorReadout);

		// Mouse listeners for the readout.
		addMouseMotionListener(new CurveMouseMotionListener(this));
		addMouseListener(new CurveMouseExitListener(this));
	}

	/**
	 * This method handles the drawing of this component.
	 *
	 * @param g The component's associated Graphics context.
	 */
	@Override
	public final void paintComponent(Graphics g) {
		// Call parent paintComponent() method.
		super.paintComponent(g);

		// Recalculate the filter length based on the bandwidth and sample rate.
		float sampleRate = owner.host.getSampleRate();
		GraphicEqualizer equalizer = owner.equalizer;

		// The filter spans four periods of the band width. For example, 100 Hz at 44100 Hz gives
		// 1764 samples, then 1765 after the step below.
		fftSize = (int) (4f / (equalizer.bandwidth / sampleRate));

		// Forcing an odd length gives the array a single middle sample.
		if (fftSize % 2 != 1) {
			fftSize++;
		}

		// Create any missing band spectrum arrays.
		for (int i = 0; i < 20; i++) {
			// Arrays are reused while the length holds and are fully overwritten below.
			if (bandSpectra[i] == null) {
				bandSpectra[i] = new float[fftSize];
			}

			if (bandSpectra[i].length != fftSize) {
				bandSpectra[i] = new float[fftSize];
			}
		}

		// Test to see if all bands have the same volume, if so, we can skip this step.
		boolean allGainsEqual = true;

		for (int i = 1; i < 20; i++) {
			if (owner.equalizer.getGain(i) != owner.equalizer.getGain(i - 1)) {
				allGainsEqual = false;

				break;
			}
		}

		// With one common gain the response is flat: a single impulse in band 0 scaled by that
		// gain gives the same level at every frequency.
		if (allGainsEqual) {
			// Just generate a single impulse and treat it as the filter for all bands.
			FilterMath.allPass(bandSpectra[0]);

			for (int i = 1; i < 20; i++) {
				for (int c = 0; c < bandSpectra[i].length; c++) {
					bandSpectra[i][c] = 0;
				}
			}
		} else {
			// A run of adjacent bands with equal gain collapses into one filter. The earlier bands
			// of the run are zeroed, and i advances, so the for loop skips them.
			for (int i = 0; i < 20; i++) {
				if (i == 0) {
					while (i < 19) {
						if (owner.equalizer.getGain(i) == owner.equalizer.getGain(i + 1)) {
							for (int c = 0; c < bandSpectra[i].length; c++) {
								bandSpectra[i][c] = 0;
							}

							i++;
						} else {
							break;
						}
					}

					// A run that starts at band 0 cannot reach band 19 here, because that case is
					// the all-equal branch.
					FilterMath.lowPass(bandSpectra[i], bandHighEdge[i], sampleRate);
				} else if (i == 19) {
					FilterMath.highPass(bandSpectra[i], bandLowEdge[i], sampleRate);
				} else {
					// The low edge is taken before i advances, so a merged filter starts at the
					// run's first band.
					float lowBandEdge = bandLowEdge[i];

					while (i < 19) {
						if (owner.equalizer.getGain(i) == owner.equalizer.getGain(i + 1)) {
							for (int c = 0; c < bandSpectra[i].length; c++) {
								bandSpectra[i][c] = 0;
							}

							i++;
						} else {
							break;
						}
					}

					// A run that reaches the last band becomes a high pass from the run's low
					// edge.
					if (i == 19) {
						FilterMath.highPass(bandSpectra[i], lowBandEdge, sampleRate);
					} else {
						FilterMath.bandPass(bandSpectra[i], lowBandEdge, bandHighEdge[i], sampleRate);
					}
				}
			}
		}

		// Create missing sum spectrum arrays.
		if (magnitudeSum == null) {
			// The sum is reallocated only when fftSize changes.
			magnitudeSum = new float[fftSize];
		} else if (magnitudeSum.length != fftSize) {
			magnitudeSum = new float[fftSize];
		}

		// Zero the spectra.
		for (int i = 0; i < fftSize; i++) {
			// Zeroing is required because the sum accumulates with += into an array reused across
			// paints.
			magnitudeSum[i] = 0;
		}

		// Generate the sum of the bands.
		for (int band = 0; band < 20; band++) {
			// This converts dB to amplitude as 10^(dB / 20); for example, -20 dB gives 0.1. Zeroed
			// bands add nothing whatever their gain.
			float peakMod = (float) Math.pow(10, owner.equalizer.getGain(band) / 20f);

			for (int i = 0; i < fftSize; i++) {
				magnitudeSum[i] += peakMod * bandSpectra[band][i];
			}
		}

		// Set up for antialiasing.
		Graphics2D g2d = (Graphics2D) g;
		// The previous hint is restored at the end so this Graphics is not left changed.
		Object oldAAValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Variables.
		Rectangle r = getBounds();
		Rectangle2D b;
		int maxLabelHeight, heightDescent, labelWidth;
		LineMetrics lm;
		float tickColumnWidth, tickRowHeight, totalPeakMag, freq, linePos, lastLinePos;
		String columnLabel, rowLabel;

		// Clear the background.
		g.setColor(LAF.BACKGROUNDDARK);
		g.fillRect(0, 0, r.width, r.height);
		g.setColor(LAF.GRID);
		g.setFont(LAF.SMALLFONT);
		// The left plot margin is the width of this sample label plus 5 px, so it is at least 5.
		// Row labels are right-aligned to it.
		b = g.getFontMetrics().getStringBounds(new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g);
		owner.plotLeft = (int) b.getWidth() + 5;
		maxLabelHeight = (int) b.getHeight();
		lm = g.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g);
		// Descent is height minus ascent, used below to center row labels on their lines.
		heightDescent = (int) (lm.getHeight() - lm.getAscent());

		// Vertical lines: Set the number of vertical lines.
		tickColumnWidth = (float) (r.width - owner.plotLeft) / 20;
		// There are 20 columns, one per band, and 16 px margins top and bottom. Four rows cover
		// the 40 dB scale at 10 dB each, giving 5 lines.
		tickRowHeight = (float) (r.height - 16 * 2) / 4;

		// Vertical lines: Draw the column lines and labels.
		for (int x = 0; x < 20; x++) {
			g.drawLine((int) (tickColumnWidth * x) + owner.plotLeft, 16,
			           (int) (tickColumnWidth * x) + owner.plotLeft, r.height - 16);

			if (x == 0) {
				// Column 0 is the 20 Hz left edge of the plot.
				columnLabel = Math.round(20f) + " Hz";
			} else if (GraphicEqualizer.bandFrequencies[x] < 1000) {
				columnLabel = Integer.toString((int) (GraphicEqualizer.bandFrequencies[x]));
			} else if (GraphicEqualizer.bandFrequencies[x - 2] < 1000) {
				// The kHz unit is added while the entry two columns back is below 1000, so the
				// first two kHz columns carry it. Values are cut to one decimal, so 1250 shows as
				// 1.2.
				columnLabel = Float.toString(((int) (GraphicEqualizer.bandFrequencies[x] / 100) / 10f)) + " kHz";
			} else {
				columnLabel = Float.toString(((int) (GraphicEqualizer.bandFrequencies[x] / 100) / 10f));
			}

			labelWidth = (int) g.getFontMetrics().getStringBounds(columnLabel, g).getWidth();
			g.drawString(columnLabel, (int) (tickColumnWidth * x) + owner.plotLeft - labelWidth / 2, r.height - 2);
		}

		// One last vertical line for the maximum frequency.
		g.drawLine((int) (tickColumnWidth * 20) + owner.plotLeft - 1, 16,
		           (int) (tickColumnWidth * 20) + owner.plotLeft - 1, r.height - 16);
		// The right edge shows 20.0, placed 2 px inside so it is not clipped. The line sits at
		// width - 1, the last visible pixel.
		columnLabel = Float.toString(20f);
		labelWidth = (int) g.getFontMetrics().getStringBounds(columnLabel, g).getWidth();
		g.drawString(columnLabel, (int) (tickColumnWidth * 20) + owner.plotLeft - labelWidth - 2, r.height - 2);

		// Horizontal lines: Draw the row lines.
		for (int y = 0; y <= 4; y++) {
			// y only runs from 0 to 4, so the default case repeats case 0.
			switch (y) {
				case 0 -> {
					rowLabel = new ObfuscatedString(new long[]{5462967942461503408L, 2202343984928772763L}).toString();
				}
				case 1 -> {
					rowLabel = new ObfuscatedString(new long[]{8280499429218539796L, -28357258441337159L}).toString();
				}
				case 2 -> {
					rowLabel = new ObfuscatedString(new long[]{4222310523272529009L, -7989265984188257852L}).toString();
				}
				case 3 -> {
					rowLabel = new ObfuscatedString(new long[]{-2172824499085594773L, 4595795128259984667L}).toString();
				}
				case 4 -> {
					rowLabel = new ObfuscatedString(new long[]{-1801688772856132827L, 1847902402759260591L}).toString();
				}
				// Repeats case 0; y never leaves 0 to 4.
				default -> {
					rowLabel = new ObfuscatedString(new long[]{5462967942461503408L, 2202343984928772763L}).toString();
				}
			}

			// Row line and label.
			g.drawLine(owner.plotLeft, (int) (tickRowHeight * y) + 16,
			           r.width - 1, (int) (tickRowHeight * y) + 16);
			labelWidth = (int) g.getFontMetrics().getStringBounds(rowLabel, g).getWidth();
			// The baseline is offset by half the label height minus descent, which centers the
			// text on the row line.
			g.drawString(rowLabel, owner.plotLeft - labelWidth - 4, (int) (tickRowHeight * y) + (maxLabelHeight - heightDescent) / 2 + 16);
		}

		// Draw the bars for the frequency response.
		g.setColor(new Color(LAF.BLUELIGHT.getRed(), LAF.BLUELIGHT.getGreen(), LAF.BLUELIGHT.getBlue(), 30));

		// The first pass draws translucent bars from the curve down to the bottom. The second pass
		// repeats the same frequency mapping to draw the curve.
		for (int x = owner.plotLeft; x < r.width; x++) {
			// If this part of the plot is in the first column then we determine its frequency by logarithmically spacing the frequencies
			// between 20 Hz and the first frequency band. If it is beyond the first column then we use the frequency table instead.
			if (x - owner.plotLeft <= tickColumnWidth) {
				// Column 0 is log-spaced from 20 Hz up to bandFrequencies[1]. Column k is
				// log-interpolated from bandFrequencies[k] to bandFrequencies[k + 1] (20 kHz for the
				// last), as its grid lines are labelled, so its midpoint is their geometric mean.
				// Since x < r.width, index is at most 19.
				freq = (float) (20 * Math.pow(GraphicEqualizer.bandFrequencies[1] / 20f,
				                              (x - owner.plotLeft) / tickColumnWidth));
			} else {
				int index = (int) ((x - owner.plotLeft) / tickColumnWidth);
				freq = (float) (GraphicEqualizer.bandFrequencies[index]
				                * Math.pow((index < 19 ? GraphicEqualizer.bandFrequencies[index + 1] : 20000f) / GraphicEqualizer.bandFrequencies[index],
				                           (x - owner.plotLeft - (index * tickColumnWidth)) / tickColumnWidth));
			}

			// Points below 20 Hz or above half the sample rate are left undrawn.
			if (freq < 20 || freq > owner.host.getSampleRate() / 2) {
				continue;
			}

			// Get the response magnitude in dB at this frequency.
			totalPeakMag = (float) (20 * Math.log10(FilterMath.responseAt(magnitudeSum, freq, owner.host.getSampleRate())));
			// This maps +20 dB to the top margin (16) and -20 dB to the bottom. 0 dB falls at 16 +
			// (height - 32) / 2.
			linePos = 16 + ((40 - (20 + totalPeakMag)) * (r.height - 16 * 2) / 40f);

			// Draw the vertical line.
			if (x > owner.plotLeft) {
				// The leftmost pixel column gets no bar.
				g.drawLine(x, (int) Round.round(linePos, 0), x, r.height - 16);
			}
		}

		// Draw the frequency response.
		g.setColor(LAF.BLUELIGHT);

		// At x == plotLeft the frequency is exactly 20 Hz, so at sample rates of 40 Hz or more
		// that point sets lastLinePos before any segment is drawn.
		lastLinePos = 0;

		for (int x = owner.plotLeft; x < r.width; x++) {
			// If this part of the plot is in the first column then we determine its frequency by logarithmically spacing the frequencies
			// between 20 Hz and the first frequency band. If it is beyond the first column then we use the frequency table instead.
			if (x - owner.plotLeft <= tickColumnWidth) {
				freq = (float) (20 * Math.pow(GraphicEqualizer.bandFrequencies[1] / 20f,
				                              (x - owner.plotLeft) / tickColumnWidth));
			} else {
				int index = (int) ((x - owner.plotLeft) / tickColumnWidth);
				freq = (float) (GraphicEqualizer.bandFrequencies[index]
				                * Math.pow((index < 19 ? GraphicEqualizer.bandFrequencies[index + 1] : 20000f) / GraphicEqualizer.bandFrequencies[index],
				                           (x - owner.plotLeft - (index * tickColumnWidth)) / tickColumnWidth));
			}

			if (freq < 20 || freq > owner.host.getSampleRate() / 2) {
				continue;
			}

			// Get the response magnitude in dB at this frequency.
			totalPeakMag = (float) (20 * Math.log10(FilterMath.responseAt(magnitudeSum, freq, owner.host.getSampleRate())));
			linePos = 16 + ((40 - (20 + totalPeakMag)) * (r.height - 16 * 2) / 40f);

			// Draw the line.
			if (x > owner.plotLeft) {
				g.drawLine(x - 1, (int) lastLinePos, x, (int) Round.round(linePos, 0));
				// A second segment 1 px higher makes the curve 2 px thick.
				g.drawLine(x - 1, (int) lastLinePos - 1, x, (int) Round.round(linePos, 0) - 1);
			}

			// A skipped frequency leaves the last drawn point, so the next segment bridges the
			// gap.
			lastLinePos = (int) Round.round(linePos, 0);
		}

		// Return the antialias setting to what it was before.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAAValue);
	}
}
