package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the release slider's value down by one and applies it through setRelease.
 */
@SuppressWarnings("serial")
final class SimpleCompressorReleaseDown extends AbstractAction {
	private SimpleCompressorPanel panel;
	
	SimpleCompressorReleaseDown(SimpleCompressorPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Decreases the release of the compressor by a small increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		int value = this.panel.releaseSlider.getValue();
		value--;
		// Clamped to 0..100 and passed unscaled, so 0 minus 1 stays 0.
		value = (int) Math.min(100, Math.max(value, 0));
		this.panel.compressor.setRelease(value, false);
		this.panel.updateData();
	}
}
