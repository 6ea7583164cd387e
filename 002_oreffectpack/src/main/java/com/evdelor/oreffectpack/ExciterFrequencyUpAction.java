package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An ExciterFrequencyUpAction raises the frequency of the aural exciter by 
 * moving the frequency slider up by 50 steps, limited to the range of the 
 * slider. The slider is logarithmic: a slider value v corresponds to the 
 * frequency 20 * 1000^(v / 1000) Hz.
 * <P>
 * After the change, the new frequency is shown in the frequency text field.
 *  
 * @see AuralExciterPanel
 *
 */
final class ExciterFrequencyUpAction extends AbstractAction {

    /**
     * A reference to the AuralExciterPanel that this action will act upon
     */
    private AuralExciterPanel panel = null;

    /**
     * Create a ExciterFrequencyUpAction object.
     * @param inputPanel a panel containing the the parameters to change
     * @throws NullPointerException if panel is null
     */
    ExciterFrequencyUpAction(AuralExciterPanel inputPanel) {
        super();
        // A null panel fails here, when the action is built, rather than on the first key press.
        Objects.requireNonNull(inputPanel);
        this.panel = inputPanel;
    }

    /**
     * Raise the frequency of the exciter.
     * @param e event indicating the action occurred
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Declare variables:
        int value;
        // The slider is clamped and set first, and the frequency is then derived from it, so the
        // two always agree. For example, 500 becomes 550, which gives 20 * 1000^0.55, about 893
        // Hz. At the slider maximum the value stays put. The text field shows the frequency the
        // exciter reports back, rounded to one place.
        int new_frequency;
        
        // There is only one frequency slider, so no test 
        // for the focus is needed.
        
        // Get the slider value for the frequency: 
        value = this.panel.frequencySlider.getValue();
        // Add 50 slider steps:
        value += 50;
        // Limit the value to the range of the slider:
        new_frequency = (int) Math.max
                (this.panel.frequencySlider.getMinimum(),
                        Math.min(value, this.panel.frequencySlider.getMaximum()));
        // Apply the new slider value:
        this.panel.frequencySlider.setValue(new_frequency);
        // Apply the change by setting the frequency:
        this.panel.exciter.setFrequency
            ((float) (20.0f * Math.pow(1000.0f, 
                    (new_frequency / 1000.0f))), false);  // convert the slider 
            // value to a frequency.
        // Put the same frequency into the frequency text field:
        this.panel.frequencyField.setText(Double.toString
                (Round.round
                        (this.panel.exciter.getFrequency(), 1)));
    }
}
