package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An {@link AbstractAction} that, when triggered, increases the position field and slider by 125 and updates the control panel to display the new value.
 */
final class WahPositionUpCoarseAction extends AbstractAction {
    /**
     * The wah control panel on which the position slider exists that holds the value this action modifies.
     */
    private WahPanel panel;


    /**
     * Creates a new {@code WahPositionUpCoarseAction} to operate on the specified {@link WahPanel}.
     *
     * @param panel a {@link WahPanel} containing a wah control panel to update when this action is triggered
     */
    WahPositionUpCoarseAction(final WahPanel panel) {
        super();

        // A null panel is rejected at construction rather than on the first key press.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(final ActionEvent e) {
        // set value 125 higher than current
        int newval = this.panel.positionSlider.getValue();
        newval = newval + 125;
        // The value is clamped to 0..1000, so 950 + 125 gives 1000 rather than overshooting.
        newval = (int) Math.min(1000, Math.max(newval, 0));

        // Slider units are thousandths: 875 becomes 0.875, rounded to three decimals to drop float
        // error.
        this.panel.effect.setPosition((float) Round.round((newval / 1000.0F), 3), false);

        // fix text field value, etc.
        this.panel.updateData();
    }
}
