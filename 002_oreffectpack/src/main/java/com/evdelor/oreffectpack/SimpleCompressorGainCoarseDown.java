package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorGainCoarseDown extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorGainCoarseDown(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int xmltemp;
		int shi;
		xmltemp = this.panel.makeupGainSlider.getValue();
		xmltemp = xmltemp - 20;
		// Coarse step of 20 tenths within -200..200. Slider -190 becomes -200, not -210, and is
		// set as -20.0.
		shi = (int) Math.min(200.0f, Math.max(xmltemp, -200.0f));
		this.panel.compressor.setMakeupGain((float) Round.round(shi / 10f, 1), false);
		this.panel.updateData();
	}

}
