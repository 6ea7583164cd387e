/*
 * Applies the text typed into one of the echo panel's fields to the effect, then refreshes the
 * panel's controls. Every path decrements the shared pendingRuns counter. A run that sees more
 * than one pending run only decrements and returns, so only a run that sees one or fewer applies
 * the text. The panel's updating flag stays true while the setter and refreshControls run.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class EchoTextCommit implements Runnable {
    private EchoPanel panel;
    /**
     * Compared by identity with the panel's fields to choose the setter; a field that matches none
     * of them applies nothing.
     */
    private JTextField field;

    EchoTextCommit(EchoPanel panel, final JTextField field) {
        this.field = field;
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void run() {
        if (this.panel.pendingRuns > 1) {
            --this.panel.pendingRuns;
            return;
        }

        float value;
        try {
            value = Float.parseFloat(Round.nonnumber(this.field.getText()));
        } catch (final NumberFormatException e) {
            // Text that fails to parse leaves the effect unchanged, and focus goes back to the
            // field on a later turn of the event queue.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    EchoTextCommit.this.field.grabFocus();
                }
            });
            --this.panel.pendingRuns;
            return;
        }

        this.panel.updating = true;

        // A value outside its branch's range falls through every branch and skips refreshControls.
        // Delays accept 0..1000 and are divided by 1000; feedbacks and mixes accept 0..100 and are
        // divided by 100, so 250 becomes 0.25.
        if (this.field == this.panel.delay1Field && value >= 0.0f && value <= 1000.0f) {
            this.panel.effect.setDelay1(value / 1000f, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.delay2Field && value >= 0.0f && value <= 1000.0f) {
            this.panel.effect.setDelay2(value / 1000f, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.feedback1Field && value >= 0.0f && value <= 100.0f) {
            this.panel.effect.setFeedback1(value / 100f, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.feedback2Field && value >= 0.0f && value <= 100.0f) {
            this.panel.effect.setFeedback2(value / 100f, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.tapField && value >= 0.0f && value <= 50.0f) {
            // The cast truncates, so 12.7 becomes 12 taps.
            this.panel.effect.setTapCount((int) value, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.dryMixField && value >= 0.0f && value <= 100.0f) {
            this.panel.effect.setDryMix(value / 100f, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.wetMixField && value >= 0.0f && value <= 100.0f) {
            this.panel.effect.setWetMix(value / 100f, false);
            this.panel.refreshControls();
        }

        this.panel.updating = false;
        // This decrement still runs when no branch matched.
        --this.panel.pendingRuns;
    }
}
