package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action raises the threshold of the Limiter by one slider step.
 */
final class ThresholdIncrementAction extends AbstractAction
{
    /** The LimiterPanel to which this object belongs */
    private LimiterPanel panel;

    /**
     * Class constructor sets the original parameters
     *
     * @param panel    The LimiterPanel to which this object belongs
     */
    ThresholdIncrementAction(final LimiterPanel panel)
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
        int threshValue = panel.thresholdSlider.getValue();
        threshValue++;
        // The slider counts tenths. The new value is clamped to -50..0, which gives thresholds of
        // -5.0 to 0.0. For example, -1 becomes 0 and is sent as 0.0.
        threshValue = (int) Math.min(0f,
            Math.max(threshValue, -50f));
        // Rounding to one decimal removes the float error left by dividing by ten.
        panel.limiter.setThreshold((float) Round.round(threshValue / 10f, 1),
            false);
        panel.updateData();
    }
}
