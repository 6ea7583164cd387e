/*
 * Moves the second notch slider fifty positions down, passes the converted frequency to the
 * filter, repaints the graph and rewrites the second text field from the filter's frequency2.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An InputMap-ActionMap entry for lowering the second notch frequency slider by a large step
 */
final class NotchSecondCoarseDownAction extends AbstractAction {

    NotchSecondCoarseDownAction(NotchFilter2Panel panel) {
        super();
        // Ensure non-null panel reference
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {

        int frequencyValue = panel.frequency2Slider.getValue();
        frequencyValue -= 50;
        // Clamped to the slider's bounds, so near the bottom the position stops at the minimum.
        frequencyValue = Math.max(panel.frequency2Slider.getMinimum(),
                Math.min(frequencyValue, panel.frequency2Slider.getMaximum()));
        panel.frequency2Slider.setValue(frequencyValue);
        // Position v becomes 20 * 1000^(v/1000) Hz; going from 550 to 500 lowers about 893 Hz to
        // about 632 Hz.
        panel.filter.setFrequency2
                ((float) (20.0 * Math.pow(1000, frequencyValue / 1000.0f)), false);
        panel.graph.repaint();
        panel.frequency2Field.setText(Double.toString(Round.round(panel.filter.frequency2, 1)));
    }

    private final NotchFilter2Panel panel;
}
