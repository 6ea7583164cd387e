package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An InputMap-ActionMap entry for lowering the focused band's gain by a large step
 */
final class CoarseGainDownAction extends AbstractAction {

    /**
     * construct a CoarseGainDownAction
     *
     * @param panel the outer class index object
     */
    CoarseGainDownAction(ParametricEqualizerPanel panel) {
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
        // Stays -1 unless one of the five gain fields holds focus, in which case the key binding
        // does nothing.
        int i = -1;

        for (int j = 0; j < 5; j++) {
            if (panel.gainFields[j].hasFocus()) {
                i = j;
                break;
            }
        }

        // If not in freetext
        if (i < 0) return;

        int gainValue = panel.gainSliders[i].getValue();
        // Twenty tenths is a 2 dB step. From -190 the result -210 is clamped to -200, which is
        // -20.0 dB.
        gainValue -= 20;

        gainValue = (int) Math.min(200, Math.max(gainValue, -200));

        panel.equalizer.setGain((float) (Round.round(gainValue / 10.0f, 1)), i, false);
        panel.updateData();
    }

    private final ParametricEqualizerPanel panel;
}
