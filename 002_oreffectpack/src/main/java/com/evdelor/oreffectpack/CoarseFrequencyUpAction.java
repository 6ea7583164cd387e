package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An InputMap-ActionMap entry for raising the focused band's frequency by a large step
 */
final class CoarseFrequencyUpAction extends AbstractAction {

    CoarseFrequencyUpAction(ParametricEqualizerPanel panel) {
        super();
        // Ensure non-null panel reference
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * The event handler
     *
     * @param e Does not use the ActionEvent parameter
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

        int frequencyValue = panel.frequencySliders[i].getValue();
        // Steps up 1000 Hz, for example 19500 becomes 20500 and is clamped to 20000.
        frequencyValue += 1000;

        frequencyValue = (int) Math.min(20000, Math.max(frequencyValue, 20));

        panel.equalizer.setFrequency(frequencyValue, i, false);
        panel.updateData();
    }

    private final ParametricEqualizerPanel panel;
}
