package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the second hundredths slider value by
 * <tt>One</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class DecreaseDepth2HundredthsByOne
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseDepth2HundredthsByOne(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.depth2Slider.getValue();
		v -= 1;
		// The bounds are 0 and 100 on the integer scale, so a slider at 0 stays at 0, and 50 minus
		// 1 sends 0.49 to the effect.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setDepth2(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseDepth2HundredthsByOne
