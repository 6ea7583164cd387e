/*
 * Reads the secondary level slider and subtracts 10. It sets the effect's secondary level to that
 * value over 10, rounded to one place, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Action for subtracting 10 from value of secondary level spinner-type component.

final class VibratoSpinnerMinus10Action extends AbstractAction {
	
	private VibratoPanel panel;
	
	VibratoSpinnerMinus10Action (VibratoPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}
	
	@Override public final void actionPerformed (ActionEvent e) {	
		
		int value=panel.secondaryLevelSlider.getValue();
		value-=10;
		// Clamped to 0..200: slider 57 gives 4.7, while slider 6 gives 0.
		value=(int)Math.min(200.0f, Math.max(value, 0));
		panel.effect.setSecondaryLevel((float)Round.round((float)value/10,1), false);

		panel.updateData();
	}
	
}
