package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An InputMap-ActionMap entry for lowering the focused band's frequency by a large step
 */
final class CoarseFrequencyDownAction extends AbstractAction {

    /**
     * construct a CoarseFrequencyDownAction
     *
     * @param panel the outer class index object
     */
    CoarseFrequencyDownAction(ParametricEqualizerPanel panel) {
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

        int frequencyValue = panel.frequencySliders[i].getValue();
        // Steps down 1000 Hz. Near the bottom the clamp catches it, for example 700 becomes -300
        // and then 20.
        frequencyValue -= 1000;

        frequencyValue = (int) Math.min(20000, Math.max(frequencyValue, 20));

        panel.equalizer.setFrequency(frequencyValue, i, false);
        panel.updateData();
    }

    private final ParametricEqualizerPanel panel;
}
