/*
 * Reads the primary depth slider and subtracts 1. It sets the effect's primary depth to that value
 * over 10, rounded to one place, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Action for subtracting 1 from value of primary depth spinner-type component.

final class VibratoDepthMinus1Action extends AbstractAction {
	
	private VibratoPanel panel;
	
	VibratoDepthMinus1Action (VibratoPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}
	
	@Override public final void actionPerformed (ActionEvent e) {	
		
		int value=panel.primaryDepthSlider.getValue();
		value-=1;
		// Clamped to 0..200: slider 57 gives 5.6, while slider 0 stays at 0.
		value=(int)Math.min(200.0f, Math.max(value, 0));
		panel.effect.setPrimaryDepth((float)Round.round((float)value/10,1), false);

		panel.updateData();
	}
	
}
