/*
 * Raises the release of the band at selectedBand by one unit, 0.001 after dividing by 1000, then
 * calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DynamicEqualizerReleaseFineUp extends AbstractAction {

	private DynamicEqualizerPanel panel;
	
	DynamicEqualizerReleaseFineUp(final DynamicEqualizerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {

		int freq = this.panel.releaseSlider.getValue();
		
		++freq;
		
		// 500 + 1 = 501 is clamped to 500, so the release never exceeds 0.5. 9 + 1 = 10 gives
		// 0.01.
		freq = (int)Math.min(500.0f, Math.max(freq, 0.0f));
		
		this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setRelease((float)freq / 1000.0f, false);
		
		this.panel.updateData();
		
	}
	
}
