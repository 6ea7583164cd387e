/*
 * Runnable that just calls the compressor panel's updateData, so the refresh can be passed
 * wherever a Runnable is taken.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class SimpleCompressorUpdateTask implements Runnable {
	private SimpleCompressorPanel panel;
	
	SimpleCompressorUpdateTask(SimpleCompressorPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}
	
	@Override
	public final void run() {
		this.panel.updateData();
	}
}
