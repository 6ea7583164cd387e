/*
 * Reads the decay slider and subtracts 1. It sets the reverb's decay time to that value over 1000,
 * rounded to three places, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//ReverbDecayTimeMinus1Action that adds -1/1000 to reverb delay parameter.

final class ReverbDecayTimeMinus1Action extends AbstractAction {
	
	private SimpleReverbPanel panel;
	
	ReverbDecayTimeMinus1Action (SimpleReverbPanel p) {
		super();
		Objects.requireNonNull(p);
		panel=p;
	}
	
	@Override public final void actionPerformed (ActionEvent e) {	
		
		int value=panel.decayTimeSlider.getValue();
		value-=1;
		// Clamped to 0..1000: slider 437 gives 0.436, while slider 0 stays at 0.
		value=(int)Math.min(1000.0f, Math.max(value, 0));
		panel.reverb.setDecayTime((float)Round.round((float)value/1000,3), false);

		panel.updateData();
	}
	
}
