/*
 * Reads depth1Spinner, adds ten and clamps the result. It then sets the value divided by 100 as
 * the effect's first depth and calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the first depth up by ten slider units, which is 0.1 after dividing by 100.
 */
final class FlangerDepth1CoarseUp extends AbstractAction {

	private FlangerPanel panel;
	
	FlangerDepth1CoarseUp(final FlangerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	
		int feedback = this.panel.depth1Spinner.getValue();
		
		feedback += 10;
		
		// The bounds are 0 and 200, a depth of 0.0..2.0. 195 + 10 = 205 is clamped to 200, giving
		// 2.0, and 30 + 10 = 40 gives 0.4.
		feedback = (int)Math.min(200.0f, Math.max(feedback, 0.0f));
		
		this.panel.effect.setDepth1((float)Round.round((float)feedback / 100.0f, 2), false);
		
		this.panel.updateData();
		
	}
	
}
