/*
 * Shows one text line per enabled equalizer band, giving its gain and the frequency range it
 * covers. The constructor stacks five empty labels in a single GridBag column with a stretching
 * filler underneath, and updateLabels fills them. Each call re-reads gain, frequency and enabled
 * state of all five bands from the parent panel's equalizer into private arrays. It then sorts
 * them by frequency, removes disabled bands and writes one label per remaining band. Range edges
 * fall at midpoints between neighbouring band frequencies, the same split EqualizerGraphPanel2
 * uses for its kernels.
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

/**
 *  Panel of labels describing the gain and frequency range of each enabled equalizer band.
 */
final class BandLabelPanel extends JPanel {
	
	/**
	 * The labels, one per band.
	 */
	private JLabel[] labels;
	
	/**
	 * Stored gain for each equalizer band in decibels.
	 */
	private float[] bandGains;
	
	/**
	 * Stored frequency for each equalizer band in Hertz.
	 */
	private float[] bandFrequencies;
	
	/** Whether each equalizer band is enabled. */
	private boolean[] bandEnabled;
	
	/**
	 * The parent {@code ParametricEqualizerPanel}.
	 */
	private ParametricEqualizerPanel equalizerPanel;
	
	
	
	/**
	 * Throws NullPointerException when panel is null. The equalizer argument supplies only the
	 * tooltip text through its strings table; band values are later read from the panel's own
	 * equalizer field.
	 */
	public BandLabelPanel(ParametricEqualizerPanel panel, ParametricEqualizer equalizer) {
		super();
		Objects.requireNonNull(panel);
		this.equalizerPanel = panel;
        this.setToolTipText(equalizer.strings.get(new ObfuscatedString(new long[]{338299453232774099L,
                1514595292725536471L, -1877785139757590220L, 4196830612205766255L}).toString()));
        
        // The one-pixel border is a brighter shade of the background under the dark look-and-feel
        // and a darker shade otherwise, so it stands out against the background in both.
        if (LAF.DARK) {
            this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.getBackground().brighter()));   
        }
         else {
                this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.getBackground().darker()));
       }
        
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        this.setLayout(layout);
        
        // Five slots, one per equalizer band; every loop in this class assumes that count.
        this.labels = new JLabel[5];
        
        for (int index = 0; index < 5; index++) {
        	
            // Initialize BandLabelPanel labels. -
            this.labels[index] = new JLabel("");
            this.labels[index].setFont(LAF.MEDIUMFONT);
            // Each label gets its own row in a single column and stretches horizontally (weightx
            // 1) but not vertically (weighty 0), with a 5 pixel left indent. The shared
            // constraints object can be reused because setConstraints copies it.
            constraints.gridx = 0;
            constraints.gridy = index;
            constraints.weightx = 1.0f;
            constraints.weighty = 0.0f;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets.left = 5;
            layout.setConstraints(this.labels[index], constraints);
            this.add(this.labels[index]);
        }
        
        // Add a final panel to absorb any extra space left over. -
        JPanel panel1 = new JPanel();
        // Row 5, below the labels, takes all the vertical weight, so extra height collects under
        // the filler and the labels stay packed at the top.
        constraints.gridy = 5;
        constraints.weighty = 1.0f;
        constraints.fill = GridBagConstraints.VERTICAL;
        layout.setConstraints(panel1, constraints);
        this.add(panel1);
        
        // Scratch arrays that updateLabels rewrites on every call; after a call they are in
        // sorted, compacted order, not in band index order.
        this.bandGains = new float[5];
        this.bandFrequencies = new float[5];
        this.bandEnabled = new boolean[5];
        
	}
	
	/**
	 * Fills the labels with the gain and frequency range of each enabled band, in order of frequency.
	 */
	public final void updateLabels(ParametricEqualizer equalizer) {
		
        // All five labels are cleared first, so labels for bands that are now disabled stay empty;
        // only the first bandcount labels are set again below.
        for (int band = 0; band < 5; band++) {
            this.labels[band].setText("");
        }
        
        // Collect band gain and frequency to formulate descriptive talkback labels. -
        for (int band = 0; band < 5; band++) {
        	// Values come from the parent panel's equalizer, while the label strings later come
        	// from the equalizer argument.
        	this.bandGains[band] = equalizerPanel.equalizer.getGain(band);
        	this.bandFrequencies[band] = equalizerPanel.equalizer.getFrequency(band);
        	this.bandEnabled[band] = equalizerPanel.equalizer.isEnabled(band);
        }
        
        // Sort values by frequency so they are read from left (low frequency) to right (high). -
        boolean sort = false;
        float temp1 = 0.0f;
        float temp2 = 0.0f;
        boolean temp3 = false;
        // Bubble sort over five entries: gain and enabled flag are swapped together with frequency
        // so each band's values stay aligned, and passes repeat until one makes no swap. Example:
        // frequencies 800, 100, 3000 in the first three slots become 100, 800, 3000.
        while (!sort) {
            sort = true;
            for (int index = 0; index < 4; index++) {
                if (this.bandFrequencies[index] > this.bandFrequencies[index + 1]) {
                    temp1 = this.bandFrequencies[index];
                    this.bandFrequencies[index] = this.bandFrequencies[index + 1];
                    this.bandFrequencies[index + 1] = temp1;
                    temp2 = this.bandGains[index];
                    this.bandGains[index] = this.bandGains[index + 1];
                    this.bandGains[index + 1] = temp2;
                    temp3 = this.bandEnabled[index];
                    this.bandEnabled[index] = this.bandEnabled[index + 1];
                    this.bandEnabled[index + 1] = temp3;
                    sort = false;
                }
            }
        } // end of while. -
        
        // Drop disabled bands; a removed slot is checked again. -
        int bandcount = 5;
        int index = 0;
        // A removal shifts later entries left by one and shrinks bandcount without advancing
        // index, so the entry moved into this slot is tested too; entries past bandcount are stale
        // and never read. With flags enabled, disabled, disabled, enabled, enabled, slots 1 and 2
        // are both removed and bandcount ends at 3. If no band is enabled, bandcount ends at 0 and
        // every label stays blank.
        while (index < bandcount) {
            if (!this.bandEnabled[index]) {
                for (int index2 = index; index2 < bandcount - 1; index2++) {
                    this.bandGains[index2] = this.bandGains[index2 + 1];
                    this.bandFrequencies[index2] = this.bandFrequencies[index2 + 1];
                    this.bandEnabled[index2] = this.bandEnabled[index2 + 1];
                }
                bandcount--;
                continue;
            }
            index++;
        } // end of while (index). -
        
        // A lone band covers the whole spectrum, so its label carries the gain with fixed text and
        // no computed frequency edges.
        if (bandcount == 1) {
        	
            String ss = "";
            ss = Float.toString(this.bandGains[0])
                    + new ObfuscatedString(new long[]{2985525257219310743L, -2483688118261267169L}).toString();
            ss = ss + " " + equalizer.strings.get(new ObfuscatedString(new long[]{-2523757275189899909L,
                    3877771637076453618L}).toString());
            ss = ss + new ObfuscatedString(new long[]{3649505337218625246L, 7819851113708533690L}).toString();
            ss = ss + equalizer.strings.get(new ObfuscatedString(new long[]{8621269521064068779L,
                    4566936197050708366L}).toString());
            ss = ss + new ObfuscatedString(new long[]{-883957317761437303L, -4309182035548640326L}).toString();
            this.labels[0].setText(ss);
        }
         else if (bandcount > 1) {
        	 
             // Each label gives the gain, then a lower edge, then an upper edge. Band 0 uses fixed
             // text for its lower edge and the last band uses fixed text for its upper edge; every
             // other edge is a midpoint truncated to whole Hertz.
             for (int band = 0; band < bandcount; band++) {
                 String s = "";
                 s = Float.toString(this.bandGains[band])
                         + new ObfuscatedString(new long[]{2985525257219310743L, -2483688118261267169L}).toString();
                 s = s + " " + equalizer.strings.get(new ObfuscatedString(new long[]{-2523757275189899909L,
                         3877771637076453618L}).toString()) + " ";
                 if (band == 0) {
                 	s = s + new ObfuscatedString(new long[]{-2674399954116111765L, -5681903462395124193L}).toString();
                 }
                  else {
                 	 // The lower edge lies halfway between this band and the one below. Example
                 	 // with sorted frequencies 100, 1000, 5000: band 1 gets (int)(100 + 900 / 2) =
                 	 // 550.
                 	 s = s + Integer.toString((int) (this.bandFrequencies[band - 1] + (this.bandFrequencies[band] - this.bandFrequencies[band - 1]) / 2.0f));
                  }
                 s = s + new ObfuscatedString(new long[]{2737746866890826973L, -3300201329922120231L}).toString();
                 s = s + equalizer.strings.get(new ObfuscatedString(new long[]{8621269521064068779L,
                         4566936197050708366L}).toString()) + " ";
                 if (band == bandcount - 1) {
                 	s = s + new ObfuscatedString(new long[]{-5424252197721700177L, 3365108556294158358L}).toString();
                 }
                  else {
                 	 // The upper edge lies halfway to the next band. In the same example band 1
                 	 // gets (int)(1000 + 4000 / 2) = 3000, which is also band 2's lower edge, so
                 	 // adjacent ranges meet.
                 	 s = s + Integer.toString((int) (this.bandFrequencies[band] + (this.bandFrequencies[band + 1] - this.bandFrequencies[band]) / 2.0f));
                  }
                 s = s + new ObfuscatedString(new long[]{5231107228400911598L, -3214038536913671261L}).toString();
                 this.labels[band].setText(s);
             }
        } // end else if. -
	}

}
