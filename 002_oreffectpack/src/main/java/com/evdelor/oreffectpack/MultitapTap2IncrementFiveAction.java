/*
 * Raises the sixth level of the delay's current tap by five slider steps. The clamped value
 * becomes a two-decimal fraction for that tap, and then the panel refreshes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of incrementing the gain of tap 2 by 5%.
 */
final class MultitapTap2IncrementFiveAction extends AbstractAction
{
    private MultitapDelayPanel panel;

    MultitapTap2IncrementFiveAction(MultitapDelayPanel panel)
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
        int value = ((panel.sixthLevelSlider.getValue()) + 5);

        // The upper clamp is 100 whatever the slider's maximum. For example, 98 plus 5 gives 103,
        // which clamps to 100 and is stored as 1.0.
        value = (int) (Math.min(100, Math.max(value, 0)));
        // currentTap decides which tap receives the new sixth level, so the same action serves
        // every tap.
        panel.delay.getTap(panel.delay.currentTap).setSixthLevel((float) (Round.round(value / 100f, 2)),
                                       false);
        panel.updateData();
    }
}
