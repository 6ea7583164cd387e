package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An {@link AbstractAction} that, when triggered, increments the primary rate slider value and updates the control panel to display the new value.
 */
final class VibratoPrimaryRateUpAction extends AbstractAction {
    /**
     * The vibrato control panel holding the slider whose value this action modifies.
     */
    private VibratoPanel panel;


    /**
     * Creates a new {@code VibratoPrimaryRateUpAction} to operate on the specified {@link VibratoPanel}.
     *
     * @param panel a {@link VibratoPanel} containing a vibrato control panel to update when this action is triggered
     */
    VibratoPrimaryRateUpAction(final VibratoPanel panel) {
        super();

        // A null panel is rejected at construction rather than on the first key press.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(final ActionEvent e) {
        // set value one higher than current
        int newval = this.panel.primaryRateSlider.getValue();
        newval = newval + 1;
        // The value is clamped to 0..100, so a step at the top stays put: 100 + 1 gives 100.
        newval = (int) Math.min(100, Math.max(newval, 0));

        // Slider units are tenths: 58 becomes 5.8, rounded to one decimal to drop float error from
        // the division.
        this.panel.effect.setPrimaryRate((float) Round.round((newval / 10.0F), 1), false);

        // fix text field value, etc.
        this.panel.updateData();
    }
}
