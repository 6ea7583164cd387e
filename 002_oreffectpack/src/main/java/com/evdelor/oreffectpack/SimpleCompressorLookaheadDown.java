/*
 * Lowers the simple compressor's lookahead by one slider step. The value is clamped to 0..100 and
 * passed as the raw integer, with no scaling.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorLookaheadDown extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorLookaheadDown(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.lookaheadSlider.getValue() - 1;
		int clamped = (int) Math.min(100.0f, Math.max(stepped, 0.0f));
		// At 0, the step to -1 is held at 0, so repeated presses leave the lookahead at 0.
		this.panel.compressor.setLookahead(clamped, false);
		this.panel.updateData();
	}

}
