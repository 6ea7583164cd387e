/*
 * Raises the threshold slider value by 1, clamps it to -500..-100, and sets the gate threshold to
 * that value / 10 to one decimal. Slider -305 gives -30.4, and -100 stays at -10.0; the panel then
 * refreshes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ThresholdUpAction extends AbstractAction {

	private NoiseGatePanel panel;
	
	ThresholdUpAction(NoiseGatePanel owner) {
		super();
		this.panel = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
        int level = panel.thresholdSlider.getValue();
        level++;
        level = (int)Math.min(-100.0f, Math.max((float)level, -500.0f));
        panel.gate.setThreshold((float)Round.round(level / 10.0f, 1), false);
        panel.updateData();
	}

}
