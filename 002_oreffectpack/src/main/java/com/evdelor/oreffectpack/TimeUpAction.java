/*
 * Reads the tap-1 time slider, adds 50 and clamps the result to 0..1000. It then stores that value
 * divided by 1000, to three decimals, and refreshes the panel. For example, 930 becomes 1000 and
 * is stored as 1.0, while 420 is stored as 0.47.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * The action that increases the first tap time.
 */
final class TimeUpAction extends AbstractAction {

	private MultitapDelayPanel panel;
	
	TimeUpAction(MultitapDelayPanel owner) {
		super();
		this.panel = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
        int frequency = panel.tap1TimeSlider.getValue();
        frequency += 50;
        frequency = (int)Math.min(1000.0f, Math.max((float)frequency, 0.0f));
        panel.delay.setTap1Time((float)Round.round((frequency / 1000.0f), 3), false);
        panel.updateData();
	}

}
