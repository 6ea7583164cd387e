package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the last signed tenths slider value by
 * <tt>One</tt>, clamped to [-200, 200], and set it on the effect in steps of 0.1.
 */
final class DecreaseLastSignedTenthsByOne
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseLastSignedTenthsByOne(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.offset2Slider.getValue();
		v -= 1;
		// Bounds are -200 and 200 on the integer scale, so the effect receives between -20.0 and
		// 20.0; e.g. 0 minus 1 gives -1, sent as -0.1.
		v = (int)Math.min(200f, Math.max(v, -200f));
		
		
		panel.effect.setOffset2(
				(float)Round.round((float)v/10f , 1),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseLastSignedTenthsByOne
