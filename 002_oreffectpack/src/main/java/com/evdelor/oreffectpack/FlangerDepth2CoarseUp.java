/*
 * Reads depth2Spinner, adds ten and clamps the result. It then sets the value divided by 100 as
 * the effect's second depth and calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the second depth up by ten slider units, which is 0.1 after dividing by 100.
 */
final class FlangerDepth2CoarseUp extends AbstractAction {

	private FlangerPanel panel;
	
	FlangerDepth2CoarseUp(final FlangerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		int width = this.panel.depth2Spinner.getValue();
		
		width += 10;
		
		// The bounds are 0 and 200, a depth of 0.0..2.0. 195 + 10 clamps to 200, giving 2.0, and
		// 60 + 10 = 70 gives 0.7.
		width = (int)Math.min(200.0f, Math.max(width, 0.0f));
		
		this.panel.effect.setDepth2((float)Round.round((float)width / 100.0f, 2), false);
		
		this.panel.updateData();
		
	}
	
}
