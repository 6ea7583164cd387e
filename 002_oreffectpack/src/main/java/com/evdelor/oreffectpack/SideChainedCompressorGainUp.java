package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SideChainedCompressorGainUp extends AbstractAction {

	private SideChainedCompressorPanel panel;

	SideChainedCompressorGainUp(SideChainedCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int xmltemp;
		int shi;
		xmltemp = this.panel.gainSlider.getValue();
		xmltemp = xmltemp + 1;
		// Slider units are tenths of gain, held to -200..200. Slider 199 steps to 200 and is set
		// as 20.0.
		shi = (int) Math.min(200.0f, Math.max(xmltemp, -200.0f));
		this.panel.compressor.setGain((float) Round.round(shi / 10f, 1), false);
		this.panel.updateData();
	}

}
