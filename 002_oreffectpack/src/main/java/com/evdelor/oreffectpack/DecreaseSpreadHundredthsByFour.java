package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the third hundredths slider value by
 * <tt>Four</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class DecreaseSpreadHundredthsByFour
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseSpreadHundredthsByFour(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.spreadSlider.getValue();
		v -= 4;
		// Four below 2 is -2, clamped to 0, so the effect receives 0.0; values of 4 or more simply
		// drop by 0.04.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setSpread(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseSpreadHundredthsByFour
