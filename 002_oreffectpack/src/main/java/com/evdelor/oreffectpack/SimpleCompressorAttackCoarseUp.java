/*
 * Page Up action on the attack field: adds 50 to the attack slider value, clamps to 0..500, stores
 * it, then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorAttackCoarseUp extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorAttackCoarseUp(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.attackSlider.getValue() + 50;
		// Raises attack by 50 slider steps within 0 to 500. For example, 480 becomes 500, not 530.
		int clamped = (int) Math.min(500.0f, Math.max(stepped, 0.0f));
		// Whole units go to setAttack without undo.
		this.panel.compressor.setAttack(clamped, false);
		this.panel.updateData();
	}

}
