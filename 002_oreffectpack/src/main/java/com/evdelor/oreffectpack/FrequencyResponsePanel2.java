/*
 * Draws the magnitude response of the panel's filter from 20 Hz to 20 kHz on a log frequency axis,
 * with a labelled grid, a translucent fill under the curve and a cursor overlay on top. The
 * constructor stacks the overlay over the whole graph and installs the mouse listeners that drive
 * it. Each paint measures the labels, stores the resulting left margin on the shared panel, and
 * rebuilds per-section polynomial coefficients from the filter's current order, both frequencies
 * and the sample rate. It then calls magnitudeAt once per pixel column; magnitudeAt reads only
 * those coefficients, so it depends on the paint having filled them first.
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

final class FrequencyResponsePanel2 extends JPanel {
	final BandStopFilterPanel panel;
	/**
	 * Axis tick frequencies in Hz. Tick i is drawn at i tenths of the plot width and labelled with
	 * entry i-1; tick 0 shows a fixed 20 Hz, and the last entry labels the right border after the
	 * loop.
	 */
	private float[] frequencies = { 40.0F, 80.0F, 160.0F, 320.0F, 630.0F, 1260.0F, 2520.0F, 5030.0F, 10020.0F, 20000.0F };
	/**
	 * One row per filter section (order/2 rows) of nine coefficients, where entry k multiplies
	 * omega to the power 8-k in magnitudeAt. Both arrays stay null until the first paint allocates
	 * them.
	 */
	private double[][] numerator;
	private double[][] denominator;

	FrequencyResponsePanel2(final BandStopFilterPanel panel, BandStopFilter filter) {
		this.panel = Objects.requireNonNull(panel);
		this.setBackground(LAF.BACKGROUNDDARK);
		this.setToolTipText(filter.translator.get(new ObfuscatedString(new long[] { 2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L }).toString()));
		this.numerator = null;
		this.denominator = null;
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		this.setLayout(layout);
		// The overlay is created here and stored on the shared panel, where MouseMotionTracker
		// later writes cursor positions into it.
		panel.overlay = new FilterCursorOverlay(panel);
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		// A fill of 1 equals GridBagConstraints.BOTH; with both weights at 1 the overlay covers
		// the entire graph.
		constraints.fill = 1;
		layout.setConstraints(panel.overlay, constraints);
		this.add(panel.overlay);
		this.addMouseMotionListener(new MouseMotionTracker(this));
		this.addMouseListener(new MouseExitListener(this));
	}

	@Override
	public final void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D graphics2d = (Graphics2D) graphics;
		Object oldAntialiasing = graphics2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle bounds = this.getBounds();
		graphics.setColor(LAF.BACKGROUNDDARK);
		graphics.fillRect(0, 0, bounds.width, bounds.height);
		graphics.setColor(LAF.GRID);
		graphics.setFont(LAF.SMALLFONT);
		Rectangle2D textBounds = graphics.getFontMetrics().getStringBounds((new ObfuscatedString(new long[] { -5127168551052715050L, 918055907388226860L })).toString(), graphics);
		// The margin is the width of the row-0 level label plus 5 px. It is recomputed on every
		// paint and kept on the shared panel rather than in a local variable.
		this.panel.leftMargin = (int) textBounds.getWidth() + 5;
		int textHeight = (int) textBounds.getHeight();
		LineMetrics lineMetrics = graphics.getFontMetrics().getLineMetrics((new ObfuscatedString(new long[] { -5127168551052715050L, 918055907388226860L })).toString(), graphics);
		// Descent is line height minus ascent; it is used below to centre each level label on its
		// grid line.
		int descent = (int) (lineMetrics.getHeight() - lineMetrics.getAscent());
		// The plot leaves 10 px on the right. The 32 px taken from the height are 16 px bands
		// above and below the grid, and the bottom band holds the frequency labels.
		float plotWidth = (float)(bounds.width - this.panel.leftMargin - 10);
		// The grid has four rows. Under the dB mapping used for the curve, each row spans 20 dB.
		float rowHeight = (float)(bounds.height - 32) / 4.0F;

		// Frequency labels and vertical grid lines
		for (int index = 0; index < this.frequencies.length; ++index) {
			String label;
			// Worked example: tick 1 shows entry 0 as "40". Tick 6 shows 1260, whose predecessor
			// 630 is below 1000, giving 1260/100 = 12, then 1.2, so "1.2 kHz". Tick 7 shows 2520
			// as plain "2.5", because only the first kHz label carries the unit.
			if (index == 0) {
				label = String.valueOf(Math.round(20.0F)) + " Hz";
			} else if (this.frequencies[index - 1] < 1000.0F) {
				label = Integer.toString((int) this.frequencies[index - 1]);
			} else if (this.frequencies[index - 2] < 1000.0F) {
				label = Float.toString((float)((int)(this.frequencies[index - 1] / 100.0F)) / 10.0F) + " kHz";
			} else {
				label = Float.toString((float)((int)(this.frequencies[index - 1] / 100.0F)) / 10.0F);
			}

			int labelWidth = (int) graphics.getFontMetrics().getStringBounds(label, graphics).getWidth();
			// Ticks are evenly spaced, while the curve maps the fraction t of the width to
			// 20·1000^t Hz. Tick 5 (t = 0.5) therefore sits at about 632 Hz, matching its label of
			// 630.
			graphics.drawString(label, (int) (plotWidth / (float)this.frequencies.length * (float)index) + this.panel.leftMargin - labelWidth / 2, bounds.height - 2);
			graphics.drawLine((int) (plotWidth / (float)this.frequencies.length * (float)index) + this.panel.leftMargin, 16, (int) (plotWidth / (float)this.frequencies.length * (float)index) + this.panel.leftMargin, bounds.height - 16);
		}

		// The right border is drawn 1 px inside the plot width so that it stays visible.
		graphics.drawLine((int)plotWidth + this.panel.leftMargin - 1, 16, (int)plotWidth + this.panel.leftMargin - 1, bounds.height - 16);
		String lastLabel = Float.toString((float)((int)(this.frequencies[this.frequencies.length - 1] / 100.0F)) / 10.0F);
		int lastLabelWidth = (int) graphics.getFontMetrics().getStringBounds(lastLabel, graphics).getWidth();
		// The final tick sits at the full plot width and shows 20000 as "20.0".
		graphics.drawString(lastLabel, (int) (plotWidth / (float)this.frequencies.length * (float)this.frequencies.length) + this.panel.leftMargin - lastLabelWidth / 2, bounds.height - 2);

		// Level labels and horizontal grid lines
		for (int row = 0; row <= 4; ++row) {
			String levelLabel;
			switch (row) {
				case 0:
					levelLabel = (new ObfuscatedString(new long[] { -5127168551052715050L, 918055907388226860L })).toString();
					break;
				case 1:
					levelLabel = (new ObfuscatedString(new long[] { 4222310523272529009L, -7989265984188257852L })).toString();
					break;
				case 2:
					levelLabel = (new ObfuscatedString(new long[] { -1801688772856132827L, 1847902402759260591L })).toString();
					break;
				case 3:
					levelLabel = (new ObfuscatedString(new long[] { 8197269404159028700L, 5210903225818109205L })).toString();
					break;
				case 4:
					levelLabel = (new ObfuscatedString(new long[] { -5760909321496209766L, -7393614502875714750L })).toString();
					break;
				default:
					levelLabel = (new ObfuscatedString(new long[] { -5127168551052715050L, 918055907388226860L })).toString();
					break;
			}

			int levelLabelWidth = (int) graphics.getFontMetrics().getStringBounds(levelLabel, graphics).getWidth();
			// Half of the text height minus the descent is added to each row's y, which centres
			// the label's glyphs vertically on the grid line.
			graphics.drawString(levelLabel, this.panel.leftMargin - levelLabelWidth - 4, (int)(rowHeight * (float)row) + (textHeight - descent) / 2 + 16);
			graphics.drawLine(this.panel.leftMargin, (int)(rowHeight * (float)row) + 16, bounds.width - 1 - 10, (int)(rowHeight * (float)row) + 16);
		}

		// Rows follow the section count, order/2. Each row holds nine coefficients for an
		// eighth-degree polynomial in omega.
		if (this.numerator == null) {
			this.numerator = new double[this.panel.filter.order / 2][9];
		}

		if (this.numerator.length != this.panel.filter.order) {
			this.numerator = new double[this.panel.filter.order / 2][9];
		}

		if (this.denominator == null) {
			this.denominator = new double[this.panel.filter.order / 2][9];
		}

		if (this.denominator.length != this.panel.filter.order) {
			this.denominator = new double[this.panel.filter.order / 2][9];
		}

		// The frequencies are converted to radians per sample (2π·f / sample rate). This is the
		// same scale magnitudeAt uses for each plotted frequency.
		double omega = 6.283185307179586D * this.panel.filter.frequency / this.panel.format.getSampleRate();
		double secondOmega = 6.283185307179586D * this.panel.filter.secondFrequency / this.panel.format.getSampleRate();

		// Polynomial coefficients of each filter section
		for (int section = 0; section < this.panel.filter.order / 2; ++section) {
			this.numerator[section][0] = 1.0D;
			this.numerator[section][1] = 0.0D;
			this.numerator[section][2] = omega * -4.0D * omega;
			this.numerator[section][3] = 0.0D;
			this.numerator[section][4] = omega * 6.0D * omega * omega * omega;
			this.numerator[section][5] = 0.0D;
			this.numerator[section][6] = omega * -4.0D * omega * omega * omega * omega * omega;
			this.numerator[section][7] = 0.0D;
			this.numerator[section][8] = omega * omega * omega * omega * omega * omega * omega * omega;
			this.denominator[section][0] = 1.0D;
			this.denominator[section][1] = 0.0D;
			// The squared cosine depends on section k and order N. For N = 4, k = 0 gives
			// cos(5π/8)² ≈ 0.146, and k = 1 gives cos(7π/8)² ≈ 0.854.
			this.denominator[section][2] = -2.0D * (omega * 2.0D * omega + secondOmega * secondOmega) + 4.0D * Math.cos(Math.PI * (2.0D * (section + 1.0D) + this.panel.filter.order - 1.0D) / (2 * this.panel.filter.order)) * Math.cos(Math.PI * (2.0D * (section + 1.0D) + this.panel.filter.order - 1.0D) / (2 * this.panel.filter.order)) * secondOmega * secondOmega;
			this.denominator[section][3] = 0.0D;
			this.denominator[section][4] = omega * 2.0D * omega * omega * omega - 8.0D * Math.cos(Math.PI * (2.0D * (section + 1.0D) + this.panel.filter.order - 1.0D) / (2 * this.panel.filter.order)) * Math.cos(Math.PI * (2.0D * (section + 1.0D) + this.panel.filter.order - 1.0D) / (2 * this.panel.filter.order)) * secondOmega * secondOmega * omega * omega + (omega * 2.0D * omega + secondOmega * secondOmega) * (omega * 2.0D * omega + secondOmega * secondOmega);
			this.denominator[section][5] = 0.0D;
			this.denominator[section][6] = 4.0D * Math.cos(Math.PI * (2.0D * (section + 1.0D) + this.panel.filter.order - 1.0D) / (2 * this.panel.filter.order)) * Math.cos(Math.PI * (2.0D * (section + 1.0D) + this.panel.filter.order - 1.0D) / (2 * this.panel.filter.order)) * secondOmega * secondOmega * omega * omega * omega * omega - 2.0D * (omega * 2.0D * omega + secondOmega * secondOmega) * omega * omega * omega * omega;
			this.denominator[section][7] = 0.0D;
			this.denominator[section][8] = omega * omega * omega * omega * omega * omega * omega * omega;
		}

		// Alpha 30 makes the fill a faint tint of the curve colour, so the grid stays visible
		// beneath it.
		graphics.setColor(new Color((int) LAF.BLUELIGHT.getRed(), (int) LAF.BLUELIGHT.getGreen(), (int) LAF.BLUELIGHT.getBlue(), 30));

		// Filled area under the response curve
		for (int x = this.panel.leftMargin; x < bounds.width; ++x) {
			double frequency;
			float y;
			// The response is mapped as y = (80 − (dB + 60))·(h − 32)/80 + 16. So +20 dB lands at
			// the top line (16), 0 dB one row lower, and −60 dB at the bottom line (h − 16).
			if ((frequency = 20.0D * Math.pow(1000.0D, (x - this.panel.leftMargin) / plotWidth)) >= 20.0D && frequency <= 20000.0D
					&& ((y = (80.0F - ((float) (20.0D * Math.log10(this.magnitudeAt(frequency))) + 60.0F)) * (bounds.height - 32) / 80.0F + 16.0F) <= (float)(bounds.height - 16) || 0 <= bounds.height - 16)
					&& x > this.panel.leftMargin) {
				// Each column gets a vertical stroke from the curve down to the bottom grid line.
				// Values below that line are clamped to it.
				graphics.drawLine(x - 1, (int) Math.min(Round.round(y, 0), bounds.height - 16), x, bounds.height - 16);
			}
		}

		graphics.setColor(LAF.BLUELIGHT);
		// previousY holds the curve's y in the preceding column, so consecutive columns can be
		// joined by a segment.
		int previousY = 0;

		// Response curve
		for (int x = this.panel.leftMargin; x < bounds.width; ++x) {
			double frequency;
			if ((frequency = 20.0D * Math.pow(1000.0D, (x - this.panel.leftMargin) / plotWidth)) >= 20.0D && frequency <= 20000.0D) {
				float y;
				// The first column only seeds previousY, because there is no earlier point to
				// connect to. A segment is skipped when both its ends fall below the bottom line.
				if (((y = (80.0F - ((float) (20.0D * Math.log10(this.magnitudeAt(frequency))) + 60.0F)) * (bounds.height - 32) / 80.0F + 16.0F) <= (float)(bounds.height - 16) || previousY <= bounds.height - 16)
						&& x > this.panel.leftMargin) {
					graphics.drawLine(x - 1, Math.min(previousY, bounds.height - 16), x, (int) Math.min(Round.round(y, 0), bounds.height - 16));
					// A second segment 1 px higher gives the curve a thickness of two pixels.
					graphics.drawLine(x - 1, Math.min(previousY - 1, bounds.height - 16), x, (int) Math.min(Round.round(y, 0) - 1.0D, bounds.height - 16));
				}

				previousY = (int) Round.round(y, 0);
			}
		}

		// Restoring the caller's antialiasing hint keeps the setting from leaking into later
		// painting on the same Graphics.
		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
	}

	// Magnitude of the filter response at the given frequency in Hz
	private double magnitudeAt(double frequency) {
		// For each section, the numerator and denominator polynomials are evaluated at the
		// normalised omega, and the magnitude is the product of the square roots of their ratios.
		double omega = frequency * 6.283185307179586D / panel.format.getSampleRate();
		// Section 0 is evaluated outside the loop, so the filter needs an order of at least 2.
		// This section also takes the absolute value of the ratio before the square root.
		double magnitude = Math.sqrt(Math.abs((this.numerator[0][0] * omega * omega * omega * omega * omega * omega * omega * omega + this.numerator[0][1] * omega * omega * omega * omega * omega * omega * omega + this.numerator[0][2] * omega * omega * omega * omega * omega * omega + this.numerator[0][3] * omega * omega * omega * omega * omega + this.numerator[0][4] * omega * omega * omega * omega + this.numerator[0][5] * omega * omega * omega + this.numerator[0][6] * omega * omega + this.numerator[0][7] * omega + this.numerator[0][8]) / (this.denominator[0][0] * omega * omega * omega * omega * omega * omega * omega * omega + this.denominator[0][1] * omega * omega * omega * omega * omega * omega * omega + this.denominator[0][2] * omega * omega * omega * omega * omega * omega + this.denominator[0][3] * omega * omega * omega * omega * omega + this.denominator[0][4] * omega * omega * omega * omega + this.denominator[0][5] * omega * omega * omega + this.denominator[0][6] * omega * omega + this.denominator[0][7] * omega + this.denominator[0][8])));

		// Each further section multiplies in its own factor, so for order N the result combines
		// N/2 factors.
		for (int section = 1; section < panel.filter.order / 2; ++section) {
			magnitude *= Math.sqrt((this.numerator[section][0] * omega * omega * omega * omega * omega * omega * omega * omega + this.numerator[section][1] * omega * omega * omega * omega * omega * omega * omega + this.numerator[section][2] * omega * omega * omega * omega * omega * omega + this.numerator[section][3] * omega * omega * omega * omega * omega + this.numerator[section][4] * omega * omega * omega * omega + this.numerator[section][5] * omega * omega * omega + this.numerator[section][6] * omega * omega + this.numerator[section][7] * omega + this.numerator[section][8]) / (this.denominator[section][0] * omega * omega * omega * omega * omega * omega * omega * omega + this.denominator[section][1] * omega * omega * omega * omega * omega * omega * omega + this.denominator[section][2] * omega * omega * omega * omega * omega * omega + this.denominator[section][3] * omega * omega * omega * omega * omega + this.denominator[section][4] * omega * omega * omega * omega + this.denominator[section][5] * omega * omega * omega + this.denominator[section][6] * omega * omega + this.denominator[section][7] * omega + this.denominator[section][8]));
		}

		return magnitude;
	}
}
