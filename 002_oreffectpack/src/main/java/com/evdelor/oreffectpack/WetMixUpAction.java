/*
 * Swing action that raises the echo panel's wet mix by five slider steps, hands the effect the new
 * value as a fraction, then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WetMixUpAction extends AbstractAction
{
    private BouncingEchoPanel panel;

    WetMixUpAction(BouncingEchoPanel panel)
    {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int k = panel.wetMixSlider.getValue();
        k += 5;
        float wetMix = Math.max(k, 0.0f);
        // Slider 97 gives 102, which is capped at 100 and sent as 1.00 after rounding to two
        // decimals.
        wetMix = Math.min(100.0f, wetMix);
        this.panel.effect.setWetMix((float) Round.round(wetMix / 100.0f, 2), false);
        this.panel.updateData();
    }
}
