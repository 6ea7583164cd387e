package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * A FrequencyNudgeAction raises one of the two crossover frequencies of the
 * simple equalizer by 50 Hz. If the low crossover frequency input field has
 * the keyboard focus, the low crossover frequency is changed and limited to
 * the range 200 Hz to 400 Hz. Otherwise the high crossover frequency is
 * changed and limited to the range 600 Hz to 6600 Hz.
 * <P>
 * After the change, the method calls the method updateData() of the panel.
 * 
 * @see SimpleEqualizerPanel
 *
 */
final class FrequencyNudgeAction extends AbstractAction {

    /**
     * A reference to the SimpleEqualizerPanel that this action will act upon
     */
    private SimpleEqualizerPanel panel = null;

    /**
     * Create a FrequencyNudgeAction object.
     * @param inputPanel a panel containing the the parameters to change
     * @throws NullPointerException if panel is null
     */
    FrequencyNudgeAction(SimpleEqualizerPanel inputPanel) {
        super();
        // A null panel fails here, when the action is built, rather than on the first key press.
        Objects.requireNonNull(inputPanel);
        this.panel = inputPanel;
    }

    /**
     * Raise the crossover frequency whose input field has the focus.
     * 
     * @param e event indicating the action occurred
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider value is used directly as the crossover frequency in Hz, so one press moves
        // it 50 Hz. For example, a low value of 380 becomes 430 and is clamped to 400. A high
        // value of 6580 is clamped to 6600.
        int frequency_diff = 50;
        int value;
        // When neither crossover field has the focus, including when the focus is elsewhere, the
        // high crossover is the one raised.
        int new_frequency;

        // Change the low crossover if it has the keyboard focus.
        if (this.panel.frequencyFields[0].hasFocus()) {
            // Get the slider value for the low crossover frequency: 
            value = this.panel.frequencySliders[0].getValue();
            // Add 50 Hz: 
            value = value + frequency_diff;
            // Determine the new frequency:
            new_frequency = (int) Math.min(400.0f,
                    Math.max(value, 200.0f));
            // Apply the new frequency:
            this.panel.equalizer.setLowCrossover(new_frequency, false);
        }
        // Otherwise, change the high crossover frequency:
        else {
            // Get the slider values for the high crossover frequency: 
            value = this.panel.frequencySliders[1].getValue();
            // Add 50 Hz: 
            value = value + frequency_diff;
            // Determine the new frequency:
            new_frequency = (int) Math.min(6600.0f,
                    Math.max(value, 600.0f));
            // Apply the new frequency:
            this.panel.equalizer.setHighCrossover(new_frequency, false);
        }

        // Update the data displayed in the user interface:
        this.panel.updateData();
    }
}
