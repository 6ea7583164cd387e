/*
 * Runnable whose only work is to call the shelving filter panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class ShelvingFilterRepaintTask implements Runnable {
	private ShelvingFilterPanel panel;

	ShelvingFilterRepaintTask(ShelvingFilterPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void run() {
		panel.updateData();
	}
}
