package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action raises the release time of the Limiter by one slider step.
 */
final class LimiterReleaseIncrementAction extends AbstractAction
{
    /** The LimiterPanel to which this object belongs */
    private LimiterPanel panel;

    /**
     * Class constructor sets the original parameters
     *
     * @param panel    The LimiterPanel to which this object belongs
     */
    LimiterReleaseIncrementAction(final LimiterPanel panel)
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
        timeValue++;
        // The slider counts thousandths. The new value is clamped to 0..500 and sent as 0.000 to
        // 0.500. For example, 250 becomes 251 and is sent as 0.251.
        timeValue = (int) Math.min(500f,
            Math.max(timeValue, 0f));
        // Rounding to three decimals removes the float error left by dividing by 1000.
        panel.limiter.setRelease((float) Round.round(timeValue / 1000f, 3),
            false);
        panel.updateData();
    }
}
