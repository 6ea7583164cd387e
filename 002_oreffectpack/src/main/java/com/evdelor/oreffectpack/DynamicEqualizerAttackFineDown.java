/*
 * Lowers the attack of the band at selectedBand by one unit, starting from attackSlider's value,
 * then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DynamicEqualizerAttackFineDown extends AbstractAction {

	private DynamicEqualizerPanel panel;
	
	DynamicEqualizerAttackFineDown(final DynamicEqualizerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	
		int q = this.panel.attackSlider.getValue();
	
		--q;
		
		// Clamped to 0..100, so a press at 0 gives -1, which becomes 0, and the attack stays at
		// 0.0 instead of going negative.
		q = (int)Math.min(100.0f, Math.max(q, 0.0f));
		
		this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setAttack((float)q / 1000.0f, false);
		
		this.panel.updateData();
			
	}
	
}
