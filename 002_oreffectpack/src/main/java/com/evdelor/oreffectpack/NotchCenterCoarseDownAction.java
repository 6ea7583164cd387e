package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An InputMap-ActionMap entry for lowering the first notch frequency slider by a large step
 */
final class NotchCenterCoarseDownAction extends AbstractAction {

    /**
     * construct a NotchCenterCoarseDownAction
     *
     * @param panel the outer class index object
     */
    NotchCenterCoarseDownAction(NotchFilter2Panel panel) {
        super();
        // Ensure non-null panel reference
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * The event handler.  Does not use the ActionEvent
     *
     * @param e the ActionEvent object (unused)
     */
    public final void actionPerformed(ActionEvent e) {

        int frequencyValue = panel.frequency1Slider.getValue();
        // Fifty slider steps multiply the frequency by 1000^0.05, about 1.41, so one press lowers
        // it by about half an octave.
        frequencyValue -= 50;
        frequencyValue = Math.max(panel.frequency1Slider.getMinimum(),
                Math.min(frequencyValue, panel.frequency1Slider.getMaximum()));
        panel.frequency1Slider.setValue(frequencyValue);
        // The model is set from the clamped slider value, then the graph and field follow. The
        // field shows the model's value.
        panel.filter.setFrequency1
                ((float) (20.0 * Math.pow(1000, frequencyValue / 1000.0f)), false);
        panel.graph.repaint();
        panel.frequency1Field.setText(Double.toString(Round.round(panel.filter.frequency1, 1)));
    }

    private final NotchFilter2Panel panel;
}
