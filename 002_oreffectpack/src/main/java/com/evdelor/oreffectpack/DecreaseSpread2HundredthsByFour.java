package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the fourth hundredths slider value by
 * <tt>Four</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class DecreaseSpread2HundredthsByFour
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseSpread2HundredthsByFour(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.spread2Slider.getValue();
		v -= 4;
		// From 1, subtracting 4 gives -3, clamped to 0, and the effect then receives 0.0. From 80
		// it gives 76, sent as 0.76.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setSpread2(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseSpread2HundredthsByFour
