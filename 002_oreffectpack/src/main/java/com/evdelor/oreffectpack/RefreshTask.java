/*
 * Runnable that calls the noise gate panel's updateData each time it runs.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class RefreshTask implements Runnable {

	private NoiseGatePanel panel;
	RefreshTask(NoiseGatePanel owner) {
		super();
		this.panel = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void run() {
        panel.updateData();
	}

}
