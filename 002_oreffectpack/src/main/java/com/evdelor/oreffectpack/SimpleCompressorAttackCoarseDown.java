/*
 * Key action that lowers the simple compressor's attack by 50 within the attack slider's 0..500
 * range, writes it to the model, then refreshes the controls.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorAttackCoarseDown extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorAttackCoarseDown(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.attackSlider.getValue() - 50;
		// Lowers attack by 50 slider steps within 0 to 500. For example, 30 becomes 0, not -20.
		int clamped = (int) Math.min(500.0f, Math.max(stepped, 0.0f));
		// No undo step here; updateData then moves the slider and field to the stored value.
		this.panel.compressor.setAttack(clamped, false);
		this.panel.updateData();
	}

}
