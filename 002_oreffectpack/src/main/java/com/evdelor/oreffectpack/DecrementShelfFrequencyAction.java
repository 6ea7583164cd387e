package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DecrementShelfFrequencyAction extends AbstractAction {
    private ShelvingFilterPanel panel; 
  
    DecrementShelfFrequencyAction(final ShelvingFilterPanel p) {
        super();
        Objects.requireNonNull(p);
        panel = p;
    }

    /**
     * Keyboard action to decrease the shelf low frequency level by one units.
     * @param e The event triggering button event.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
       int value = panel.lowFrequencySlider.getValue();
       value -= 1;
       int max = panel.lowFrequencySlider.getMaximum();
       int min = (int) panel.lowFrequencySlider.getMinimum();
       // The clamp uses the slider's own limits, so changing its range needs no change here.
       value = Math.min(max, Math.max(value, min));
       // The slider is set first and read back, so the frequency follows the value the slider
       // kept.
       panel.lowFrequencySlider.setValue(value);
       float raw = (float) panel.lowFrequencySlider.getValue();
       // Position 0 gives 20, 500 gives about 632.5, and 1000 gives 20000.
       float parm = raw / 1000.0f;
       // exponential mapping from slider position to frequency
       double frequency = (20.0 * Math.pow(1000.0, parm));
       panel.filter.setLowFrequency((float) frequency, false);
       panel.responsePanel.repaint();
       ShelvingFilter shelf = panel.filter;
       // The field shows the filter's stored lowFrequency, read back after the set call.
       double f = Round.round(shelf.lowFrequency, 1);
       panel.lowFrequencyField.setText(Double.toString(f));
    }
}
