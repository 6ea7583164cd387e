package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Nonpublic helper class that reads a number from one of the text fields
 * of a GraphicEqualizerPanel and, when it is within range, applies it to
 * the Equalizer. Nonnumeric input returns the focus to the field.
 */
final class EqualizerFieldCommit implements Runnable
{
    /** The text field to be processed */
    private JTextField field;
    /** The GraphicEqualizerPanel parent object */
    private GraphicEqualizerPanel panel;

    /**
     * Class constructor sets original parameters
     *
     * @param panel    The GraphicEqualizerPanel parent object
     * @param field    The text field to be processed
     */
    EqualizerFieldCommit(final GraphicEqualizerPanel panel,
        final JTextField field)
    {
        this.field = field;
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * Process the text field
     */
    @Override
    public final void run()
    {
        // only the last of several pending commits does the work
        if (panel.pendingCommits > 1) {
            // Every path through run lowers pendingCommits exactly once. A path that skipped it
            // would leave the count above one and block later commits.
            panel.pendingCommits--;
            return;
        }
        float newvalue;
        try {
            // When parsing fails, the focus returns to the field and no band or mix is changed.
            newvalue = Float.parseFloat(Round.nonnumber(field.getText()));
        } catch (NumberFormatException e) {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    field.grabFocus();
                }
            });
            panel.pendingCommits--;
            return;
        }
        int i;
        panel.committing = true;
        // Searches the 20 band gain fields. The first match in range -20..20 sets that band's gain
        // unscaled and ends the search.
        for (i = 0; i < 20; i++) {
            if (field == panel.bands[i].valueField && newvalue >= -20
                && newvalue <= 20) {
                panel.equalizer.setGain(newvalue, i, false);
                panel.updateOnEventThread();
                break;
            }
        }
        // Tested even after the band loop. The mix field takes 0..100 percent and sends it as a
        // fraction, so 50 is sent as 0.5.
        if (field == panel.mixField && newvalue >= 0 && newvalue <= 100) {
            panel.equalizer.setMix(newvalue / 100f, false);
            panel.updateOnEventThread();
        }
        panel.committing = false;
        panel.pendingCommits--;
    }
}
