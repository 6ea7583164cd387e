/*
 * Steps the owning noise gate panel's release up by one from the release slider's current
 * position, writes the clamped value to the gate and then asks the panel to refresh its controls.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NoiseGateReleaseUpAction extends AbstractAction {

	private NoiseGatePanel panel;
	
	NoiseGateReleaseUpAction(NoiseGatePanel owner) {
		super();
		this.panel = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
        // Raises release by 1, clamped to 0..500, the range the release field accepts.
        int release = panel.releaseSlider.getValue();
        release++;
        release = (int)Math.min(500.0f, Math.max((float)release, 0.0f));
		panel.gate.setRelease(release, false);
        panel.updateData();
	}

}
