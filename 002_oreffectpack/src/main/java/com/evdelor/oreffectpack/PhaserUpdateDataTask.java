/*
 * Wraps PhaserPanel.updateData in a Runnable, so the phaser panel's refresh can be queued or run
 * wherever a Runnable is expected.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class PhaserUpdateDataTask implements Runnable {
	private PhaserPanel panel;
	
	PhaserUpdateDataTask(PhaserPanel aPanel) {
		this.panel = Objects.requireNonNull(aPanel);
	}
	
//-----------------------------------------------------------------------------
	
	@Override
	public final void run() {
		panel.updateData();
	}
}
