/*
 * Lowers the simple compressor's mix by one slider percent. The value is clamped to 0..100 and
 * sent as a fraction between 0.0 and 1.0.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorMixDown extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorMixDown(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.mixSlider.getValue() - 1;
		int clamped = (int) Math.min(100.0f, Math.max(stepped, 0.0f));
		// Example: 50 gives 49, sent as 0.49; 0 gives -1, which is held at 0.
		this.panel.compressor.setMix(clamped / 100.0f, false);
		this.panel.updateData();
	}

}
