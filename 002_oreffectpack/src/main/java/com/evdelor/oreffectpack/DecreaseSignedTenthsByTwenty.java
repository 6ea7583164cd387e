package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the signed tenths slider value by
 * <tt>Twenty</tt>, clamped to [-200, 200], and set it on the effect in steps of 0.1.
 */
final class DecreaseSignedTenthsByTwenty
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseSignedTenthsByTwenty(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.offsetSlider.getValue();
		v -= 20;
		// A step of 20 from -190 gives -210, clamped to -200, so the effect receives -20.0; the
		// result is not kept a multiple of twenty.
		v = (int)Math.min(200f, Math.max(v, -200f));
		
				
		panel.effect.setOffset(
				(float)Round.round((float)v/10f , 1),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseSignedTenthsByTwenty
