/*
 * Runnable that repaints the meter of the owning timer task's panel; that task runs it on the
 * Swing event thread.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class CompressorMeterRepaintTask implements Runnable {
	private CompressorMeterTimerTask owner;
	
	CompressorMeterRepaintTask(CompressorMeterTimerTask owner){
		Objects.requireNonNull(owner);
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		this.owner.panel.meter.repaint();
	}
}
