/*
 * Plots the magnitude response of the containing panel's band-pass effect on a log-frequency,
 * decibel grid and hosts the cursor readout as a full-size child. The constructor creates the
 * readout, stores it on the containing panel and attaches the mouse listeners that feed it. Each
 * paint draws the grid, refills the coefficient tables from the effect's order and cutoffs and the
 * format's sample rate, then draws a translucent fill and a two-pixel curve. Paint also stores the
 * left label margin in filterPanel.mode, which the readout reads.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;

import java.awt.Color;
import java.awt.Font;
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
 * A Swing component panel that displays the frequency response of a 
 * bandpass filter.
 * 
 */
@SuppressWarnings("serial")
final class FilterResponsePanel2 extends JPanel {
    /**
     * Grid-line values roughly match 20 * 1000^(i/10) at each tenth of the plot width, e.g. 20 *
     * 1000^0.1 ≈ 39.9 for 40. Each entry labels the following line, and the last one feeds only
     * the right-edge label.
     */
    private float[] frequencies = {40, 80, 160, 320, 630, 1260, 2520, 5030,
	10020, 20000};
    /**
     * Row i holds one section's nine coefficients, index k multiplying omega^(8 - k), as read by
     * magnitudeAt.
     */
    private double[][] numerator;
    private double[][] denominator;
    final BandPassFilterPanel filterPanel;
    
    /**
     * Creates a new FilterResponsePanel2.
     *
     * @param panel			a reference to the panel containing it
     * @param filter		a reference to the filter
     */
    FilterResponsePanel2(BandPassFilterPanel panel, BandPassFilter filter) {
	super();
	this.filterPanel = Objects.requireNonNull(panel);
	
	setBackground(LAF.BACKGROUNDDARK);
	
	setToolTipText(filter.localizer.get(new ObfuscatedString(new long[] {
		2539137790830454342L, -7362363944689601727L,
		-7297810537185161543L, -9038201976475941930L,
		6379471074152548088L}).toString()));
	
	numerator = null;
	denominator = null;
	
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	setLayout(layout);
	
	// The readout is created and stored on the containing panel before the mouse listeners are
	// added, because the listeners reach it through filterPanel.cursorReadout.
	panel.cursorReadout = new CursorReadoutComponent2(panel);
	
	// Weights and BOTH fill stretch the readout over the whole panel, so its width and height
	// match those used here.
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.fill = GridBagConstraints.BOTH;
	
	layout.setConstraints(panel.cursorReadout, constraints);
	add(panel.cursorReadout);
	
	addMouseMotionListener(new GraphMouseMotionListener2(this));
	addMouseListener(new GraphMouseExitListener2(this));
    }
	
