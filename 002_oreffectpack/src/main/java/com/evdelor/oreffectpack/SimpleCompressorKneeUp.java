/*
 * Up-arrow action on the knee field: reads the knee slider, adds one, clamps to 0..10, stores it
 * and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SimpleCompressorKneeUp extends AbstractAction {

	private SimpleCompressorPanel panel;

	SimpleCompressorKneeUp(SimpleCompressorPanel panel) {
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int stepped = this.panel.kneeSlider.getValue() + 1;
		// Raises knee by one whole step, held within 0 to 10, so 10 stays 10.
		int clamped = (int) Math.min(10.0f, Math.max(stepped, 0.0f));
		this.panel.compressor.setKnee(clamped, false);
		// updateData copies the stored knee back into the slider and the field.
		this.panel.updateData();
	}

}
