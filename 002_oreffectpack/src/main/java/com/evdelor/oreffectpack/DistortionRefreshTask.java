package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Runnable that only refreshes the distortion panel, for code that takes a Runnable.
 */
final class DistortionRefreshTask implements Runnable {
	private DistortionPanel distortionPanel;
	
	DistortionRefreshTask(final DistortionPanel panel) {
		Objects.requireNonNull(panel);
		distortionPanel = panel;
	}
	
	public final void run() {
		// update the data set in the panel 
		distortionPanel.updateData();
	}
}
