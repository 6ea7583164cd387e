package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorGainDown extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorGainDown(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int xmltemp;
		int shi;
		xmltemp = this.panel.makeupGainSlider.getValue();
		xmltemp = xmltemp - 1;
		// Slider units are tenths of makeup gain, held to -200..200. Slider 5 steps to 4 and is
		// set as 0.4.
		shi = (int) Math.min(200.0f, Math.max(xmltemp, -200.0f));
		this.panel.compressor.setMakeupGain((float) Round.round(shi / 10f, 1), false);
		this.panel.updateData();
	}

}
