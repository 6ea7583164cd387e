/*
 * Swing action that raises the echo panel's wet mix by one slider step, hands the effect the new
 * value as a fraction, then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WetMixFineUpAction extends AbstractAction
{
    private BouncingEchoPanel panel;

    WetMixFineUpAction(BouncingEchoPanel panel)
    {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int k = panel.wetMixSlider.getValue();
        k += 1;
        float wetMix = Math.max(k, 0.0f);
        // The upper clamp keeps the step from passing 100. For example, slider 42 gives 43, which
        // is sent as 0.43.
        wetMix = Math.min(100.0f, wetMix);
        this.panel.effect.setWetMix((float) Round.round(wetMix / 100.0f, 2), false);
        this.panel.updateData();
    }
}
