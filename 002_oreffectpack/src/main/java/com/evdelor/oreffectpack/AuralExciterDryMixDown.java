/*
 * Lowers the exciter's dry mix by one step. It reads dryMixSlider, subtracts one, clamps the value
 * to the slider's own range, sets the value divided by 100 on the exciter, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterDryMixDown extends AbstractAction {

	private AuralExciterPanel panel;
	
	AuralExciterDryMixDown(final AuralExciterPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		int dryMix = this.panel.dryMixSlider.getValue();
		
		--dryMix;
		
		dryMix = Math.max(this.panel.dryMixSlider.getMinimum(), Math.min(dryMix, this.panel.dryMixSlider.getMaximum()));
		
		// A slider value of 50 steps to 49, which is passed to Round.round as 0.49 with two
		// decimals.
		this.panel.exciter.setDryMix((float)Round.round((float)dryMix / 100.0f, 2), false);
		
		this.panel.updateData();
		
	}
	
}
