package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * A GainCoarseUpAction raises the gain of the band whose gain text field
 * has the keyboard focus by 2 dB. The result is limited to the range
 * -20 dB to 20 dB and rounded to one decimal place.
 * <P>
 * After the change, the method calls the method updateData() of the panel.
 * 
 * @see SimpleEqualizerPanel
 *
 */
final class GainCoarseUpAction extends AbstractAction {

    /**
     * A reference to the SimpleEqualizerPanel that this action will act upon
     */
    private SimpleEqualizerPanel panel = null;

    /**
     * Create a GainCoarseUpAction object.
     * @param inputPanel a panel containing the the parameters to change
     * @throws NullPointerException if panel is null
     */
    GainCoarseUpAction(SimpleEqualizerPanel inputPanel) {
        super();
        // A null panel fails here, when the action is built, rather than on the first key press.
        Objects.requireNonNull(inputPanel);
        this.panel = inputPanel;
    }

    /**
     * Raise the gain of the band whose text field has the focus by 2 dB.
     * @param e event indicating the action occurred
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // variables:
        int band = -1;
        // The gain slider value is in tenths of a dB, so the bounds -200 and 200 below are -20 dB
        // and 20 dB.
        int value = 0;
        // If no gain field has the focus, nothing changes and updateData() is not called.
        int new_gain = 0;

        // Determine which gain text field has the keyboard focus:
        // Low:
        if (this.panel.gainFields[0].hasFocus()) band = 0;
        // Middle:
        else if (this.panel.gainFields[1].hasFocus()) band = 1;
        // High:
        else if (this.panel.gainFields[2].hasFocus()) band = 2;
        
        // If no matches, return:
        if (band < 0) return;

        // Otherwise, adjust appropriate value:
        // Determine the value from the slider:
        value = this.panel.gainSliders[band].getValue();
        // Add 2 dB times 10 (the slider's 
        // value is in tenths of a dB):
        value = value + 20;
        // Determine the new gain: 
        new_gain = (int) Math.min(200.0f, 
                Math.max(value, -200.0f));
        // Divide by 10 to turn tenths back into dB, rounded to one place. Slider 55 gives 75,
        // which is 7.5 dB. Slider 190 gives 210, clamped to 200, which is 20.0 dB.
        this.panel.equalizer.setGain((float) Round.round
                ((new_gain / 10.0f), 1), band, false);
        
        // Update the data displayed in the user interface: 
        this.panel.updateData();
    }
}
