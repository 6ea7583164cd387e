/*
 * Wraps the panel's updateData call in a Runnable. The constructor rejects a null panel by
 * throwing NullPointerException.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class FlangerUpdateRunnable implements Runnable {

	private FlangerPanel panel;
	
	FlangerUpdateRunnable(final FlangerPanel panel) {
	
		Objects.requireNonNull(panel);
	
		this.panel = panel;
		
	}
	
	@Override
	public final void run() {
	
		this.panel.updateData();
		
	}
	
}
