/*
 * Raises the threshold of the band at selectedBand by fifty units, 5.0 after dividing by ten. The
 * thresholdSlider value is read into the local gain, and updateData is called afterwards.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DynamicEqualizerThresholdCoarseUp extends AbstractAction {

	private DynamicEqualizerPanel panel;
	
	DynamicEqualizerThresholdCoarseUp(final DynamicEqualizerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	
		int gain = this.panel.thresholdSlider.getValue();
		
		gain += 50;
		
		// The upper bound is 0, so the threshold never goes above 0.0. -20 + 50 = 30 clamps to 0,
		// and -300 + 50 = -250 gives -25.0.
		gain = (int)Math.min(0.0f, Math.max(gain, -500.0f));
		
		this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setThreshold((float)Round.round((float)gain / 10.0f, 1), false);
		
		this.panel.updateData();
		
	}
	
}
