package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action lowers the mix of the Equalizer by one slider step.
 */
final class EqualizerDecrementAction extends AbstractAction
{
    /** The GraphicEqualizerPanel to which this object belongs */
    private GraphicEqualizerPanel panel;

    /**
     * Class constructor sets the original parameters
     *
     * @param panel    The GraphicEqualizerPanel to which this object belongs
     */
    EqualizerDecrementAction(final GraphicEqualizerPanel panel)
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
        mixValue--;
        // The slider counts percent. The new value is clamped to 0..100 and sent as a fraction.
        // For example, 37 becomes 36 and is sent as 0.36.
        mixValue = (int) Math.min(100, Math.max(mixValue, 0));
        // No rounding is applied here, unlike the gain and limiter steps.
        panel.equalizer.setMix(mixValue / 100f, false);
        panel.updateData();
    }
}
