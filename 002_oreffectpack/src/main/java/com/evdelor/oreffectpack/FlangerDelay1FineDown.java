/*
 * Reads delay1Spinner, subtracts one and clamps the result. It then sets the value divided by 1000
 * as the effect's first delay and calls the panel's updateData so the controls reflect the change.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the first delay down by one slider unit, which is 0.001 after dividing by 1000.
 */
final class FlangerDelay1FineDown extends AbstractAction {

	private FlangerPanel panel;
	
	FlangerDelay1FineDown(final FlangerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	
		int rate = this.panel.delay1Spinner.getValue();
		
		--rate;
		
		// The bounds are the literals 0 and 20, so the delay lies in 0.0..0.02. 0 - 1 stays 0, and
		// 15 - 1 = 14 gives 0.014.
		rate = (int)Math.min(20.0f, Math.max(rate, 0.0f));
		
		this.panel.effect.setDelay1((float)Round.round((float)rate / 1000.0f, 3), false);
		
		this.panel.updateData();
		
	}
	
}
