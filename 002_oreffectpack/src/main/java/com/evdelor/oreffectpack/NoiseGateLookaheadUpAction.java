/*
 * Bound to the Up arrow on the look-ahead field and slider; steps the gate's look-ahead up one
 * millisecond from the slider position and redraws the panel's controls.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NoiseGateLookaheadUpAction extends AbstractAction {

	private NoiseGatePanel panel;
	
	NoiseGateLookaheadUpAction(NoiseGatePanel owner) {
		super();
		this.panel = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
        // Raises lookahead by 1, clamped to 0..10, matching the range the lookahead field accepts.
        int lookahead = panel.lookaheadSlider.getValue();
        lookahead++;
        // From 10 the value 11 clamps back to 10; the float round trip keeps whole numbers
        // unchanged.
        lookahead = (int)Math.min(10.0f, Math.max((float)lookahead, 0.0f));
        panel.gate.setLookahead((float)lookahead, false);
        panel.updateData();
	}

}
