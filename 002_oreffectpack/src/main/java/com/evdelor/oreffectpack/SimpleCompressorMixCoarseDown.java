/*
 * Lowers the simple compressor's mix by ten slider percent. The slider value is clamped to 0..100
 * and divided by 100 to give a fraction.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorMixCoarseDown extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorMixCoarseDown(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.mixSlider.getValue() - 10;
		int clamped = (int) Math.min(100.0f, Math.max(stepped, 0.0f));
		// Example: 35 gives 25, sent as 0.25; 5 gives -5, which is held at 0 and sent as 0.0.
		this.panel.compressor.setMix(clamped / 100.0f, false);
		this.panel.updateData();
	}

}
