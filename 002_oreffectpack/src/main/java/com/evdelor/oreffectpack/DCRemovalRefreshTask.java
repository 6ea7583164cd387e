package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Wraps the panel refresh in a Runnable so it can be handed to anything that runs one.
 */
final class DCRemovalRefreshTask implements Runnable {
	private DCRemovalPanel dcPanel;
	
	DCRemovalRefreshTask(final DCRemovalPanel panel) {
		Objects.requireNonNull(panel);
		dcPanel = panel;
	}
	
	public final void run() {
		// update the data set in the panel
		dcPanel.updateData();
	}
}
