package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorMixCoarseDown extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorMixCoarseDown(SimpleCompressorPanel panel) {

		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int xmltemp;
		int thi;
		xmltemp = this.panel.lookaheadSlider.getValue();
		xmltemp = xmltemp - 10;
		// Lowers lookahead by 10 steps within 0 to 100. For example, 4 becomes 0, not -6.
		thi = (int) Math.min(100.0f, Math.max(xmltemp, 0.0f));
		this.panel.compressor.setLookahead(thi, false);
		this.panel.updateData();
	}

}
