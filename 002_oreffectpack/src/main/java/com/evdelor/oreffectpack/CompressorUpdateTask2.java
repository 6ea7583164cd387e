package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Wraps the panel's updateData so it can be passed where a Runnable is expected.
 */
final class CompressorUpdateTask2 implements Runnable {
	private SimpleCompressorPanel panel;
	
	CompressorUpdateTask2(SimpleCompressorPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}
	
	@Override
	public final void run() {
		this.panel.updateData();
	}
}
