package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorMixUp extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorMixUp(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int xmltemp;
		int thi;
		xmltemp = this.panel.lookaheadSlider.getValue();
		xmltemp = xmltemp + 1;
		// Raises lookahead by one step within 0 to 100, so 100 stays 100.
		thi = (int) Math.min(100.0f, Math.max(xmltemp, 0.0f));
		this.panel.compressor.setLookahead(thi, false);
		this.panel.updateData();
	}

}
