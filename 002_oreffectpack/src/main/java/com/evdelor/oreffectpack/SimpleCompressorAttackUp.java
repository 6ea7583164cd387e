/*
 * Up-arrow action on the attack field: reads the attack slider, adds one, clamps to 0..500, and
 * writes the model before refreshing.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorAttackUp extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorAttackUp(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.attackSlider.getValue() + 1;
		// Raises attack by one slider step, held within 0 to 500, so 500 stays 500.
		int clamped = (int) Math.min(500.0f, Math.max(stepped, 0.0f));
		// The float bounds make the clamp float arithmetic; the cast back to int is exact for
		// values this small.
		this.panel.compressor.setAttack(clamped, false);
		this.panel.updateData();
	}

}
