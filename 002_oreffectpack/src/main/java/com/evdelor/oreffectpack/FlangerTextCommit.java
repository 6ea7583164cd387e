/*
 * Applies the text typed into one of the flanger panel's fields to the effect, then refreshes the
 * panel's controls. Every path decrements the shared pendingRuns counter. A run that sees more
 * than one pending run only decrements and returns, so only a run that sees one or fewer applies
 * the text. The updating flag stays true across the setter and refreshControls.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

//text field listener
final class FlangerTextCommit implements Runnable {
    private FlangerPanel panel;
    /**
     * Matched by identity against the panel's fields; a field that matches none of them leaves the
     * effect untouched.
     */
    private JTextField field;

    FlangerTextCommit(FlangerPanel panel, final JTextField field) {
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
            // Unparsable text changes nothing, and focus returns to the field on a later turn of
            // the event queue.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    FlangerTextCommit.this.field.grabFocus();
                }
            });
            --this.panel.pendingRuns;
            return;
        }

        this.panel.updating = true;
        // Delays accept 0..20 and are stored divided by 1000, so 12 becomes 0.012. A value outside
        // its branch's range skips refreshControls.
        if (this.field == this.panel.delay1Field && value >= 0.0f && value <= 20.0f) {
            this.panel.effect.setDelay1(value / 1000f, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.delay2Field && value >= 0.0f && value <= 20.0f) {
            this.panel.effect.setDelay2(value / 1000f, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.gain1Field && value >= 1.0f && value <= 1.05f) {
            this.panel.effect.setGain1(value, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.gain2Field && value >= 1.0f && value <= 1.05f) {
            this.panel.effect.setGain2(value, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.depth1Field && value >= 0.0f && value <= 2.0f) {
            this.panel.effect.setDepth1(value, false);
            this.panel.refreshControls();
        } else if (this.field == this.panel.depth2Field && value >= 0.0f && value <= 2.0f) {
            this.panel.effect.setDepth2(value, false);
            this.panel.refreshControls();
        }
        this.panel.updating = false;
        --this.panel.pendingRuns;
    }
}
