/*
 * Swing action that lowers the echo panel's wet mix by five slider steps, hands the effect the new
 * value as a fraction, then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WetMixDownAction extends AbstractAction
{
    private BouncingEchoPanel panel;

    WetMixDownAction(BouncingEchoPanel panel)
    {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int k = panel.wetMixSlider.getValue();
        k -= 5;
        // The value is clamped to 0..100, so slider 3 gives -2 and then 0, and the effect receives
        // 0.00.
        float wetMix = Math.max(k, 0.0f);
        wetMix = Math.min(100.0f, wetMix);
        this.panel.effect.setWetMix((float) Round.round(wetMix / 100.0f, 2), false);
        this.panel.updateData();
    }
}
