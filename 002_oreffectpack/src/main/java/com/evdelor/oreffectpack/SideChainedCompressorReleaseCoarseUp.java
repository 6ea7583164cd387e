/*
 * Key action that raises the side-chained compressor's release by 50 slider steps, clamped to
 * 0..500, stores it in the model and asks the panel to refresh.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SideChainedCompressorReleaseCoarseUp extends AbstractAction {

	private SideChainedCompressorPanel panel;

	SideChainedCompressorReleaseCoarseUp(SideChainedCompressorPanel panel) {
		super();
		// A null panel fails here with NullPointerException rather than at the first key press.
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.releaseSlider.getValue() + 50;
		// Raises release by 50 slider steps within 0 to 500. For example, 470 becomes 500, not
		// 520.
		int clamped = (int) Math.min(500.0f, Math.max(stepped, 0.0f));
		this.panel.compressor.setRelease(clamped, false);
		this.panel.updateData();
	}

}
