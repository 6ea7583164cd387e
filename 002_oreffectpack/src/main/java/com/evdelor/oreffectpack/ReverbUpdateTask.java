/*
 * Runnable that just calls the reverb panel's updateData, so the refresh can be passed wherever a
 * Runnable is taken.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class ReverbUpdateTask implements Runnable {
	private SimpleReverbPanel panel;
	
	ReverbUpdateTask(SimpleReverbPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}
	
	@Override
	public final void run() {
		this.panel.updateData();
	}
}
