/*
 * Steps the owning noise gate panel's release down by a coarse 50 from the release slider's
 * current position, writes the clamped value to the gate and then has the panel refresh its
 * controls.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NoiseGateReleaseCoarseDownAction extends AbstractAction {

	private NoiseGatePanel panel;
	
	NoiseGateReleaseCoarseDownAction(NoiseGatePanel owner) {
		super();
		this.panel = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
        // Lowers release by 50, clamped to 0..500, so 30 becomes 0, not -20.
        int value = panel.releaseSlider.getValue();
        value -= 50;
        value = (int)Math.min(500.0f, Math.max((float)value, 0.0f));
        panel.gate.setRelease(value, false);
        panel.updateData();
	}

}
