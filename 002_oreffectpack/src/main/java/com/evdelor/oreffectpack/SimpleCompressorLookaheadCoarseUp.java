/*
 * Page Up action on the look-ahead field: ten above the slider value, clamped to 0..100, is stored
 * in the model and the panel refreshed.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorLookaheadCoarseUp extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorLookaheadCoarseUp(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.lookaheadSlider.getValue() + 10;
		// Raises lookahead by 10 steps within 0 to 100. For example, 95 becomes 100, not 105.
		int clamped = (int) Math.min(100.0f, Math.max(stepped, 0.0f));
		// Without undo, like the other key actions.
		this.panel.compressor.setLookahead(clamped, false);
		this.panel.updateData();
	}

}
