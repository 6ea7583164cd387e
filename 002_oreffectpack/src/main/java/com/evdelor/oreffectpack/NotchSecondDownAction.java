/*
 * Moves the second notch slider one position down, passes the converted frequency to the filter,
 * repaints the graph and rewrites the second text field from the filter's frequency2.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An InputMap-ActionMap entry for lowering the second notch frequency slider by one step
 */
final class NotchSecondDownAction extends AbstractAction {

    NotchSecondDownAction(NotchFilter2Panel panel) {
        super();
        // Ensure non-null panel reference
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {

        int frequencyValue = panel.frequency2Slider.getValue();
        frequencyValue--;
        // Clamped to the slider's bounds, so presses at the minimum leave the position unchanged.
        frequencyValue = Math.max(panel.frequency2Slider.getMinimum(),
                Math.min(frequencyValue, panel.frequency2Slider.getMaximum()));
        panel.frequency2Slider.setValue(frequencyValue);
        // One position changes the frequency by a factor of about 1.007; going from 1 to 0 lowers
        // about 20.14 Hz to 20 Hz.
        panel.filter.setFrequency2
                ((float) (20.0 * Math.pow(1000, frequencyValue / 1000.0f)), false);
        panel.graph.repaint();
        panel.frequency2Field.setText(Double.toString(Round.round(panel.filter.frequency2, 1)));
    }

    private final NotchFilter2Panel panel;
}
