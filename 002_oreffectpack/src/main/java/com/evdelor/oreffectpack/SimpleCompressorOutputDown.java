package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorOutputDown extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorOutputDown(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int xmltemp;
		int thi;
		xmltemp = this.panel.mixSlider.getValue();
		xmltemp = xmltemp - 1;
		thi = (int) Math.min(100.0f, Math.max(xmltemp, 0.0f));
		// The slider is in percent and the compressor takes a fraction. 50 steps to 49 and is set
		// as 0.49.
		this.panel.compressor.setMix(thi / 100.0f, false);
		this.panel.updateData();
	}

}
