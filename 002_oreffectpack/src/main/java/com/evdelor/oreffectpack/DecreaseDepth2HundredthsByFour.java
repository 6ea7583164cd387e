package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the second hundredths slider value by
 * <tt>Four</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class DecreaseDepth2HundredthsByFour
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseDepth2HundredthsByFour(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.depth2Slider.getValue();
		v -= 4;
		// A step of four from 3 gives -1, clamped to 0; from 50 it gives 46, which the effect
		// receives as 0.46.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setDepth2(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseDepth2HundredthsByFour
