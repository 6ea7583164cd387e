/*
 * Raises the simple compressor's mix by one slider percent. The value is clamped to 0..100 and
 * sent as a fraction between 0.0 and 1.0.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorMixUp extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorMixUp(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.mixSlider.getValue() + 1;
		int clamped = (int) Math.min(100.0f, Math.max(stepped, 0.0f));
		// Example: 50 gives 51, sent as 0.51; 100 gives 101, which is held at 100 and sent as 1.0.
		this.panel.compressor.setMix(clamped / 100.0f, false);
		this.panel.updateData();
	}

}
