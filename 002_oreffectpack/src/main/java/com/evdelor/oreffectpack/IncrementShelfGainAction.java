/*
 * Keyboard action that raises the shelving filter gain by one slider unit, which is a tenth in
 * filter gain. It then repaints the response view and shows the filter's gain in the text field,
 * rounded to one decimal.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class IncrementShelfGainAction extends AbstractAction {
    private ShelvingFilterPanel panel; 
  
    IncrementShelfGainAction(final ShelvingFilterPanel p) {
        super();
        Objects.requireNonNull(p);
        panel = p;
    }

    /**
     * Keyboard action to increase the gain level of the filter. Increases one units.
     * @param e The event triggering button event.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.gainSlider.getValue();
        value += 1;
        int max = panel.gainSlider.getMaximum();
        int min = panel.gainSlider.getMinimum();
        // The bounds come from the slider itself, so the clamp follows whatever range the panel
        // gave it.
        value = Math.min(max, Math.max(value, min));
        panel.gainSlider.setValue(value);
        // The value is read back from the slider after setValue, so the filter gets what the
        // slider accepted, and position 35 becomes gain 3.5.
        float parm = (float) panel.gainSlider.getValue() / 10.0f;
        panel.filter.setGain(parm, false);
        panel.responsePanel.repaint();
        ShelvingFilter shelf = panel.filter;
        double f = Round.round(shelf.gain, 1);
        panel.gainField.setText(Double.toString(f));
    }
}
