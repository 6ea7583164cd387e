/*
 * Raises the delay's tap2 time by one slider step. The value is clamped to 0 to 1000, scaled to a
 * three-decimal fraction and passed to the delay, and then the panel refreshes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of incrementing 1 unit for the slider setting the tap2 time.
 */
final class MultitapTap2TimeIncrementOneAction extends AbstractAction
{
    private MultitapDelayPanel panel;

    MultitapTap2TimeIncrementOneAction(MultitapDelayPanel panel)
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
        int value = ((panel.tap2TimeSlider.getValue()) + 1);

        // The upper clamp is 1000. For example, 1000 plus 1 clamps back to 1000, which is sent as
        // 1.0, and 499 plus 1 gives 0.5.
        value = (int) (Math.min(1000, Math.max(value, 0)));
        panel.delay.setTap2Time((float) (Round.round(value / 1000f, 3)), false);
        panel.updateData();
    }
}
