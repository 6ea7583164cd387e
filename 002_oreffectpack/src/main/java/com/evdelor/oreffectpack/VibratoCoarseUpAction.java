package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * A VibratoCoarseUpAction raises the secondary ratio of the vibrato effect 
 * by five steps of its slider. The slider value is limited to the range of 
 * the slider, and the ratio is set to the slider value divided by 1000 plus 
 * one, rounded to three decimal places.
 * <P>
 * After the change, the method calls the method updateData() of the panel.
 * 
 * @see VibratoPanel
 *
 */
final class VibratoCoarseUpAction extends AbstractAction {

    /**
     * A reference to the VibratoPanel that this action will act upon
     */
    private VibratoPanel panel = null;


    /**
     * Create a VibratoCoarseUpAction  object.
     * @param inputPanel a panel containing the the parameters to change
     * @throws NullPointerException if panel is null
     */
    VibratoCoarseUpAction(VibratoPanel inputPanel) {
        super();
        // A null panel fails here, when the action is built, rather than on the first key press.
        Objects.requireNonNull(inputPanel);
        this.panel = inputPanel;
    }

    /**
     * Raise the secondary ratio by five slider steps.
     * @param e event indicating the button event that triggered the action was 
     * used.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Determine the value from the slider and 
        // increase it by 5:
        int new_value = 
                this.panel.secondaryRatioSlider.getValue();
        // The ratio is the slider value / 1000 + 1: for example, 250 becomes 255, giving 1.255. A
        // value fewer than 5 steps below the maximum ends at the maximum itself.
        new_value = new_value + 5;
  
        // The range comes from the slider, not from fixed numbers, so it follows the slider's
        // setup.
        int min = this.panel.secondaryRatioSlider.getMinimum();
        int max = this.panel.secondaryRatioSlider.getMaximum();

        // Limit the new value to the maximum or minimum.
        // Limit the value to, at most, the maximum:
        new_value = 
                Math.min(
                        max, 
                        // Limit the value to, at least, the minimum:
                        Math.max(
                                new_value, 
                                min));
        // Set the new value:
        this.panel.effect.setSecondaryRatio
            ((float) Round.round((new_value / 1000.0f + 1.0f),3), 
                    false);

        // Update the data displayed in the user interface:
        this.panel.updateData();
    }

}
