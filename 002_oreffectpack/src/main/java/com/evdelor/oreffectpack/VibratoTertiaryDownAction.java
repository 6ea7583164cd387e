package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An {@link AbstractAction} that, when triggered, decrements the vibrato ratio field and slider and updates the control panel to display the new value.
 */
final class VibratoTertiaryDownAction extends AbstractAction {
    /**
     * The vibrato control panel holding the slider whose value this action modifies.
     */
    private VibratoPanel panel;


    /**
     * Creates a new {@code VibratoTertiaryDownAction} to operate on the specified {@link VibratoPanel}.
     *
     * @param panel a {@link VibratoPanel} containing a vibrato control panel to update when this action is triggered
     */
    VibratoTertiaryDownAction(final VibratoPanel panel) {
        super();

        // A null panel is rejected at construction rather than on the first key press.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(final ActionEvent e) {
        int newval = this.panel.primaryRatioSlider.getValue();
        newval = newval - 1;
        // The clamp uses the slider's own minimum and maximum, so the step range follows however
        // that slider is configured.
        newval = Math.min(this.panel.primaryRatioSlider.getMaximum(), Math.max(newval, this.panel.primaryRatioSlider.getMinimum()));

        // Slider units are thousandths above 1: 250 becomes 1.25, rounded to three decimals to
        // drop float error.
        this.panel.effect.setPrimaryRatio((float) Round.round(((newval / 1000.0F) + 1.0F), 3), false);

        // fix text field value, etc.
        this.panel.updateData();
    }
}
