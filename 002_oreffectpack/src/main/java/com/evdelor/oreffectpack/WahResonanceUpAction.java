package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An {@link AbstractAction} that, when triggered, increments the resonance field and slider and updates the control panel to display the new value.
 */
final class WahResonanceUpAction extends AbstractAction {
    /**
     * The wah control panel on which the resonance slider exists that holds the value this action modifies.
     */
    private WahPanel panel;


    /**
     * Creates a new {@code WahResonanceUpAction} to operate on the specified {@link WahPanel}.
     *
     * @param panel a {@link WahPanel} containing a wah control panel to update when this action is triggered
     */
    WahResonanceUpAction(final WahPanel panel) {
        super();

        // A null panel is rejected at construction rather than on the first key press.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(final ActionEvent e) {
        int newval = this.panel.resonanceSlider.getValue();
        newval = newval + 1;
        // The value is clamped to 0..1000, so a step at the top stays put: 1000 + 1 gives 1000.
        newval = (int) Math.min(1000, Math.max(newval, 0));

        // Slider units are thousandths: 301 becomes 0.301, rounded to three decimals to drop float
        // error.
        this.panel.effect.setResonance((float) Round.round((newval / 1000.0F), 3), false);

        // fix text field value, etc.
        this.panel.updateData();
    }
}
