package com.evdelor.oreffectpack;

import java.util.Objects;

// Update the vibrato panel data in the event thread.

final class VibratoUpdateRunnable implements Runnable {
	
	private VibratoPanel panel;
	
	VibratoUpdateRunnable(VibratoPanel p) {
		Objects.requireNonNull(p);
		panel=p;
	}

	/**
	 * Refreshes the panel from the effect. It is meant to run on the Swing event thread.
	 */
	@Override public final void run () {
		panel.updateData();
	}

}
