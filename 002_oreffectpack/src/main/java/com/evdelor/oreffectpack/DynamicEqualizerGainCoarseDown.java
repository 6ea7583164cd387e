/*
 * Lowers the gain of the band at selectedBand by fifty units, where ten units make 1.0. The
 * gainSlider value is read into the local threshold, and updateData is called afterwards.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DynamicEqualizerGainCoarseDown extends AbstractAction {

	private DynamicEqualizerPanel panel;
	
	DynamicEqualizerGainCoarseDown(final DynamicEqualizerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	
		int threshold = this.panel.gainSlider.getValue();
		
		threshold -= 50;
		
		// Clamped to -200..200, which is a gain of -20.0..20.0. 15 - 50 = -35 gives -3.5, and -180
		// - 50 clamps to -200.
		threshold = (int)Math.min(200.0f, Math.max(threshold, -200.0f));
		
		this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setGain((float)Round.round((float)threshold / 10.0f, 1), false);
		
		this.panel.updateData();
		
	}
	
}
