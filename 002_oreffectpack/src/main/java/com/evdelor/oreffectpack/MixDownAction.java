package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * The action that lowers the level of the selected tap.
 */
final class MixDownAction extends AbstractAction {

	private MultitapDelayPanel panel;
	
	MixDownAction(MultitapDelayPanel owner) {
		super();
		this.panel = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
        // The slider is in percent. This lowers it by 5, clamps to 0..100 and stores a fraction
        // with 2 places: 63 becomes 0.58. It acts on delay.currentTap.
        int tap = panel.fourthLevelSlider.getValue();
        tap -= 5;
        tap = (int)Math.min(100.0f, Math.max((float)tap, 0.0f));
        panel.delay.getTap(panel.delay.currentTap).setFourthLevel((float)Round.round(tap / 100.0f, 2), false);
        panel.updateData();
	}

}
