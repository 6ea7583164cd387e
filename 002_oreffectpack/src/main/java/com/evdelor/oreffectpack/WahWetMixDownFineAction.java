package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An {@link AbstractAction} that, when triggered, decreases the wet mix field and slider by five and updates the control panel to display the new value.
 */
final class WahWetMixDownFineAction extends AbstractAction {
    /**
     * The wah control panel on which the wet mix slider exists that holds the value this action modifies.
     */
    private WahPanel panel;


    /**
     * Creates a new {@code WahWetMixDownFineAction} to operate on the specified {@link WahPanel}.
     *
     * @param panel a {@link WahPanel} containing a wah control panel to update when this action is triggered
     */
    WahWetMixDownFineAction(final WahPanel panel) {
        super();

        // A null panel is rejected at construction rather than on the first key press.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(final ActionEvent e) {
        int newval = this.panel.wetMixSlider.getValue();
        newval = newval - 5;
        // The value is clamped to 0..100, so a five-step near the bottom stops at 0: 3 - 5 gives
        // 0.
        newval = (int) Math.min(100, Math.max(newval, 0));

        // The slider is in percent: 45 becomes 0.45, rounded to two decimals to drop float error.
        this.panel.effect.setWetMix((float) Round.round((newval / 100.0F), 2), false);

        // fix text field value, etc.
        this.panel.updateData();
    }
}
