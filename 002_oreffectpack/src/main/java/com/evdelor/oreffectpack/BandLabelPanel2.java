/*
 * Shows one text line per reverb EQ band, built from the gain and frequency values that the
 * panel's reverb reports. The constructor lays out a column of labels above a stretching filler
 * and picks a border shade to suit the dark or light look. Until updateBandLabels is called the
 * labels are empty. Each call reads three bands from panel.reverb, orders them by frequency, and
 * writes each band's range as the midpoints between neighbouring band frequencies.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class BandLabelPanel2 extends JPanel {
	/**
	 * Labels occupy grid rows 0 to 4 of a single column, and updateBandLabels writes text only to
	 * indices 0 to 2.
	 */
	private JLabel[] bandLabels;
	/**
	 * Scratch copies of the three bands' gains and frequencies, refilled and reordered on each
	 * update, so sorting them never touches the reverb's own settings.
	 */
	private float[] bandGains;
	private float[] bandFrequencies;
	
	private ReverbPanel panel;
	
	public BandLabelPanel2(ReverbPanel aPanel, Reverb reverb) {
		super();
		panel = Objects.requireNonNull(aPanel);
		setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] {6382718316137981865L, 7249780898592547421L, 524014725787096353L, 4183426543892807938L}).toString()));
		// In the dark look the border is a brighter shade of the background, otherwise a darker
		// one, so it shows against either.
		if (LAF.DARK) {
			setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.getBackground().brighter()));
		} else {
			setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.getBackground().darker()));
		}
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(gridbag);
		this.bandLabels = new JLabel[5];
		for (int i=0; i < 5; i++) {
			bandLabels[i] = new JLabel("");
			bandLabels[i].setFont(LAF.MEDIUMFONT);
			c.gridx = 0;
			c.gridy = i;
			c.weightx = 1.0;
			c.weighty = 0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.insets.left = 5;
			gridbag.setConstraints(bandLabels[i], c);
			this.add(bandLabels[i]);
		}		
		// The filler row takes all spare height (weighty 1) while the label rows take none, so the
		// labels stay packed at the top.
		JPanel filler = new JPanel();
		c.gridy = 5;
		c.weighty = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(filler, c);
		this.add(filler);
		this.bandGains = new float[3];
		this.bandFrequencies = new float[3];

	}

//-----------------------------------------------------------------------------

	public final void updateBandLabels() {
		for (int i=0; i<3; i++) {
			this.bandLabels[i].setText("");
		}
		// Bands are read from the reverb by index 0 to 2 on every call, so the text follows its
		// current settings.
		for (int i=0; i<3; i++) {
			bandGains[i] = this.panel.reverb.getBandGain(i);
			bandFrequencies[i] = this.panel.reverb.getBandFrequency(i);
		}
		// Bubble sort over three entries that swaps gains together with frequencies so each gain
		// stays with its band, repeating passes until one makes no swap. For example, frequencies
		// 5000, 200, 1000 become 200, 1000, 5000 in one pass, and a second pass confirms that no
		// swap is left.
		boolean sorted = false;
		while (!sorted) {
			sorted = true;
			for (int i=0; i < 2; i++) {
				if (bandFrequencies[i] > bandFrequencies[i + 1]) {
					float temp1 = bandFrequencies[i];
					bandFrequencies[i] = bandFrequencies[i + 1];
					bandFrequencies[i + 1] = temp1;
					float temp2 = bandGains[i];
					bandGains[i] = bandGains[i + 1];
					bandGains[i + 1] = temp2;
					sorted = false;
				}
			}
		}
		for (int i=0; i<3; i++) {
			String gainString = Float.toString(bandGains[i]);
			// Each line starts with the gain as Float.toString prints it, followed by fixed text
			// and a language string, and then the lower edge of the band's range.
			String bandLevelLabel = gainString + new ObfuscatedString(new long[] {-7484149268189346762L, 3525419884697861373L}).toString() + this.panel.reverb.languageStrings.get(new ObfuscatedString(new long[] {2865511062176059889L, 1068723195092884649L}).toString()) + " ";
			// The lowest band has no neighbour below, so it gets fixed text where the others get a
			// number. The others use the midpoint to the band below, truncated to int: frequencies
			// 200 and 1000 give 200 + 800*0.5 = 600.
			if (i == 0) {
				bandLevelLabel = bandLevelLabel + new ObfuscatedString(new long[] {5200668515568829761L, -5073236015798381255L}).toString();
			}
			else {
				bandLevelLabel = bandLevelLabel + Integer.toString((int)(bandFrequencies[i - 1] + (bandFrequencies[i] - bandFrequencies[i - 1])*0.5f));
			}
			bandLevelLabel = bandLevelLabel + new ObfuscatedString(new long[] {-4212477802564335292L, -1739423287697971552L}).toString() + this.panel.reverb.languageStrings.get(new ObfuscatedString(new long[] {8167459025760584098L, 2138047691234483290L}).toString()) + " ";
			// Likewise the highest band gets fixed text as its upper edge, and the others use the
			// midpoint to the band above, so adjacent lines share the same boundary number.
			if (i == 2) {
				bandLevelLabel = bandLevelLabel + new ObfuscatedString(new long[] {1069613984602557216L, -4141878106036734901L}).toString();
			}
			else {
				bandLevelLabel = bandLevelLabel + Integer.toString((int)(bandFrequencies[i] + (bandFrequencies[i + 1] - bandFrequencies[i])*0.5f));
			}
			bandLevelLabel = bandLevelLabel + new ObfuscatedString(new long[] {8680113405439282100L, 365218141860648041L}).toString();
			bandLabels[i].setText(bandLevelLabel);			
		}
	}
}
