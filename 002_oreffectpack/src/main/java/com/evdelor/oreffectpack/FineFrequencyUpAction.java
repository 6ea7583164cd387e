package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An InputMap-ActionMap entry for raising the focused band's frequency by one step
 */
final class FineFrequencyUpAction extends AbstractAction {

    /**
     * construct a FineFrequencyUpAction
     *
     * @param panel the outer class index object
     */
    FineFrequencyUpAction(ParametricEqualizerPanel panel) {
        super();
        // Ensure non-null panel reference
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * The event handler.  Does not use the Action Event object.
     *
     * @param e Not used
     */
    public final void actionPerformed(ActionEvent e) {
        // Stays -1 unless one of the five frequency fields holds focus, in which case the key
        // binding does nothing.
        int i = -1;

        for (int j = 0; j < 5; j++) {
            if (panel.frequencyFields[j].hasFocus()) {
                i = j;
                break;
            }
        }

        // If not in freetext
        if (i < 0) return;

        // The slider value goes straight to setFrequency, so one step is 1 Hz. It is clamped to
        // the 20 to 20000 range that freetext commits also accept.
        int frequencyValue = panel.frequencySliders[i].getValue();
        frequencyValue++;

        frequencyValue = (int) Math.min(20000, Math.max(frequencyValue, 20));

        panel.equalizer.setFrequency(frequencyValue, i, false);
        panel.updateData();
    }

    private final ParametricEqualizerPanel panel;
}
