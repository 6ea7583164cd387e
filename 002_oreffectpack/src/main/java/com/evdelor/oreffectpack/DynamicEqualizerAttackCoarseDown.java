/*
 * Lowers the attack of the band at selectedBand by ten units, starting from attackSlider's value,
 * then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DynamicEqualizerAttackCoarseDown extends AbstractAction {

	private DynamicEqualizerPanel panel;
	
	DynamicEqualizerAttackCoarseDown(final DynamicEqualizerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	
		int q = this.panel.attackSlider.getValue();

		q -= 10;
		
		// The bounds are the literals 0 and 100, not the slider's range. 5 - 10 = -5 is clamped to
		// 0, which gives an attack of 0.0.
		q = (int)Math.min(100.0f, Math.max(q, 0.0f));
		
		this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setAttack((float)q / 1000.0f, false);
		
		this.panel.updateData();
		
	}
	
}
