package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Nonpublic helper class that reads a number from the gain text field
 * and, when it is within range, applies it and updates the panel on the
 * AWT Event Dispatch thread. Nonnumeric input returns the focus to the
 * field.
 */
final class Gain2FieldCommit implements Runnable
{
    /** The text field to be processed */
    private JTextField field;
    /** The Gain2Panel parent object */
    private Gain2Panel panel;

    /**
     * Class constructor sets original parameters
     *
     * @param panel    The Gain2Panel parent object
     * @param field    The text field to be processed
     */
    Gain2FieldCommit(final Gain2Panel panel, final JTextField field)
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
            // When parsing fails, the focus returns to the field and the gain is left unchanged.
            newvalue = Float.parseFloat(Round.nonnumber(field.getText()));
        } catch (NumberFormatException e) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    field.grabFocus();
                }
            });
            panel.pendingCommits--;
            return;
        }

        panel.committing = true;
        // The gain field takes -20..20 unscaled. Values outside that range are dropped without
        // moving the focus.
        if (field == panel.gainField && newvalue >= -20 && newvalue <= 20) {
            panel.gain.setGain(newvalue, false);
            try {
                // invokeAndWait blocks until the refresh finishes, so committing is still true
                // during the refresh. It throws an Error if called on the event thread itself.
                SwingUtilities.invokeAndWait(new Gain2PanelRefresher(panel));
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        panel.committing = false;
        panel.pendingCommits--;
    }
}
