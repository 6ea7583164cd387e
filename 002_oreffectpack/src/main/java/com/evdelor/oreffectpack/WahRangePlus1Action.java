/*
 * Reads the range slider and adds 1. It sets the effect's range to that value over 1000, rounded
 * to three places, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Action for adding 1 to value of range spinner-type component.

final class WahRangePlus1Action extends AbstractAction {
	
	private WahPanel panel;
	
	WahRangePlus1Action (WahPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}
	
	@Override public final void actionPerformed (ActionEvent e) {	
		
		int value=panel.rangeSlider.getValue();
		value+=1;
		// Clamped to 0..1000: slider 500 gives 0.501, while slider 1000 stays at 1.0.
		value=(int)Math.min(1000.0f, Math.max(value, 0));
		panel.effect.setRange((float)Round.round((float)value/1000,3), false);

		panel.updateData();
	}
	
}
