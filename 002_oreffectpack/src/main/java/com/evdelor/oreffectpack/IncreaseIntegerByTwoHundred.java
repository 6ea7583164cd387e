package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to increase the integer slider value by
 * <tt>Two Hundred</tt>, clamped to [0, 5000], and set it on the effect.
 */
final class IncreaseIntegerByTwoHundred
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	IncreaseIntegerByTwoHundred(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.rateSlider.getValue();
		v += 200;
		// Whole units only, with no rounding: 4900 plus 200 gives 5100, clamped to 5000, which is
		// passed to the effect directly.
		v = (int)Math.min(5000f, Math.max(v, 0f));
		
		
		panel.effect.setRate(
				v,
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-IncreaseIntegerByTwoHundred
