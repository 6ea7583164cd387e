package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorLevelUp extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorLevelUp(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int xmltemp;
		int thi;
		xmltemp = this.panel.attackSlider.getValue();
		xmltemp = xmltemp + 1;
		// Raises attack by one slider step, held within 0 to 500, so 500 stays 500.
		thi = (int) Math.min(500.0f, Math.max(xmltemp, 0.0f));
		this.panel.compressor.setAttack(thi, false);
		this.panel.updateData();
	}

}
