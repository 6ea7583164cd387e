package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * A VibratoPrimaryLevelCoarseDownAction lowers the primary level of the vibrato 
 * effect by 1.0 (ten steps of its slider, whose value is in tenths). The 
 * result is limited to the range 0 to 20 and rounded to one decimal place.
 * <P>
 * After the change, the method calls the method updateData() of the panel.
 * 
 * @see VibratoPanel
 *
 */
final class VibratoPrimaryLevelCoarseDownAction extends AbstractAction {
    
    /**
     * A reference to the VibratoPanel that this action will
     * act upon
     */
    private VibratoPanel panel = null;

    /**
     * Create a VibratoPrimaryLevelCoarseDownAction 
     * object.
     * @param inputPanel a panel containing the the parameters to change
     * @throws NullPointerException if panel is null
     */
    VibratoPrimaryLevelCoarseDownAction(VibratoPanel inputPanel) {
        super();
        // A null panel fails here, when the action is built, rather than on the first key press.
        Objects.requireNonNull(inputPanel);
        this.panel = inputPanel;
    }

    /**
     * Lower the primary level by 1.0.
     * @param e event indicating the action occurred
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Variables:
        int value;
        // The slider value is in tenths. The fixed bounds 0 and 200 are 0 and 20, whatever the
        // slider's own range is.
        int new_depth;
        
        // Determine the value from the slider:
                value = this.panel.primaryLevelSlider.getValue();
                // Subtract 1.0:
                value = value - 10;
                // Determine the new level: 
                new_depth = (int) Math.min(200.0f, 
                        Math.max(value, 0.0f));
                // Divide by 10 to turn tenths back into the level, rounded to one place. For
                // example, 155 becomes 145, giving 14.5. A slider at 7 gives -3, clamped to 0,
                // giving 0.0.
                this.panel.effect.setPrimaryLevel
                    ((float) Round.round
                            ((new_depth / 10.0f), 1), 
                            false);
                
                // Update the data displayed in the user interface:
                this.panel.updateData();
    }
}
