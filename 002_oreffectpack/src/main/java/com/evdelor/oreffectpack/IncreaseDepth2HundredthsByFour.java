package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to increase the second hundredths slider value by
 * <tt>Four</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class IncreaseDepth2HundredthsByFour
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	IncreaseDepth2HundredthsByFour(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.depth2Slider.getValue();
		v += 4;
		// From 99, adding 4 gives 103, clamped to 100, so the effect receives 1.0; the result is
		// not kept a multiple of four.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setDepth2(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-IncreaseDepth2HundredthsByFour
