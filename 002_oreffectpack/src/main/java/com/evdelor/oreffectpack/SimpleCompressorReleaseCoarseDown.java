package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the release slider's value down by ten and applies it through setRelease.
 */
@SuppressWarnings("serial")
final class SimpleCompressorReleaseCoarseDown extends AbstractAction{
	private SimpleCompressorPanel panel;
	
	SimpleCompressorReleaseCoarseDown(SimpleCompressorPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}
	
	/**
	 * Decreases the release of the compressor by a large increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		int value = this.panel.releaseSlider.getValue();
		value -= 10;
		// Clamped to 0..100 and passed unscaled, so 4 minus 10 gives 0.
		value = (int) Math.min(100, Math.max(value, 0));
		this.panel.compressor.setRelease(value, false);
		this.panel.updateData();
	}
}
