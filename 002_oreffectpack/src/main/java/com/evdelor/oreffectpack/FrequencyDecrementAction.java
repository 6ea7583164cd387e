/*
 * Swing action that steps the exciter's frequency slider down one notch within the slider's own
 * range, converts the position to hertz for the effect and shows the result in the text field.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencyDecrementAction extends AbstractAction {
    private AuralExciterPanel panel;
    
    FrequencyDecrementAction(AuralExciterPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        int value = panel.frequencySlider.getValue();
        value--;
        value = Math.max(panel.frequencySlider.getMinimum(), Math.min(value, panel.frequencySlider.getMaximum()));
        panel.frequencySlider.setValue(value);
        // The position v maps logarithmically to 20*1000^(v/1000) Hz, so 0 gives 20 Hz, 500 about
        // 632 Hz and 1000 gives 20000 Hz.
        panel.exciter.setFrequency((float)(20.0 * Math.pow(1000.0,value / 1000.0f)), false);
        // The field shows the frequency read back from the exciter, rounded to one decimal, rather
        // than the value computed above.
        panel.frequencyField.setText(Double.toString(Round.round(panel.exciter.getFrequency(),1)));
    }
    
}
