/*
 * Raises the side-chained compressor's first threshold by one slider step of a tenth. The slider
 * value is clamped to -500..0, which gives a threshold between -50.0 and 0.0.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SideChainedCompressorThresholdUp extends AbstractAction {

	private SideChainedCompressorPanel panel;

	SideChainedCompressorThresholdUp(SideChainedCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.thresholdSlider.getValue() + 1;
		int clamped = (int) Math.min(0.0f, Math.max(stepped, -500.0f));
		// Example: a slider value of -123 gives -122, sent as -12.2. At 0 the value stays 0.0.
		this.panel.compressor.setThresholdOne((float) Round.round(clamped / 10f, 1), false);
		this.panel.updateData();
	}

}
