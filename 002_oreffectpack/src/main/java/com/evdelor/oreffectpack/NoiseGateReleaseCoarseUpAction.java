/*
 * Steps the owning noise gate panel's release up by a coarse 50 from the release slider's current
 * position, writes the clamped value to the gate and then has the panel refresh its controls.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NoiseGateReleaseCoarseUpAction extends AbstractAction {

	private NoiseGatePanel panel;
	
	NoiseGateReleaseCoarseUpAction(NoiseGatePanel owner) {
		super();
		this.panel = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
        // Raises release by 50, clamped to 0..500, so 480 becomes 500, not 530.
        int release = panel.releaseSlider.getValue();
        release += 50;
        release = (int)Math.min(500.0f, Math.max((float)release, 0.0f));
        panel.gate.setRelease(release, false);
        panel.updateData();
	}

}
