/*
 * Reads the position slider and subtracts 1. It sets the effect's position to that value over
 * 1000, rounded to three places, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Action for subtracting 1 from value of position spinner-type component.

final class WahPositionMinus1Action extends AbstractAction {
	
	private WahPanel panel;
	
	WahPositionMinus1Action (WahPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}
	
	@Override public final void actionPerformed (ActionEvent e) {	
		
		int value=panel.positionSlider.getValue();
		value-=1;
		// Clamped to 0..1000: slider 500 gives 0.499, while slider 0 stays at 0.
		value=(int)Math.min(1000.0f, Math.max(value, 0));
		panel.effect.setPosition((float)Round.round((float)value/1000,3), false);

		panel.updateData();
	}
	
}
