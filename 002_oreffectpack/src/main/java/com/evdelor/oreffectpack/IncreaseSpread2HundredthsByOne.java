package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to increase the fourth hundredths slider value by
 * <tt>One</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class IncreaseSpread2HundredthsByOne
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	IncreaseSpread2HundredthsByOne(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.spread2Slider.getValue();
		v += 1;
		// Clamped before the division, so the effect never receives above 1.0; e.g. 45 plus 1
		// gives 46, which becomes 0.46 after rounding.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setSpread2(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-IncreaseSpread2HundredthsByOne
