/*
 * Plots the magnitude response of the owner panel's high-pass filter on a log-frequency grid and
 * hosts the cursor readout over it. The constructor builds the readout, stores it in the owner and
 * wires mouse handlers that feed it coordinates. Each paint lays out the grid and publishes
 * plotLeft to the owner for the readout. It then rebuilds one coefficient row per second-order
 * section from the filter's order and frequency and the sample rate. Last it draws the response
 * twice, as a translucent fill and as a line. responseAt reads those rows, so it only works after
 * paintComponent has built them.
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

final class HighPassFilterGraph extends JPanel {
	
	// instance variables ------------------------------------------------------------------------
	
	/** The owner panel of this panel */
	final HighPassFilterPanel owner;
	
	/** The frequencies of labeled bands */
	private float[] bandFrequencies = new float[] {40.0f, 80.0f, 160.0f, 320.0f, 630.0f, 1260.0f, 2520.0f, 5030.0f, 10020.0f, 20000.0f};

	/** The numerator coefficients  of each section of the filter */
	private double[][] numeratorCoefficients;
	/** The denominator coefficients  of each section of the filter */
	private double[][] denominatorCoefficients;
	
	// constructor --------------------------------------------------------------------------------
	
	/** Constructor */	
	public HighPassFilterGraph(HighPassFilterPanel owner, HighPassFilter filter) {
		
		super();
		Objects.requireNonNull(owner);
		this.owner = owner;
		this.setBackground(LAF.BACKGROUNDDARK);
		// The tooltip text comes from the filter's labels map.
		this.setToolTipText(filter.labels.get(new ObfuscatedString(new long[] {2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L}).toString()));
		// The coefficient arrays are created lazily on the first paint, when the filter order is
		// read.
		this.numeratorCoefficients = null;
		this.denominatorCoefficients = null;
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		this.setLayout(gridBagLayout);
		
		// The owner's cursorReadout exists only after this line. The mouse handlers reach it
		// through owner, so they are added after it.
		this.owner.cursorReadout = new CursorReadout3(this.owner);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		// Weights of 1 with BOTH fill stretch the readout over the whole graph, so its coordinates
		// match the graph's mouse coordinates.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagLayout.setConstraints(this.owner.cursorReadout, gridBagConstraints);
		this.add(this.owner.cursorReadout);
		
		this.addMouseMotionListener(new GraphMouseMotionHandler(this));
		// The exit handler zeroes the coordinates, and the readout's bounds check then hides the
		// text.
		this.addMouseListener(new GraphMouseExitHandler(this));
		
	} // HighPassFilterGraph(HighPassFilterPanel, HighPassFilter)
	
	// Supertype overriding methods ---------------------------------------------------------------
	
	@Override
	public final void paintComponent(Graphics g) {
		
		super.paintComponent(g);
		
		Rectangle bounds = this.getBounds();
		
		g.setColor(LAF.BACKGROUNDDARK);
		g.fillRect(0, 0, bounds.width, bounds.height);
		
		// Set smooth look
		Graphics2D g2d = (Graphics2D)g;
		// The previous antialiasing hint is saved so it can be restored at the end of the paint.
		Object aa = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Draw grid lines
		g.setColor(LAF.GRID);
		g.setFont(LAF.SMALLFONT);
		// A reference label is measured in the small font. Its width sets the left margin and its
		// height is used to centre the left-hand labels on their lines.
		Rectangle2D rect2d = (g.getFontMetrics()).getStringBounds(new ObfuscatedString(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), g);
		int freqAreaWidth = (int)rect2d.getWidth();
		int textHeight = (int)rect2d.getHeight();
		LineMetrics lineMetrics = (g.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), g));
		// Descent is taken as line height minus ascent.
		int textHeightDescent = (int)(lineMetrics.getHeight() - lineMetrics.getAscent());
		// The plot spans plotLeft to width−10. The readout uses the same plotLeft for its own
		// mapping.
		this.owner.plotLeft = freqAreaWidth + 5;
		float plotWidth = (bounds.width - this.owner.plotLeft - 10);
		String string = "";
		// Ten vertical lines are spaced plotWidth/10 apart. Column j is labelled with the previous
		// band's frequency, and column 0 with 20 Hz, giving 20 Hz, 40, 80, 160, 320, 630, 1.2 kHz,
		// 2.5, 5.0 and 10.0.
		for (int j = 0; j < this.bandFrequencies.length; j++) {
			if (j == 0) {
				string = Math.round(20) + " Hz";
			} else {
				if (this.bandFrequencies[j-1] < 1000) {
					string = Integer.toString((int)(this.bandFrequencies[j-1]));
				} else {
					// Only the first label at or above 1000 gets the kHz suffix. This check needs
					// bandFrequencies[0] to be below 1000, so that index j−2 is never reached when
					// j is 1.
					if (this.bandFrequencies[j-2] < 1000) {
						// The frequency is truncated to tenths of a kHz: 1260 becomes 12, then
						// 1.2.
						string = Float.toString(((int)(this.bandFrequencies[j-1] / 100.0f)) / 10.0f) + " kHz";
					} else {
						string = Float.toString(((int)(this.bandFrequencies[j-1] / 100.0f)) / 10.0f);
					}
				}
			}
			int labelWidth = (int)g.getFontMetrics().getStringBounds(string, g).getWidth();
			// Each label is centred on its line with its baseline 2 px above the bottom.
			g.drawString(string, (int)((plotWidth / (float)this.bandFrequencies.length) * j) + this.owner.plotLeft - (labelWidth / 2), bounds.height - 2);
			g.drawLine((int)((plotWidth / (float)this.bandFrequencies.length) * j) + this.owner.plotLeft, 16 , (int)((plotWidth / (float)this.bandFrequencies.length) * j) + this.owner.plotLeft, bounds.height - 16);
		}
		g.drawLine((int)plotWidth + this.owner.plotLeft -1, 16, (int)plotWidth + this.owner.plotLeft -1, bounds.height - 16);
		// The last band, 20000, becomes the closing label 20.0 at the right edge.
		string = Float.toString(((int)(this.bandFrequencies[this.bandFrequencies.length - 1] / 100.0f)) / 10.0f);
		int labelWidth = (int)g.getFontMetrics().getStringBounds(string, g).getWidth();
		g.drawString(string, (int)((plotWidth / this.bandFrequencies.length) * this.bandFrequencies.length) + this.owner.plotLeft - (labelWidth / 2), bounds.height - 2);
		// Five horizontal lines split the 16 px to height−16 range into four equal rows.
		float plotHeight = (bounds.height - 32) / 4.0f;
		for (int j = 0; j <= 4; j++) {
			switch (j) {
				case 0 : { string = new ObfuscatedString(new long[] {-5127168551052715050L, 918055907388226860L}).toString(); break; }
				case 1 : { string = new ObfuscatedString(new long[] {4222310523272529009L, -7989265984188257852L}).toString(); break; }
				case 2 : { string = new ObfuscatedString(new long[] {-1801688772856132827L, 1847902402759260591L}).toString(); break; }
				case 3 : { string = new ObfuscatedString(new long[] {8197269404159028700L, 5210903225818109205L}).toString(); break; }
				case 4 : { string = new ObfuscatedString(new long[] {-5760909321496209766L, -7393614502875714750L}).toString(); break; }
				default : { string = new ObfuscatedString(new long[] {-5127168551052715050L, 918055907388226860L}).toString(); }
			}
			labelWidth = (int)g.getFontMetrics().getStringBounds(string, g).getWidth();
			// Labels are right-aligned 4 px left of the plot and lifted by half the text height,
			// less its descent, to sit centred on each line.
			g.drawString(string, this.owner.plotLeft - labelWidth - 4, (int)(plotHeight * j) + (textHeight - textHeightDescent)/2 + 16);
			g.drawLine(this.owner.plotLeft, (int)(plotHeight * j) + 16, bounds.width - 1 - 10, (int)(plotHeight * j) + 16);
		}

		// Determine coefficients
		if (this.numeratorCoefficients == null) this.numeratorCoefficients = new double[this.owner.filter.order / 2][5];
		if (this.numeratorCoefficients.length != this.owner.filter.order) this.numeratorCoefficients = new double[this.owner.filter.order / 2][5];
		if (this.denominatorCoefficients == null) this.denominatorCoefficients = new double[this.owner.filter.order / 2][5];
		if (this.denominatorCoefficients.length != this.owner.filter.order) this.denominatorCoefficients = new double[this.owner.filter.order / 2][5];
		// omega is the cutoff in radians per sample; for example, 1000 Hz at 48000 Hz gives about
		// 0.131.
		double omega = 2 * Math.PI * this.owner.filter.frequency / this.owner.sampleSource.getSampleRate();
		for (int j = 0; j < this.owner.filter.order / 2; j++) {
			// The numerator is p⁴ alone.
			this.numeratorCoefficients[j][0] = 1; 
			this.numeratorCoefficients[j][1] = 0; 
			this.numeratorCoefficients[j][2] = 0; 
			this.numeratorCoefficients[j][3] = 0; 
			this.numeratorCoefficients[j][4] = 0; 
			this.denominatorCoefficients[j][0] = 1; 
			this.denominatorCoefficients[j][1] = 0; 
			// The denominator row is p⁴ + (4cos²θ−2)ω²p² + ω⁴. This equals the squared magnitude
			// of p² − 2ω·cosθ·p + ω² at s = jp, so each section is a second-order high-pass and
			// responseAt takes a square root.
			this.denominatorCoefficients[j][2] = 4; 
			// θ for section j is π(2(j+1)+N−1)/(2N), with N the filter order. For N=2, θ is 3π/4
			// and cos²θ is 0.5, so the p² term is 0. At p = ω the response is then 1/√2, about −3
			// dB.
			this.denominatorCoefficients[j][2] *= Math.cos(Math.PI * (2 * (j + 1) + this.owner.filter.order - 1) / (2 * this.owner.filter.order));
			this.denominatorCoefficients[j][2] *= Math.cos(Math.PI * (2 * (j + 1) + this.owner.filter.order - 1) / (2 * this.owner.filter.order));
			this.denominatorCoefficients[j][2] *= (omega * omega);
			this.denominatorCoefficients[j][2] -= (omega * 2 * omega);
			this.denominatorCoefficients[j][3] = 0; 
			this.denominatorCoefficients[j][4] = omega * omega * omega * omega;
		}
		
		// Draw plot
		float y = 0;
		// oldY holds the previous column's rounded y. It starts at 0 so the first column draws
		// nothing.
		int oldY = 0;
		
		// Fill the area under the plot
		g.setColor(new Color(LAF.BLUELIGHT.getRed(), LAF.BLUELIGHT.getGreen(), LAF.BLUELIGHT.getBlue(), 30));
		// Each pixel column uses the same log mapping as the readout. Columns past 20 kHz, in the
		// 10 px right margin, are skipped.
		for (int x = this.owner.plotLeft; x < bounds.width; x++) {
			float dB = 0;
			double frequency = 20 * Math.pow(1000, ((x - this.owner.plotLeft) / plotWidth));
			if (!(frequency >= 20 && frequency <= 20000)) continue;
			// The +60 offset places 0 dB gain a quarter of the way down. An 80 dB span covers the
			// plot height, so 80 maps to y=16 and 0 maps to height−16.
			dB = (float)(20 * Math.log10(this.responseAt(frequency))) + 60;
			y = (80 - dB) * (bounds.height - 32) / 80 + 16;
			// A vertical line is drawn from the previous point, clamped to the bottom, down to the
			// plot floor, which fills the area under the curve. The first column is skipped.
			if ((y <= bounds.height - 16 || oldY <= bounds.height - 16) && x > this.owner.plotLeft) g.drawLine(x, Math.min(oldY, bounds.height - 16), x, bounds.height - 16);
			oldY = (int)Round.round(y, 0);
		}
		
		g.setColor(LAF.BLUELIGHT);
		// oldY is reset so the line pass starts fresh, like the fill pass.
		oldY = 0;
		for (int x = this.owner.plotLeft; x < bounds.width; x++) {
			float dB = 0;
			double frequency = 20 * Math.pow(1000, ((x - this.owner.plotLeft) / plotWidth));
			if (!(frequency >= 20 && frequency <= 20000)) continue;
			dB = (float)(20 * Math.log10(this.responseAt(frequency))) + 60;
			y = (80 - dB) * (bounds.height - 32) / 80 + 16;
			if ((y <= bounds.height - 16 || oldY <= bounds.height - 16) && x > this.owner.plotLeft) {
				// Two segments 1 px apart give the curve a 2 px thickness.
				g.drawLine(x - 1, Math.min(oldY, bounds.height - 16), x, (int)Math.min(Round.round(y, 0), bounds.height - 16));
			    g.drawLine(x - 1, Math.min(oldY - 1, bounds.height - 16), x, (int)Math.min(Round.round(y, 0) - 1, bounds.height - 16));
			}
			oldY = (int)Round.round(y, 0);
		}
		
		// Reset smooth look
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);

	} // paintComponent(Graphics)
	
	// methods ------------------------------------------------------------------------------------
	
	/** Find the response at the frequency */
	private double responseAt(double f) {
		
		// p uses the same units as omega, so each section's ratio depends only on f relative to
		// the cutoff.
		double p = 2 * Math.PI * f / this.owner.sampleSource.getSampleRate();
		double res = 1.0;
		// The first section sets res and the loop multiplies in the rest. This needs at least one
		// section, so an order of 2 or more.
		res = Math.sqrt((this.numeratorCoefficients[0][0] * p * p * p * p + this.numeratorCoefficients[0][1] * p * p * p + this.numeratorCoefficients[0][2] * p * p + 
				this.numeratorCoefficients[0][3] * p + this.numeratorCoefficients[0][4]) / (this.denominatorCoefficients[0][0] * p * p * p * p + this.denominatorCoefficients[0][1] * p * p * p + 
						this.denominatorCoefficients[0][2] * p * p + this.denominatorCoefficients[0][3] * p + this.denominatorCoefficients[0][4]));
		for (int i = 1; i < this.owner.filter.order / 2; i++) res *= Math.sqrt((this.numeratorCoefficients[i][0] * p * p * p * p + this.numeratorCoefficients[i][1] * p * p * p + 
				this.numeratorCoefficients[i][2] * p * p + this.numeratorCoefficients[i][3] * p + this.numeratorCoefficients[i][4]) / (this.denominatorCoefficients[i][0] * p * p * p * p + 
						this.denominatorCoefficients[i][1] * p * p * p + this.denominatorCoefficients[i][2] * p * p + this.denominatorCoefficients[i][3] * p + this.denominatorCoefficients[i][4]));
		// The result is a linear magnitude; paintComponent converts it to dB.
		return res;
		
	} // responseAt(double)
    
} // HighPassFilterGraph
