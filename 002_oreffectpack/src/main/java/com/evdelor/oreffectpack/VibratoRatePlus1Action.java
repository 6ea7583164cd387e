/*
 * Reads the secondary rate slider and adds 1. It sets the effect's secondary rate to that value
 * over 10, rounded to one place, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Action for adding 1 to value of secondary rate spinner-type component.

final class VibratoRatePlus1Action extends AbstractAction {
	
	private VibratoPanel panel;
	
	VibratoRatePlus1Action (VibratoPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}
	
	@Override public final void actionPerformed (ActionEvent e) {	
		
		int value=panel.secondaryRateSlider.getValue();
		value+=1;
		// Clamped to 0..100: slider 57 gives 5.8, while slider 100 stays at 10.0.
		value=(int)Math.min(100.0f, Math.max(value, 0));
		panel.effect.setSecondaryRate((float)Round.round((float)value/10,1), false);

		panel.updateData();
	}
	
}
