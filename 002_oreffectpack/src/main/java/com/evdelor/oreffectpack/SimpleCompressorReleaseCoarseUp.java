package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the release slider's value up by ten and applies it through setRelease.
 */
@SuppressWarnings("serial")
final class SimpleCompressorReleaseCoarseUp extends AbstractAction{
	private SimpleCompressorPanel panel;
	
	SimpleCompressorReleaseCoarseUp(SimpleCompressorPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}
	
	/**
	 * Increase the release of the compressor by a large increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		int value = this.panel.releaseSlider.getValue();
		value += 10;
		// Clamped to 0..100 and passed unscaled, so 95 plus 10 gives 100.
		value = (int) Math.min(100, Math.max(value, 0));
		this.panel.compressor.setRelease(value, false);
		this.panel.updateData();
	}
}
