/*
 * Reads the primary level slider and adds 10. It sets the effect's primary level to that value
 * over 10, rounded to one place, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Action for adding 10 to value of primary level spinner-type component.

final class VibratoSpinnerPlus10Action extends AbstractAction {
	
	private VibratoPanel panel;
	
	VibratoSpinnerPlus10Action (VibratoPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}
	
	@Override public final void actionPerformed (ActionEvent e) {	
		
		int value=panel.primaryLevelSlider.getValue();
		value+=10;
		// Clamped to 0..200: slider 57 gives 6.7, while slider 195 stops at 20.0.
		value=(int)Math.min(200.0f, Math.max(value, 0));
		panel.effect.setPrimaryLevel((float)Round.round((float)value/10,1), false);

		panel.updateData();
	}
	
}
