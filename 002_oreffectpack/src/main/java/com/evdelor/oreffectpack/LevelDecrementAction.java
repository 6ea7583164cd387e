/*
 * Swing action that lowers the selected tap's level by one, within 0..1000, with no undo step,
 * then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class LevelDecrementAction extends AbstractAction
{
	private BouncingEchoPanel panel;

    LevelDecrementAction(BouncingEchoPanel panel)
    {
		super();
		this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	// Starts from the panel's delaySlider value rather than the effect's stored level.
    	int level = panel.delaySlider.getValue();

		level--;
		level = Math.min(Math.max(0, level),1000);

		panel.effect.setLevel((float) level,panel.selectedTap,false);

		panel.updateData();
    }
}
