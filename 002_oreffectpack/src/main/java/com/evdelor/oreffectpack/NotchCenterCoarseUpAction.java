/*
 * Moves the first notch slider fifty positions up, then passes the matching frequency to the
 * filter, repaints the graph and rewrites the text field from the filter's stored frequency1, so
 * the slider, graph and field stay in step.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An InputMap-ActionMap entry for raising the first notch frequency slider by a large step
 */
final class NotchCenterCoarseUpAction extends AbstractAction {

    NotchCenterCoarseUpAction(NotchFilter2Panel panel) {
        super();
        // Ensure non-null panel reference
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {

        int frequencyValue = panel.frequency1Slider.getValue();
        frequencyValue += 50;
        // Clamped to the slider's own bounds, so presses at the top end leave the position
        // unchanged.
        frequencyValue = Math.max(panel.frequency1Slider.getMinimum(),
                Math.min(frequencyValue, panel.frequency1Slider.getMaximum()));
        panel.frequency1Slider.setValue(frequencyValue);
        // Position v maps to 20 * 1000^(v/1000) Hz, so fifty positions multiply by about 1.41: 500
        // gives about 632 Hz, 550 about 893 Hz.
        panel.filter.setFrequency1
                ((float) (20.0 * Math.pow(1000, frequencyValue / 1000.0f)), false);
        panel.graph.repaint();
        panel.frequency1Field.setText(Double.toString(Round.round(panel.filter.frequency1, 1)));
    }

    private final NotchFilter2Panel panel;
}
