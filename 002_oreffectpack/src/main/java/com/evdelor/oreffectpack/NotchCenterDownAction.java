package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An InputMap-ActionMap entry for lowering the first notch frequency slider by one step
 */
final class NotchCenterDownAction extends AbstractAction {

    /**
     * construct a NotchCenterDownAction
     *
     * @param panel the outer class index object
     */
    NotchCenterDownAction(NotchFilter2Panel panel) {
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

        // Acts whatever has focus, and clamps to the slider's own minimum and maximum rather than
        // fixed numbers.
        int frequencyValue = panel.frequency1Slider.getValue();
        frequencyValue--;
        frequencyValue = Math.max(panel.frequency1Slider.getMinimum(),
                Math.min(frequencyValue, panel.frequency1Slider.getMaximum()));
        panel.frequency1Slider.setValue(frequencyValue);
        // The slider maps logarithmically to hertz as 20 × 1000^(v/1000). So 0 gives 20 Hz, 500
        // about 632 Hz and 1000 gives 20000 Hz; one step is about 0.7%.
        panel.filter.setFrequency1
                ((float) (20.0 * Math.pow(1000, frequencyValue / 1000.0f)), false);
        panel.graph.repaint();
        // The field shows the model's frequency after the set, not the raw mapped value.
        panel.frequency1Field.setText(Double.toString(Round.round(panel.filter.frequency1, 1)));
    }

    private final NotchFilter2Panel panel;
}
