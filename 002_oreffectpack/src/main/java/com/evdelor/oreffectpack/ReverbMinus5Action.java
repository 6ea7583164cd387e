/*
 * Reads the early level slider and subtracts 5. It sets the reverb's early level to that value
 * over 100, rounded to two places, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//ReverbMinus5Action that adds -5/100 to level value.

final class ReverbMinus5Action extends AbstractAction {
	
	private SimpleReverbPanel panel;
	
	ReverbMinus5Action (SimpleReverbPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}
	
	@Override public final void actionPerformed (ActionEvent e) {	
		
		int value=panel.earlyLevelSlider.getValue();
		value-=5;
		// Clamped to 0..100: slider 42 gives 0.37, while slider 3 gives 0.
		value=(int)Math.min(100.0f, Math.max(value, 0));
		panel.reverb.setEarlyLevel((float)Round.round((float)value/100,2), false);

		panel.updateData();
	}
	
}
