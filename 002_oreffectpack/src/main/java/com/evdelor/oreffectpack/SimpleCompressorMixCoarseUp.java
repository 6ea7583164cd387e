/*
 * Raises the simple compressor's mix by ten slider percent. The value is clamped to 0..100 and
 * sent as a fraction between 0.0 and 1.0.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorMixCoarseUp extends AbstractAction { 
	private SimpleCompressorPanel panel;
	
	SimpleCompressorMixCoarseUp(SimpleCompressorPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Increases the mix of the compressor by a large increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		int value = this.panel.mixSlider.getValue();
		value += 10;
		// Example: 95 gives 105, which is held at 100 and sent as 1.0; 60 gives 70, sent as 0.7.
		value = (int) Math.min(100, Math.max(value, 0));
		this.panel.compressor.setMix(value / 100.0f, false);
		this.panel.updateData();
	}
}
