/*
 * Lowers the release of the band at selectedBand by fifty units, reading releaseSlider into freq
 * and then calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DynamicEqualizerReleaseCoarseDown extends AbstractAction {

	private DynamicEqualizerPanel panel;
	
	DynamicEqualizerReleaseCoarseDown(final DynamicEqualizerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {

		int freq = this.panel.releaseSlider.getValue();
		
		freq -= 50;
		
		// Clamped to 0..500, so the release lies in 0.0..0.5. 30 - 50 = -20 becomes 0, which gives
		// 0.0.
		freq = (int)Math.min(500.0f, Math.max(freq, 0.0f));
		
		this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setRelease((float)freq / 1000.0f, false);
		
		this.panel.updateData();
		
	}
	
}
