package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorOutputUp extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorOutputUp(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int xmltemp;
		int thi;
		xmltemp = this.panel.mixSlider.getValue();
		xmltemp = xmltemp + 1;
		thi = (int) Math.min(100.0f, Math.max(xmltemp, 0.0f));
		// Clamped to 0..100 before converting to a fraction. 100 stays 100 and is set as 1.0.
		this.panel.compressor.setMix(thi / 100.0f, false);
		this.panel.updateData();
	}

}