    @Override
    public final void paintComponent(Graphics g) {
	super.paintComponent(g);
	
	Object oldHint;
	
	final Graphics2D g2 = (Graphics2D) g;
	
	// The previous antialiasing hint is restored at the end of paint.
	oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	
	final Rectangle r = getBounds();
	
	g.setColor(LAF.BACKGROUNDDARK);
	g.fillRect(0, 0, (int) r.width, (int) r.height);
	
	final Font font = LAF.SMALLFONT;
	
	g.setColor(LAF.GRID);
	g.setFont(font);
	
	Rectangle2D frontPanelWidth = g.getFontMetrics().getStringBounds(
		new ObfuscatedString(new long[] {
			-5127168551052715050L, 918055907388226860L}).toString(), 
		g);
	
	// The left margin is the width of the top level label (the text drawn for i = 0 below) plus 5
	// px, recomputed on every paint.
	filterPanel.mode = (int) frontPanelWidth.getWidth() + 5;
	
	final int fontHeight = (int) frontPanelWidth.getHeight();
	
	LineMetrics metrics = g.getFontMetrics().getLineMetrics(
		new ObfuscatedString(new long[] {
			-5127168551052715050L, 918055907388226860L}).toString(),
		g);
	
	final int descent = (int) (metrics.getHeight() - metrics.getAscent());
	
	// The plot width excludes the margin and a 10 px right gap, and the plot height excludes 16 px
	// bands and is split into four; e.g. height 232 gives 50 px per band.
	final float horizontalSpread =r.width - filterPanel.mode - 10f;
	final float verticalSpread = (r.height - 32) / 4f;
	
	for (int i = 0; i < frequencies.length; i++) {
	    String frequency = null;
	    // The first line reads 20 Hz and later lines use the previous entry; from the first value
	    // of 1000 or more, labels switch to a truncated one-decimal kHz and drop the unit after
	    // that, so 1260 gives "1.2 kHz" and 2520 gives "2.5".
	    if (i == 0) {
		frequency = Integer.toString(
		    (int) 20) + " Hz";
	    } else if (frequencies[i - 1] < 1000) {
		frequency = Integer.toString((int) frequencies[i - 1]);
	    } else if (frequencies[i - 2] < 1000) {
		frequency = Float.toString(
		    (int) (frequencies[i - 1] / 100) / 10f) + " kHz";
	    } else {
		frequency = Float.toString((int) (frequencies[i - 1] / 100) / 10f);
	    }
	    
	    final int length = (int) g.getFontMetrics().getStringBounds(
		    frequency, g).getWidth();
	    
	    // Each label is centred under its line.
	    g.drawString(frequency, (int) (horizontalSpread / frequencies.length * i) + 
		    filterPanel.mode - length / 2, (int) r.height - 2);
	    g.drawLine((int) (horizontalSpread / frequencies.length * i) + filterPanel.mode, 16, 
		    (int) (horizontalSpread / frequencies.length * i) + filterPanel.mode, 
		    (int) r.height - 16);
	}
	
	g.drawLine((int) horizontalSpread + filterPanel.mode - 1, 16, 
	    (int) horizontalSpread + filterPanel.mode - 1, (int) r.height - 16);
	
	String frequency = Float.toString((int) 
	    (frequencies[frequencies.length - 1] / 100) / 10f);
	
	final int length = (int) g.getFontMetrics().getStringBounds(
		frequency, g).getWidth();
	
	g.drawString(frequency, (int) (horizontalSpread / frequencies.length * frequencies.length) + 
		filterPanel.mode - length / 2, (int) r.height - 2);
	
	String label;

	// The five level lines sit at quarters of the plot height, with labels right-aligned 4 px left
	// of the margin.
	for (int i = 0; i <= 4; i++) {
	    switch (i) {
	    case 0:
		label = new ObfuscatedString(new long[] {
			-5127168551052715050L, 918055907388226860L}).toString();
		break;
	    case 1:
		label = new ObfuscatedString(new long[] {
			4222310523272529009L, -7989265984188257852L}).toString();
		break;
	    case 2:
		label = new ObfuscatedString(new long[] {
			-1801688772856132827L, 1847902402759260591L}).toString();
		break;
	    case 3:
		label = new ObfuscatedString(new long[] {
			8197269404159028700L, 5210903225818109205L}).toString();
		break;
	    case 4:
		label = new ObfuscatedString(new long[] {
			-5760909321496209766L, -7393614502875714750L}).toString();
		break;
	    default:
		label = new ObfuscatedString(new long[] {
			-5127168551052715050L, 918055907388226860L}).toString();
	    }
	    
	    int stringLength = (int) g.getFontMetrics().getStringBounds(
		label, g).getWidth();
	    
	    g.drawString(label, filterPanel.mode - stringLength - 4, 
		(int) (verticalSpread * i) + (fontHeight - descent) / 2 + 16);
	    g.drawLine(filterPanel.mode, (int) (verticalSpread * i) + 16, 
		(int) r.width - 1 - 10, 
		(int) (verticalSpread * i) + 16);
	}
	
	if (numerator == null) {
	    numerator = new double[filterPanel.effect.order / 2][9];
	}
	
	if (numerator.length != filterPanel.effect.order) {
	    numerator = new double[filterPanel.effect.order / 2][9];
	}
	
	if (denominator == null) {
	    denominator = new double[filterPanel.effect.order / 2][9];
	}
	
	if (denominator.length != filterPanel.effect.order) {
	    denominator = new double[filterPanel.effect.order / 2][9];
	}
		
	// Cutoffs become radians per sample, 2*pi*f / sampleRate; e.g. 1000 Hz at 44100 Hz gives about
	// 0.1425.
	final double lowOmega = 2.0 * Math.PI * filterPanel.effect.lowCutoff / 
	    filterPanel.format.getSampleRate();
	
	final double highOmega = 2.0 * Math.PI * filterPanel.effect.highCutoff / 
	    filterPanel.format.getSampleRate();
	
	// The numerator keeps only highOmega^4 on omega^4, and the denominator uses only even powers.
	// The section enters through the squared cosine of pi*(2(i+1)+order-1)/(2*order); e.g. order
	// 4, i = 0 gives cos(5pi/8)² ≈ 0.146.
	for (int i = 0; i < filterPanel.effect.order / 2; i++) {
	    numerator[i][0] = 0.0;
	    numerator[i][1] = 0.0;
	    numerator[i][2] = 0.0;
	    numerator[i][3] = 0.0;
	    numerator[i][4] = highOmega * highOmega * highOmega * highOmega;
	    numerator[i][5] = 0.0;
	    numerator[i][6] = 0.0;
	    numerator[i][7] = 0.0;
	    numerator[i][8] = 0.0;
	    
	    denominator[i][0] = 1.0;
	    denominator[i][1] = 0.0;
	    denominator[i][2] = -2.0 * (lowOmega * 2.0 * lowOmega + 
		highOmega * highOmega) + 4.0 * Math.cos(Math.PI * (2 * (i + 1) + 
		    filterPanel.effect.order - 1) / (2 * filterPanel.effect.order)) * 
		Math.cos(Math.PI * (2 * (i + 1) + filterPanel.effect.order - 1) / 
		    (2 * filterPanel.effect.order)) * highOmega * highOmega;
	    denominator[i][3] = 0.0;
	    denominator[i][4] = lowOmega * 2.0 * lowOmega * lowOmega * lowOmega - 8.0 * 
		Math.cos(Math.PI * (2 * (i + 1) + filterPanel.effect.order - 1) / 
		    (2 * filterPanel.effect.order)) * Math.cos(Math.PI * 
			(2 * (i + 1) + filterPanel.effect.order - 1) / 
		    (2 * filterPanel.effect.order)) * highOmega * highOmega * 
		lowOmega * lowOmega + (lowOmega * 2.0 * lowOmega + highOmega * 
			highOmega) * (lowOmega * 2.0 * lowOmega + 
			    highOmega * highOmega);
	    denominator[i][5] = 0.0;
	    denominator[i][6] = 4.0 * Math.cos(Math.PI * (2 * (i + 1) + 
		filterPanel.effect.order - 1) / (2 * filterPanel.effect.order)) * 
		    Math.cos(Math.PI * (2 * (i + 1) + 
			filterPanel.effect.order - 1) / (2 * filterPanel.effect.order)) * highOmega *
		    highOmega * lowOmega * lowOmega * lowOmega * lowOmega -
		    2.0 * (lowOmega * 2.0 * lowOmega + highOmega * highOmega) * 
		lowOmega * lowOmega * lowOmega * lowOmega;
	    denominator[i][7] = 0.0;
	    denominator[i][8] = lowOmega * lowOmega * lowOmega * lowOmega * 
		lowOmega * lowOmega * lowOmega * lowOmega;
	}
	
	g.setColor(new Color(LAF.BLUELIGHT.getRed(), LAF.BLUELIGHT.getGreen(), 
	    LAF.BLUELIGHT.getBlue(), 30));
	
	// The first pass fills each column from the curve down to the bottom grid line in translucent
	// blue. Columns in the right gap map above 20000 Hz and are skipped.
	for (int i = filterPanel.mode; i < r.width; i++) {
	    final double frequencyHz = 20.0 * Math.pow(10.0 * 100.0, 
		(i - filterPanel.mode) / horizontalSpread);
	    
	    if (frequencyHz < 20.0 || frequencyHz > 20000.0) {
		continue;
	    }
	    
	    // The level is mapped so 20 dB lands at y = 16 and -60 dB on the bottom grid line; e.g.
	    // height 232 and -20 dB give 80 - 40 = 40, 40 * 200 / 80 = 100, plus 16 = y 116.
	    final float power = (float) (20.0 * Math.log10(magnitudeAt(frequencyHz)));
	    
	    final float normalizedPower = power + 60.0f;
	    final float verticalPosition = 80.0f - normalizedPower;
	    final float scaledVerticalPosition = verticalPosition * (r.height - 32) / 80.0f;
	    final float adjustedVerticalPosition = scaledVerticalPosition + 16.0f;
	    
	    if (adjustedVerticalPosition > r.height - 16) {
		if (0 > r.height - 16) {
		    continue;
		}
	    }
	    
	    if (i > filterPanel.mode) {
		g.drawLine(i - 1, 
		    (int) Math.min(Round.round(adjustedVerticalPosition, 0), 
			r.height - 16), 
		    i, 
		    r.height - 16);
	    }
	}
	
	g.setColor(LAF.BLUELIGHT);
	// last holds the previous column's rounded y, so each column joins the one before.
	int last = 0;
	
	for (int i = filterPanel.mode; i < r.width; i++) {
	    final double frequencyHz = 20.0 * Math.pow(10.0 * 100.0, 
		(i - filterPanel.mode) / horizontalSpread);
	    
	    if (frequencyHz < 20.0 || frequencyHz > 20000.0) {
		continue;
	    }
	    
	    final float power = (float) (20.0 * Math.log10(magnitudeAt(frequencyHz)));
	    
	    final float normalizedPower = power + 60.0f;
	    final float verticalPosition = 80.0f - normalizedPower;
	    final float scaledVerticalPosition = verticalPosition * (r.height - 32) / 80.0f;
	    final float adjustedVerticalPosition = scaledVerticalPosition + 16.0f;
	    
	    // A segment is skipped only when both ends lie below the bottom grid line; both ends are
	    // clamped, and a copy 1 px higher makes the curve two pixels thick.
	    if ((adjustedVerticalPosition <= r.height - 16 || last <= r.height - 16)
		    && i > filterPanel.mode) {
		g.drawLine(i - 1, Math.min(last, r.height - 16), i, 
		    (int) Math.min(Round.round(adjustedVerticalPosition, 0), r.height - 16));
		g.drawLine(i - 1, Math.min(last - 1, r.height - 16), i, 
		    (int) Math.min(Round.round(adjustedVerticalPosition, 0) - 1, r.height - 16));
	    }
	    
	    // The stored value is unclamped, so the next column's test sees the true position.
	    last = (int) Round.round(adjustedVerticalPosition, 0);
	}
	
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }
    
