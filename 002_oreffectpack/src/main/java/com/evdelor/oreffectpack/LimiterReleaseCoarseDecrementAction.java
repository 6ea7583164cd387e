package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action lowers the release time of the Limiter by twenty slider
 * steps.
 */
final class LimiterReleaseCoarseDecrementAction extends AbstractAction
{
    /** The LimiterPanel to which this object belongs */
    private LimiterPanel panel;

    /**
     * Class constructor sets the original parameters
     *
     * @param panel    The LimiterPanel to which this object belongs
     */
    LimiterReleaseCoarseDecrementAction(final LimiterPanel panel)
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
        int timeValue = panel.releaseSlider.getValue();
        timeValue -= 20;
        // The twenty-step drop is clamped to 0..500 and sent divided by 1000. For example, 10
        // becomes -10, is clamped to 0 and is sent as 0.000.
        timeValue = (int) Math.min(500f,
            Math.max(timeValue, 0f));
        // Rounding to three decimals removes the float error left by dividing by 1000.
        panel.limiter.setRelease((float) Round.round(timeValue / 1000f, 3),
            false);
        panel.updateData();
    }
}
