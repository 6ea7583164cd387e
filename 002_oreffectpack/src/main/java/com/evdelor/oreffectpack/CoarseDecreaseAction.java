/*
 * Steps the band frequency of whichever frequency field has focus down by 1000 Hz, starting from
 * that band's slider value. It clamps the result to 20–20000 Hz and applies it through the reverb
 * with false.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class CoarseDecreaseAction extends AbstractAction
{
	private ReverbControlPanel controls;
	
	
	CoarseDecreaseAction(ReverbControlPanel controlsIn)
	{
		super();
		controls = controlsIn;
	}
	
	
	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		int pos = -1;
		for(int i = 0; i < controls.frequencyFields.length; ++i)
			if(controls.frequencyFields[i].hasFocus())
			{
				pos = i;
				break;
			}
		if(pos < 0)
			return;

		// Example: a slider at 800 gives -200, which is clamped up to 20.
		int vu = controls.frequencySliders[pos].getValue();
		vu -= 1000;
		vu = (int) Math.min(20000.0f, Math.max(vu, 20.0f));
		
		controls.reverbPanel.reverb.setBandFrequency((float)vu, pos, false);
		controls.reverbPanel.updateData();
	}
	
}
