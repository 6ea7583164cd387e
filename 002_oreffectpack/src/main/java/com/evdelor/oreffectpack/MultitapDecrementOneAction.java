/*
 * Lowers the fifth level of the delay's current tap by one slider step. The clamped value goes to
 * that tap as a fraction, and the panel then refreshes its controls.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of decrementing the gain of tap 1 by 1%.
 */
final class MultitapDecrementOneAction extends AbstractAction
{
    private MultitapDelayPanel panel;

    MultitapDecrementOneAction(MultitapDelayPanel panel)
    {
        super();

        if (null == panel)
        {
            throw new NullPointerException();
        }

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent)
    {
        int value = ((panel.fifthLevelSlider.getValue()) - 1);

        // The value is clamped to the fixed range 0 to 100, so a slider already at 0 stays there.
        // For example, 50 minus 1 gives 49, which is stored as 0.49.
        value = (int) (Math.min(100, Math.max(value, 0)));
        panel.delay.getTap(panel.delay.currentTap).setFifthLevel((float) (Round.round(value / 100f, 2)),
                                       false);
        panel.updateData();
    }
}