    /**
     * The result is the product, over rows 0 to order / 2 - 1, of sqrt(N(omega) / D(omega)), using
     * the tables filled during paint. The caller converts this linear ratio to dB with 20*log10.
     */
    private double magnitudeAt(double frequency) {
	double magnitude;
	final double omega = 2.0 * Math.PI * frequency / 
	filterPanel.format.getSampleRate();
	
	magnitude = Math.sqrt(
	    (numerator[0][0] * omega * omega * omega * omega * 
		    omega * omega * omega * omega + 
		numerator[0][1] * omega * omega * omega * omega * omega * 
		    omega * omega + 
		numerator[0][2] * omega * omega * omega * omega * omega * omega + 
		numerator[0][3] * omega * omega * omega * omega * omega + 
		numerator[0][4] * omega * omega * omega * omega + 
		numerator[0][5] * omega * omega * omega + 
		numerator[0][6] * omega * omega + 
		numerator[0][7] * omega + 
		numerator[0][8]
		    ) / 
		(
		 this.denominator[0][0] * omega * omega * omega * omega * 
		 omega * omega * omega * omega + 
			this.denominator[0][1] * omega * omega * omega * omega * omega 
			* omega * omega + 
			this.denominator[0][2] * omega * omega * omega * omega * omega * omega 
			+ 
			this.denominator[0][3] * omega * omega * omega * omega * omega + 
			this.denominator[0][4] * omega * omega * omega * omega + 
			this.denominator[0][5] * omega * omega * omega + 
			this.denominator[0][6] * omega * omega + 
			this.denominator[0][7] * omega + 
			this.denominator[0][8]
	    ));
	
	for (int i = 1; i < filterPanel.effect.order / 2; i++) {
	    magnitude *= Math.sqrt(
		(numerator[i][0] * omega * omega * omega * omega * 
			omega * omega * omega * omega + 
		    numerator[i][1] * omega * omega * omega * omega * omega * 
			omega * omega + 
		    numerator[i][2] * omega * omega * omega * omega * omega * omega + 
		    numerator[i][3] * omega * omega * omega * omega * omega + 
		    numerator[i][4] * omega * omega * omega * omega + 
		    numerator[i][5] * omega * omega * omega + 
		    numerator[i][6] * omega * omega + 
		    numerator[i][7] * omega + 
		    numerator[i][8]
			) / 
			(
			    this.denominator[i][0] * omega * omega * omega * omega * 
			    omega * omega * omega * omega + 
				this.denominator[i][1] * omega * omega * omega * omega * omega * 
				    omega * omega + 
				this.denominator[i][2] * omega * omega * omega * omega * omega * 
				    omega + 
				this.denominator[i][3] * omega * omega * omega * omega * omega + 
				this.denominator[i][4] * omega * omega * omega * omega + 
				this.denominator[i][5] * omega * omega * omega + 
				this.denominator[i][6] * omega * omega + 
				this.denominator[i][7] * omega + 
				this.denominator[i][8]
		));
	}
	
	return magnitude;
    }
}
