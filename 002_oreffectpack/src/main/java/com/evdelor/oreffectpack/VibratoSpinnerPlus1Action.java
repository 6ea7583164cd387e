/*
 * Reads the secondary level slider and adds 1. It sets the effect's secondary level to that value
 * over 10, rounded to one place, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Action for adding 1 to value of secondary level spinner-type component.

final class VibratoSpinnerPlus1Action extends AbstractAction {
	
	private VibratoPanel panel;
	
	VibratoSpinnerPlus1Action (VibratoPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}
	
	@Override public final void actionPerformed (ActionEvent e) {	
		
		int value=panel.secondaryLevelSlider.getValue();
		value+=1;
		// Clamped to 0..200: slider 57 gives 5.8, while slider 200 stays at 20.0.
		value=(int)Math.min(200.0f, Math.max(value, 0));
		panel.effect.setSecondaryLevel((float)Round.round((float)value/10,1), false);

		panel.updateData();
	}
	
}
