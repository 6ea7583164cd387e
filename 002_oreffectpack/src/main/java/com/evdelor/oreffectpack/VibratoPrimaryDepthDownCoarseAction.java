package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An {@link AbstractAction} that, when triggered, decreases the primary depth slider value by ten and updates the control panel to display the new value.
 */
final class VibratoPrimaryDepthDownCoarseAction extends AbstractAction {
    /**
     * The vibrato control panel holding the slider whose value this action modifies.
     */
    private VibratoPanel panel;


    /**
     * Creates a new {@code VibratoPrimaryDepthDownCoarseAction} to operate on the specified {@link VibratoPanel}.
     *
     * @param panel a {@link VibratoPanel} containing a vibrato control panel to update when this action is triggered
     */
    VibratoPrimaryDepthDownCoarseAction(final VibratoPanel panel) {
        super();

        // A null panel is rejected at construction rather than on the first key press.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(final ActionEvent e) {
        // set value ten lower than current
        int newval = this.panel.primaryDepthSlider.getValue();
        newval = newval - 10;
        // The value is clamped to 0..200, so a coarse step near the bottom stops at 0: 4 - 10
        // gives 0.
        newval = (int) Math.min(200, Math.max(newval, 0));

        // Slider units are tenths: 80 becomes 8.0, rounded to one decimal to drop float error from
        // the division.
        this.panel.effect.setPrimaryDepth((float) Round.round((newval / 10.0F), 1), false);

        // fix text field value, etc.
        this.panel.updateData();
    }
}
