/*
 * Page Down action on the look-ahead field, lowering look-ahead by ten within the slider's 0..100
 * range before writing the model and refreshing.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorLookaheadCoarseDown extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorLookaheadCoarseDown(SimpleCompressorPanel panel) {

		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.lookaheadSlider.getValue() - 10;
		// Lowers lookahead by 10 steps within 0 to 100. For example, 4 becomes 0, not -6.
		int clamped = (int) Math.min(100.0f, Math.max(stepped, 0.0f));
		// Written without undo; the refresh then shows the stored value.
		this.panel.compressor.setLookahead(clamped, false);
		this.panel.updateData();
	}

}
