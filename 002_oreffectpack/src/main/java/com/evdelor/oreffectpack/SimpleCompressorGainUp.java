/*
 * Raises the simple compressor's makeup gain by one slider tenth. The value is clamped to
 * -200..200, so the gain stays between -20.0 and 20.0.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorGainUp extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorGainUp(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.makeupGainSlider.getValue() + 1;
		int clamped = (int) Math.min(200.0f, Math.max(stepped, -200.0f));
		// Example: 9 gives 10, sent as 1.0; 200 gives 201, which is held at 200 and sent as 20.0.
		this.panel.compressor.setMakeupGain((float) Round.round(clamped / 10f, 1), false);
		this.panel.updateData();
	}

}
