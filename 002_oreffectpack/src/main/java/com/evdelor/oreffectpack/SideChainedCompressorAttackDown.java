/*
 * Lowers the side-chained compressor's attack by one slider step. The value is clamped to 0..100
 * and passed as the raw integer, with no scaling.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SideChainedCompressorAttackDown extends AbstractAction {

	private SideChainedCompressorPanel panel;

	SideChainedCompressorAttackDown(SideChainedCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.attackSlider.getValue() - 1;
		// The float bounds promote stepped to float. At 0, the step to -1 is held at 0.
		int clamped = (int) Math.min(100.0f, Math.max(stepped, 0.0f));
		this.panel.compressor.setAttack(clamped, false);
		this.panel.updateData();
	}

}
