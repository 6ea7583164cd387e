/*
 * Raises the gain of whichever band's gain field has keyboard focus by 2.0 (20 slider steps of
 * 0.1), clamped to -20 to 20, and then has the reverb panel refresh.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CoarseIncreaseAction2 extends AbstractAction {
	private ReverbControlPanel controls;
	
//-----------------------------------------------------------------------------	
	
	CoarseIncreaseAction2(ReverbControlPanel controlPanel) {
		this.controls = Objects.requireNonNull(controlPanel);
	}

//-----------------------------------------------------------------------------	
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Focus decides which band changes, and if no gain field has focus nothing is set.
		int selectedBand = -1;
		for (int i = 0; i < this.controls.gainFields.length; i++) {
			if (this.controls.gainFields[i].hasFocus()) {
				selectedBand = i;
				break;
			}
		}
		if (selectedBand < 0) {
			return;
		}
		int gainInt = this.controls.gainSliders[selectedBand].getValue();
		gainInt += 20;
		// Slider units are tenths. For instance, 195 plus 20 is 215, which clamps to 200 and
		// becomes a gain of 20.0 after dividing by ten.
		gainInt = (int) Math.min(200.0f, Math.max(gainInt, -200.0f));
		float gainValue = (float) Round.round(gainInt/10.0f, 1);
		this.controls.reverbPanel.reverb.setBandGain(gainValue, selectedBand, false);
		this.controls.reverbPanel.updateData();
	}
}
