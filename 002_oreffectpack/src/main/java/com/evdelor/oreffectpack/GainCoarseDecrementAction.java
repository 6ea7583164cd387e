package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action lowers the gain by twenty slider steps.
 */
final class GainCoarseDecrementAction extends AbstractAction
{
    /** The Gain2Panel to which this object belongs */
    private Gain2Panel panel;

    /**
     * Class constructor sets the original parameters
     *
     * @param panel    The Gain2Panel to which this object belongs
     */
    GainCoarseDecrementAction(final Gain2Panel panel)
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
        int gainValue = panel.gainSlider.getValue();
        gainValue -= 20;
        // The twenty-step drop is clamped to -200..200 tenths. For example, -195 becomes -215, is
        // clamped to -200 and is sent as -20.0.
        gainValue = (int) Math.min(200, Math.max(gainValue, -200));
        // Rounding to one decimal removes the float error left by dividing by ten.
        panel.gain.setGain((float) Round.round(gainValue / 10f, 1), false);
        panel.updateData();
    }
}
