/*
 * Lowers the side-chained compressor's gain by one slider step. Slider units are tenths, clamped
 * to -200..200, so the gain stays between -20.0 and 20.0.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SideChainedCompressorGainDown extends AbstractAction {

	private SideChainedCompressorPanel panel;

	SideChainedCompressorGainDown(SideChainedCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.gainSlider.getValue() - 1;
		int clamped = (int) Math.min(200.0f, Math.max(stepped, -200.0f));
		// Example: a slider value of 55 gives 54, which is sent as 5.4.
		this.panel.compressor.setGain((float) Round.round(clamped / 10f, 1), false);
		this.panel.updateData();
	}

}
