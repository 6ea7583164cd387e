package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action to decrease the wet mix by 0.1.
 */
final class AuralExciterWetMixDecrementAction2 extends AbstractAction {
    
    /* A reference to the aural exciter panel. */
    private AuralExciterPanel panel;

    /**
     * The default constructor.
     * 
     * @param sameAuralExciterPanel the aural exciter panel
     * @throws NullPointerException If the argument is {@code null}
     */
    AuralExciterWetMixDecrementAction2(AuralExciterPanel sameAuralExciterPanel) {
        // Unlike the phaser actions, the clamp uses the wet mix slider's own minimum and maximum,
        // so it follows any change to that slider's range. The slider holds hundredths: 55 - 10 =
        // 45 is set as 0.45.
        super();
        /* Check parameters. */
        Objects.requireNonNull(sameAuralExciterPanel);
        /* Initialize field members. */
        panel = sameAuralExciterPanel;
    }

    /** The implementation of the actionPerformed(...) method. */
	@Override
	public final void actionPerformed(ActionEvent evt) {
        /* Get the aural exciter wet mix value on the slider. */
        int auralExciterWetMix = panel.wetMixSlider.getValue();
        /* Decrease by 10. */
        auralExciterWetMix -= 10;
        /* Restrict the value within the range of the slider. */
        auralExciterWetMix = Math.max(panel.wetMixSlider.getMinimum(), //
                Math.min(auralExciterWetMix, panel.wetMixSlider.getMaximum()));
        /* Set the wet mix in the aural exciter. */
        panel.exciter.setWetMix((float) Round.round(auralExciterWetMix / 100.f, 2), false);
        /* Update the panel. */
        panel.updateData();
	}

}
