package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//Decreases the dry mix of the aural exciter.
final class AuralExciterDryMixDown2 extends AbstractAction {
    private AuralExciterPanel panel;
    
    /**
     * Null is rejected here, so the action never runs without a panel.
     */
    AuralExciterDryMixDown2(AuralExciterPanel aep) {
        super();
        Objects.requireNonNull(aep);
        panel = aep;
    }
    /**
     * Lowers the dry mix by 0.10. Unlike the multitap actions, the clamp follows the slider's own
     * minimum and maximum. For example, 35 becomes 25 and is set as 0.25.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        //Gets the value from the slider.
        int dryMixValue = panel.dryMixSlider.getValue();
        //Decrements the value.
        dryMixValue = dryMixValue - 10;
        //Makes sure the changed value from the slider is not
        // out of bounds.
        dryMixValue = Math.max(panel.dryMixSlider.getMinimum(), 
                Math.min(dryMixValue, 
                        panel.dryMixSlider.getMaximum()));
        
        //Rounds the changed value to two decimals and sets it as the dry mix.
        panel.exciter.setDryMix((float) Round.round(dryMixValue / 100f, 2), false);
        
        //Updates the data.
        panel.updateData();
    }
    
}
