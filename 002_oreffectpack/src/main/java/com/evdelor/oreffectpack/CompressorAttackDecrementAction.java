/*
 * Swing action that reads the compressor panel's attack slider and lowers it by one. It passes the
 * result to the compressor's setAttack and then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class CompressorAttackDecrementAction extends AbstractAction {
	private SimpleCompressorPanel panel;
	
	CompressorAttackDecrementAction(SimpleCompressorPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Decreases the attack of the compressor by a small increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		int value = this.panel.attackSlider.getValue();
		value--;
		// Clamping keeps the value within 0..500, so a slider already at 0 gives -1, which is
		// clamped back to 0.
		value = (int) Math.min(500, Math.max(value, 0));
		this.panel.compressor.setAttack(value, false);
		this.panel.updateData();
	}
}
