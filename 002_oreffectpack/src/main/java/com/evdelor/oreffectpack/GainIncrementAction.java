package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action raises the gain by one slider step.
 */
final class GainIncrementAction extends AbstractAction
{
    /** The Gain2Panel to which this object belongs */
    private Gain2Panel panel;

    /**
     * Class constructor sets the original parameters
     *
     * @param panel    The Gain2Panel to which this object belongs
     */
    GainIncrementAction(final Gain2Panel panel)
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
        gainValue++;
        // The slider counts tenths. The new value is clamped to -200..200, which gives gains of
        // -20.0 to 20.0. For example, 199 becomes 200 and is sent as 20.0.
        gainValue = (int) Math.min(200, Math.max(gainValue, -200));
        // Rounding to one decimal removes the float error left by dividing by ten.
        panel.gain.setGain((float) Round.round(gainValue / 10f, 1), false);
        panel.updateData();
    }
}
