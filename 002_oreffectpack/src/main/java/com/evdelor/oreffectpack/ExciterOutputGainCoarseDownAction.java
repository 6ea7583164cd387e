package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <code>ExciterOutputGainCoarseDownAction</code> is the {@link AbstractAction} subclass that steps
 * {@link AuralExciterPanel#gainSlider} down by 50 and applies the clamped value to the exciter.
 */
final class ExciterOutputGainCoarseDownAction extends AbstractAction {
	/**
	 * The panel whose controls this action changes.
	 */
    private AuralExciterPanel panel;
    
    /**
     * A call to the <code>ExciterOutputGainCoarseDownAction</code> constructor passes in {@link #panel}, which must not be
     * <code>null</code>.
     * 
     * @param controls The <code>AuralExciterPanel</code> to back this control.
     */
    ExciterOutputGainCoarseDownAction(AuralExciterPanel controls) {
        super();
        Objects.requireNonNull(controls);
        this.panel = controls;
    }
    
    /**
     * Sets the stepped offset, in tenths of the slider value, and updates the panel data.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Steps down by 50 slider units and clamps to -200–200. Dividing by 10 gives an offset of
        // -20 to 20, so a slider at 30 becomes -20, an offset of -2.0.
        int lc = panel.gainSlider.getValue() - 50;
        int val = (int) Math.min(200f, Math.max(lc, -200f));
        // Rounded to one decimal place before being set.
        panel.exciter.setOutputGain((float) Round.round(val / 10f, 1), false);
        panel.updateData();
    }
    
}
