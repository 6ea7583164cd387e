/*
 * Up-arrow action on the look-ahead field: one above the slider value, clamped to 0..100, goes to
 * the model, and the panel refreshes.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorLookaheadUp extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorLookaheadUp(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.lookaheadSlider.getValue() + 1;
		// Raises lookahead by one step within 0 to 100, so 100 stays 100.
		int clamped = (int) Math.min(100.0f, Math.max(stepped, 0.0f));
		// Whole steps reach setLookahead with no undo step.
		this.panel.compressor.setLookahead(clamped, false);
		this.panel.updateData();
	}

}
