/*
 * Requests a repaint of the meter panel, reaching it through the refresh task's panel field; the
 * refresh task runs it on the event thread.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class MeterRepaintRunnable implements Runnable {

	private MeterRefreshTask2 task;

	MeterRepaintRunnable(MeterRefreshTask2 task) {
		Objects.requireNonNull(task);
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.panel.meterPanel.repaint();
	}

}
