/*
 * Lowers the sixth level of the delay's current tap by five slider steps. The clamped slider value
 * becomes a two-decimal fraction for that tap, and then the panel refreshes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of decrementing the gain of tap 2 by 5%.
 */
final class MultitapTap2DecrementFiveAction extends AbstractAction
{
    private MultitapDelayPanel panel;

    MultitapTap2DecrementFiveAction(MultitapDelayPanel panel)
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
        int value = ((panel.sixthLevelSlider.getValue()) - 5);

        // The range 0 to 100 is hard coded. For example, a slider at 3 gives -2, which clamps to 0
        // and is stored as 0.0.
        value = (int) (Math.min(100, Math.max(value, 0)));
        // The target is the tap selected by currentTap at the moment of the click, and its sixth
        // level is the value changed.
        panel.delay.getTap(panel.delay.currentTap).setSixthLevel((float) (Round.round(value / 100f, 2)),
                                       false);
        panel.updateData();
    }
}
