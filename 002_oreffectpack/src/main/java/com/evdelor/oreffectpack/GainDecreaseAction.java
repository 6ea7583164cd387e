/*
 * Lowers the gain of the band whose gain field has focus by one slider step of a tenth of a
 * decibel. It clamps the step to the slider's -200..200 range and applies it with false.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class GainDecreaseAction extends AbstractAction
{
	private ReverbControlPanel controls;
	
	
	GainDecreaseAction(ReverbControlPanel controlsIn)
	{
		super();
		controls = controlsIn;
	}

	
	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		int pos = -1;
		for(int i = 0; i < controls.gainFields.length; ++i)
			if(controls.gainFields[i].hasFocus())
			{
				pos = i;
				break;
			}
		if(pos < 0)
			return;

		int vu = controls.gainSliders[pos].getValue();
		vu -= 1;
		// Example: a slider at -200 gives -201, which is clamped to -200, that is -20.0 dB.
		vu = (int) Math.min(200.0f, Math.max(vu, -200.0f));
		
		// Slider tenths are divided by 10 to give decibels, then passed through Round.round with
		// 1.
		float newGain = (float) (Round.round(vu / 10.0f, 1));
		controls.reverbPanel.reverb.setBandGain(newGain, pos, false);
		controls.reverbPanel.updateData();
	}
	
}
