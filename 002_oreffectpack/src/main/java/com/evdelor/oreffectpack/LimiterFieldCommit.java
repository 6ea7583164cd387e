package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Nonpublic helper class that reads a number from one of the text fields
 * of a LimiterPanel and, when it is within range, applies it to the
 * Limiter. Nonnumeric input returns the focus to the field.
 */
final class LimiterFieldCommit implements Runnable
{
    /** The text field to be processed */
    private JTextField field;
    /** The LimiterPanel parent object */
    private LimiterPanel panel;

    /**
     * Class constructor sets original parameters
     *
     * @param panel    The LimiterPanel parent object
     * @param field    The text field to be processed
     */
    LimiterFieldCommit(final LimiterPanel panel, final JTextField field)
    {
        this.field = field;
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * Process the text field. Defined by the Runnable interface, this is
     * the entry used to spawn a run of the method
     */
    @Override
    public final void run()
    {
        // only the last of several pending commits does the work
        if (panel.pendingCommits > 1) {
            // Every path through run lowers pendingCommits exactly once. A path that skipped it
            // would leave the count above one and make every later commit return early.
            panel.pendingCommits--;
            return;
        }
        float newvalue;
        try {
            // The text passes through Round.nonnumber before parsing. When parsing fails, the
            // focus returns to the field and nothing is applied.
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

        // committing stays true while the limiter is set and the panel is refreshed, and it is
        // cleared before the count drops.
        panel.committing = true;
        // Only the matching field is applied. Accepted ranges are threshold -5..0, attack 0..20
        // and release 0..500, both divided by 1000, and lookahead 0..10. Values outside these are
        // dropped without moving the focus.
        if (field == panel.thresholdField && newvalue >= -5f
            && newvalue <= 0) {
            panel.limiter.setThreshold(newvalue, false);
            panel.updateOnEventThread();
        } else if (field == panel.attackField && newvalue >= 0
            && newvalue <= 20f) {
            // The field value is divided by 1000, so 20 is sent as 0.02.
            panel.limiter.setAttack(newvalue / 1000f, false);
            panel.updateOnEventThread();
        } else if (field == panel.releaseField && newvalue >= 0
            && newvalue <= 500f) {
            panel.limiter.setRelease(newvalue / 1000f, false);
            panel.updateOnEventThread();
        } else if (field == panel.lookaheadField && newvalue >= 0
            && newvalue <= 10f) {
            panel.limiter.setLookahead(newvalue, false);
            panel.updateOnEventThread();
        }
        panel.committing = false;
        panel.pendingCommits--;
    }
}
