package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the hundredths slider value by
 * <tt>Four</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class DecreaseHundredthsByFour
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseHundredthsByFour(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.depthSlider.getValue();
		v -= 4;
		// Steps of four can pass zero: 2 minus 4 gives -2, clamped to 0, so the effect receives
		// 0.0 rather than a negative value.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setDepth(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseHundredthsByFour
