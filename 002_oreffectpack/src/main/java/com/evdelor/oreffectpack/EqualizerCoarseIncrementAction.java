package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action raises the mix of the Equalizer by ten slider steps.
 */
final class EqualizerCoarseIncrementAction extends AbstractAction
{
    /** The GraphicEqualizerPanel to which this object belongs */
    private GraphicEqualizerPanel panel;

    /**
     * Class constructor sets the original parameters
     *
     * @param panel    The GraphicEqualizerPanel to which this object belongs
     */
    EqualizerCoarseIncrementAction(final GraphicEqualizerPanel panel)
    {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * Handle the incoming event. The event indicates that the User
     * wishes to alter the value in some fashion. Update the affected
     * field.
     *
     * @param evt The incoming event
     */
    @Override
    public final void actionPerformed(final ActionEvent evt)
    {
        int mixValue = panel.mixSlider.getValue();
        mixValue += 10;
        // The ten-step rise is clamped to 0..100. For example, 95 becomes 105, is clamped to 100
        // and is sent as 1.0.
        mixValue = (int) Math.min(100, Math.max(mixValue, 0));
        // The percent value is sent as a fraction of one, without rounding.
        panel.equalizer.setMix(mixValue / 100f, false);
        panel.updateData();
    }
}
