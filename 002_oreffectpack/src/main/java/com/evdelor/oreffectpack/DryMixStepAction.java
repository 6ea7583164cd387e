/*
 * Raises the exciter's dry mix by one slider step, clamped to the slider's range, then has the
 * panel refresh.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DryMixStepAction extends AbstractAction {

	private AuralExciterPanel panel;
	
	DryMixStepAction(AuralExciterPanel panel) {

		super();
		Objects.requireNonNull(panel);
		this.panel = panel;

	} // DryMixStepAction(AuralExciterPanel)

	@Override
	public final void actionPerformed(ActionEvent event) {

		int value = this.panel.dryMixSlider.getValue();
		value++;
		value = Math.max(this.panel.dryMixSlider.getMinimum(), Math.min(value, this.panel.dryMixSlider.getMaximum()));

		// Slider units are hundredths, so a value of 57 becomes 0.57, rounded to two places.
		// updateData is called afterwards so the panel reflects the new value.
		this.panel.exciter.setDryMix((float) Round.round((float) value / 100, 2), false);
		this.panel.updateData();
		
	} // actionPerformed(ActionEvent)

} // DryMixStepAction
