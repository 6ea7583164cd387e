package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the release slider's value up by one and applies it through setRelease.
 */
@SuppressWarnings("serial")
final class SimpleCompressorReleaseUp extends AbstractAction {
	private SimpleCompressorPanel panel;
	
	SimpleCompressorReleaseUp(SimpleCompressorPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Increases the release of the compressor by a small increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		int value = this.panel.releaseSlider.getValue();
		value++;
		// Clamped to 0..100 and passed unscaled, so 100 plus 1 stays 100.
		value = (int) Math.min(100, Math.max(value, 0));
		this.panel.compressor.setRelease(value, false);
		this.panel.updateData();
	}
}
