/*
 * Raises the threshold slider value by 20, clamps it to -500..-100, and sets the gate threshold to
 * that value / 10 to one decimal. Slider -305 gives -28.5, and -110 stops at -10.0; the panel then
 * refreshes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ThresholdCoarseUpAction extends AbstractAction {

	private NoiseGatePanel panel;
	
	ThresholdCoarseUpAction(NoiseGatePanel owner) {
		super();
		this.panel = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
        int level = panel.thresholdSlider.getValue();
        level += 20;
        level = (int)Math.min(-100.0f, Math.max((float)level, -500.0f));
        panel.gate.setThreshold((float)Round.round(level / 10.0f, 1), false);
        panel.updateData();
	}

}
