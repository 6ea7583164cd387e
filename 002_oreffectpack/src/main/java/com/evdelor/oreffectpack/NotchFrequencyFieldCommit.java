/*
 * Applies the number typed into one of the notch panel's center, bandwidth or spread fields. Runs
 * share the panel's pendingCommits counter: every path decrements it, so when several runs are
 * queued, all but the last return early. Text that does not parse returns focus to the field; a
 * value between 20 and 20000 is set on the matching filter parameter and the panel's controls are
 * refreshed, with updatingFromField held true while that happens.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The commit of the content of one of the frequency text fields (center,
 * bandwidth or spread) of the notch filter panel.
 */
final class NotchFrequencyFieldCommit implements Runnable
{
    private JTextField textField;
    private NotchFilterPanel panel;

    NotchFrequencyFieldCommit(NotchFilterPanel panel, JTextField textField)
    {
        this.textField = textField;
        // Only the panel is checked for null; the text field is stored as given.
        if (null == panel)
        {
            throw new NullPointerException();
        }

        this.panel = panel;
    }

    @Override
    public final void run()
    {
        // Only the last of several queued commits does the work
        if (panel.pendingCommits > 1)
        {
            panel.pendingCommits--;
            return;
        }

        float value;

        try
        {
            // The text first goes through Round.nonnumber and then Float.parseFloat; a parse
            // failure takes the catch path instead.
            value = Float.parseFloat(Round.nonnumber(textField.getText()));
        }
        catch (NumberFormatException exception)
        {
            // Focus is requested in a later event-loop turn rather than right away, so the user
            // lands back in the field holding the unparsable text.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    textField.grabFocus();
                }
            });
            panel.pendingCommits--;
            return;
        }

        // updatingFromField stays true for the whole setter-and-refresh sequence and is cleared
        // afterwards, on every path that gets this far.
        panel.updatingFromField = true;

        // Each field has the same inclusive range of 20 to 20000. For example, 19.9 or 25000 in
        // the center field changes nothing, but the flag and the counter are still reset below.
        if ((textField == panel.centerText) && (value >= 20)
                    && (value <= 20000))
        {
            panel.notchFilter.setCenter(value, false);
            panel.refreshControls();
        }
        else if ((textField == panel.bandwidthText) && (value >= 20)
                         && (value <= 20000))
        {
            panel.notchFilter.setBandwidth(value, false);
            panel.refreshControls();
        }
        else if ((textField == panel.spreadText) && (value >= 20)
                         && (value <= 20000))
        {
            panel.notchFilter.setSpread(value, false);
            panel.refreshControls();
        }

        panel.updatingFromField = false;
        panel.pendingCommits--;
    }
}
