/*
 * Lowers the gain of the band at selectedBand by one unit, 0.1 after dividing by ten, reading
 * gainSlider and then calling updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DynamicEqualizerGainFineDown extends AbstractAction {

	private DynamicEqualizerPanel panel;
	
	DynamicEqualizerGainFineDown(final DynamicEqualizerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	
		int threshold = this.panel.gainSlider.getValue();
		
		--threshold;
		
		// At -200 a press gives -201, which is clamped back, so the gain stops at -20.0. 5 - 1 = 4
		// gives 0.4.
		threshold = (int)Math.min(200.0f, Math.max(threshold, -200.0f));
		
		this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setGain((float)Round.round((float)threshold / 10.0f, 1), false);
		
		this.panel.updateData();
		
	}
	
}
