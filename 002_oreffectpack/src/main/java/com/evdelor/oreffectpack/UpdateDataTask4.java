package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Lets panel.updateData be handed over wherever a Runnable is expected.
 */
final class UpdateDataTask4 implements Runnable {
	private PhaserPanel panel;
	
	UpdateDataTask4(PhaserPanel aPanel) {
		this.panel = Objects.requireNonNull(aPanel);
	}
	
//-----------------------------------------------------------------------------
	
	@Override
	public final void run() {
		panel.updateData();
	}
}
