package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to increase the fourth hundredths slider value by
 * <tt>Four</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class IncreaseSpread2HundredthsByFour
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	IncreaseSpread2HundredthsByFour(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.spread2Slider.getValue();
		v += 4;
		// From 98, adding 4 gives 102, clamped to 100, so the effect receives 1.0; at 96 or below
		// the value simply rises by 0.04.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setSpread2(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-IncreaseSpread2HundredthsByFour
