/*
 * Shows one text row per curve segment of a compressor channel, giving the segment's two slope
 * values and the two thresholds that bound it. The constructor stacks twenty empty labels in one
 * GridBag column with a stretching filler below them, and it also stores the compressor into
 * owner.panel, where updateLabels reads it back. Labels change only when updateLabels is called,
 * so it has to be called again after the channel or its points change.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class CompressorReadout extends JPanel {
	
	private CompressorControlsPanel owner;
	/**
	 * There are always twenty rows. Label n describes the segment that ends at point n, and label
	 * 0 is never written after construction.
	 */
	private JLabel[] labels;
	
	CompressorReadout(CompressorControlsPanel owner, Compressor compressor) {
		
		super();
		
		Objects.requireNonNull(owner);
		this.owner = owner;
		
		this.setToolTipText(compressor.language.get(new ObfuscatedString(new long[] {
				-4184373545668414621L,
				 5536127943381105030L,
				 1128495195081744993L,
				 6998421334972629384L
		}).toString()));
		
		if (LAF.DARK) {
			// The border colour is derived from the background so the one-pixel frame stays
			// visible under both the dark and the light look and feel.
			this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.getBackground().brighter()));
		} else {
			this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.getBackground().darker()));
		}
		
		GridBagLayout lay = new GridBagLayout();
		GridBagConstraints conts = new GridBagConstraints();
		
		this.setLayout(lay);
		
		this.labels = new JLabel[20];
		for (int n = 0; n < 20; n++) {
			labels[n] = new JLabel("");
			labels[n].setFont(LAF.MEDIUMFONT);
			conts.gridx = 0;
			conts.gridy = n;
			conts.weightx = 1.0;
			conts.weighty = 0.0;
			conts.anchor = GridBagConstraints.NORTHWEST;
			conts.fill = GridBagConstraints.HORIZONTAL;
			conts.insets.left = 5;
			lay.setConstraints(labels[n], conts);
			this.add(labels[n]);
		}
		
		// The filler in row 20 takes all the extra height (weighty 1.0), so the labels stay packed
		// at the top instead of spreading out.
		JPanel filler = new JPanel();
		conts.gridy = 20;
		conts.weighty = 1.0;
		conts.fill = GridBagConstraints.BOTH;
		lay.setConstraints(filler, conts);
		this.add(filler);
		
		// updateLabels reads the compressor only through owner.panel, so this assignment must
		// happen before the first update.
		owner.panel.compressor = compressor;
		
	}
	
	public final void updateLabels() {
		
		// Segment n runs from threshold n-1 to threshold n, so a channel with 3 points fills
		// labels 1 and 2. getPointCount must not exceed 20, because labels[20] would throw.
		for (int n = 1; n < owner.panel.compressor.getPointCount(owner.channel); n++) {
			
			String text = null;
			
			// A slope value of exactly 1 on both sides adds no prefix. A value of 1 on only one
			// side picks one of two localized prefixes.
			if (owner.panel.compressor.getSegmentSlopeX(owner.channel, n) == 1 && owner.panel.compressor.getSegmentSlopeY(owner.channel, n) == 1) {
				text = "";
			} else if (owner.panel.compressor.getSegmentSlopeX(owner.channel, n) == 1) {
				text = owner.panel.compressor.language.get(new ObfuscatedString(new long[] {
						-912970639340176925L,
						 2495716080281628951L
				}).toString()) + ". ";
			} else if (owner.panel.compressor.getSegmentSlopeY(owner.channel, n) == 1) {
				text = owner.panel.compressor.language.get(new ObfuscatedString(new long[] {
						1890257625434885471L,
						-7218796312642307764L
				}).toString()) + ". ";
			}
			
			// Each slope and threshold is passed through Round.round with 1 and cast to float
			// before it is turned into text.
			text += Float.toString((float)Round.round(owner.panel.compressor.getSegmentSlopeX(owner.channel, n), 1)) +
					new ObfuscatedString(new long[] {
							-677029882887822038L,
							 5828939496581603265L
					}).toString() + 
					Float.toString((float)Round.round(owner.panel.compressor.getSegmentSlopeY(owner.channel, n), 1)) +
					" " +
					owner.panel.compressor.language.get(new ObfuscatedString(new long[] {
							-2254923697214659571L,
							 7542026717043265163L
					}).toString()) + " " +
					Float.toString((float)Round.round(owner.panel.compressor.getThreshold(owner.channel, n - 1), 1)) +
					new ObfuscatedString(new long[] {
							-4421202104631269004L,
							 -3012676964282073951L
					}).toString() + " " +
					owner.panel.compressor.language.get(new ObfuscatedString(new long[] {
							-8504794535353038460L,
							 7406588445671795142L
					}).toString()) + " " +
					Float.toString((float)Round.round(owner.panel.compressor.getThreshold(owner.channel, n), 1)) +
					new ObfuscatedString(new long[] {
							-4421202104631269004L,
							 -3012676964282073951L
					}).toString();
			
			labels[n].setText(text);
			
		}
		
		// Blanks rows left over from a channel with more points. With 3 points, rows 3 to 19 are
		// cleared.
		for (int n = owner.panel.compressor.getPointCount(owner.channel); n < 20; n++) {
			labels[n].setText("");
		}
		
	}

}
