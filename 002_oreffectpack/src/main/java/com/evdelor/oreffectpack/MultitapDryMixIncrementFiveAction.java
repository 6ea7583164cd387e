/*
 * Raises the delay's dry mix by five slider steps. The clamped slider value becomes a two-decimal
 * fraction for the delay, and then the panel refreshes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of incrementing by 5% the dry mix of the effect.
 */
final class MultitapDryMixIncrementFiveAction extends AbstractAction
{
    private MultitapDelayPanel panel;

    MultitapDryMixIncrementFiveAction(MultitapDelayPanel panel)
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
        int value = ((panel.dryMixSlider.getValue()) + 5);

        // The upper clamp stops at 100. For example, 98 plus 5 gives 103, which clamps to 100 and
        // is sent as 1.0.
        value = (int) (Math.min(100, Math.max(value, 0)));
        panel.delay.setDryMix((float) (Round.round(value / 100f, 2)), false);
        panel.updateData();
    }
}
