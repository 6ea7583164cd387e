package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SideChainedCompressorLevelCoarseUp extends AbstractAction {

	private SideChainedCompressorPanel panel;

	SideChainedCompressorLevelCoarseUp(SideChainedCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int xmltemp;
		int thi;
		xmltemp = this.panel.releaseSlider.getValue();
		xmltemp = xmltemp + 50;
		// Raises release by 50 slider steps within 0 to 500. For example, 470 becomes 500, not
		// 520.
		thi = (int) Math.min(500.0f, Math.max(xmltemp, 0.0f));
		this.panel.compressor.setRelease(thi, false);
		this.panel.updateData();
	}

}
