package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SideChainedCompressorRateUpKey extends AbstractAction {

	private SideChainedCompressorPanel panel;

	SideChainedCompressorRateUpKey(SideChainedCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int xmltemp;
		int thi;
		xmltemp = this.panel.lookAheadSlider.getValue();
		xmltemp = xmltemp + 1;
		// Key-bound lookahead step up by one, held within 0 to 10, so 10 stays 10.
		thi = (int) Math.min(10.0f, Math.max(xmltemp, 0.0f));
		this.panel.compressor.setLookAhead(thi, false);
		this.panel.updateData();
	}

}
