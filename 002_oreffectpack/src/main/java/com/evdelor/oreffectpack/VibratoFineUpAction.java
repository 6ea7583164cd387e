package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * A VibratoFineUpAction raises the secondary ratio of the vibrato effect 
 * by one step of its slider. The slider value is limited to the range of 
 * the slider, and the ratio is set to the slider value divided by 1000 plus 
 * one, rounded to three decimal places.
 * <P>
 * After the change, the method calls the method updateData() of the panel.
 * 
 * @see VibratoPanel
 *
 */
final class VibratoFineUpAction extends AbstractAction {

    /**
     * A reference to the VibratoPanel that this action will act upon
     */
    private VibratoPanel panel = null;


    /**
     * Create a VibratoFineUpAction  object.
     * @param inputPanel a panel containing the the parameters to change
     * @throws NullPointerException if panel is null
     */
    VibratoFineUpAction(VibratoPanel inputPanel) {
        super();
        // A null panel fails here, when the action is built, rather than on the first key press.
        Objects.requireNonNull(inputPanel);
        this.panel = inputPanel;
    }

    /**
     * Raise the secondary ratio by one slider step.
     * @param e event indicating the button event that triggered the action was 
     * used.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Variable:
        int new_value;

        // Determine the value from the slider and 
        // increase it by 1:
        new_value = 
                this.panel.secondaryRatioSlider.getValue();
        // The clamp uses the slider's own minimum and maximum, so the range follows the slider's
        // setup. The ratio is the slider value / 1000 + 1: for example, 250 becomes 251, giving
        // 1.251. At the maximum the value does not change.
        new_value = new_value + 1;
        // Limit the new value to the maximum or minimum.
        // Limit the value to, at most, the maximum:
        new_value = 
                Math.min(
                        this.panel.secondaryRatioSlider.getMaximum(), 
                        // Limit the value to, at least, the minimum:
                        Math.max(
                                new_value, 
                        this.panel.secondaryRatioSlider.getMinimum()));
        // Set the new value:
        this.panel.effect.setSecondaryRatio
            ((float) Round.round((new_value / 1000.0f + 1.0f),3), 
                    false);

        // Update the data displayed in the user interface:
        this.panel.updateData();
    }

}
