/*
 * Bound to Page Down on the look-ahead field: it moves by one, the same step as Down, and writes
 * the model without an undo step.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SideChainedCompressorLookAheadPageDown extends AbstractAction {

	private SideChainedCompressorPanel panel;

	SideChainedCompressorLookAheadPageDown(SideChainedCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.lookAheadSlider.getValue() - 1;
		// Key-bound lookahead step down by one, held within 0 to 10, so 0 stays 0.
		int clamped = (int) Math.min(10.0f, Math.max(stepped, 0.0f));
		this.panel.compressor.setLookAhead(clamped, false);
		// Refreshes the slider and field from the model.
		this.panel.updateData();
	}

}
