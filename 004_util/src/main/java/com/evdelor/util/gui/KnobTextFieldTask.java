/*
 * Runs on the executor, after the owner's delay, once for each document edit. It parses the field
 * text and, if that fails, queues a refocus of the field on the event dispatch thread. For an
 * in-range value typed into the owner itself, it notifies listeners through KnobTextFieldEdtUpdate
 * on that thread.
 */
package com.evdelor.util.gui;

import com.evdelor.util.num.Round;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class KnobTextFieldTask implements Runnable {
	
	final JTextField field;
	
	final KnobTextField owner;
	
    KnobTextFieldTask(final KnobTextField o, final JTextField f) {
        field = f;
        Objects.requireNonNull(o);
        owner = o;
    }

    @Override
    public void run() {
        // only the last of several pending tasks does the update
        if(owner.m_count > 1) {
            owner.m_count--;
            return;
        }
		float f = 0;
		try {
			f = Float.parseFloat(Round.nonnumber(field.getText()));
		} catch(NumberFormatException e) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					field.grabFocus();
				}
			});
			owner.m_count--;
			return;
		}
        // While set, the owner's insertUpdate and removeUpdate schedule no new task on the
        // Version.NEXT_VERSION path.
        owner.m_documentChange = true;
        if(field == owner && f >= owner.m_min && f <= owner.m_max) {
            try {
                // invokeAndWait blocks, so the flag stays set until the listeners finish.
                SwingUtilities.invokeAndWait(new KnobTextFieldEdtUpdate(this));
            } catch(InvocationTargetException ex) {
                ex.printStackTrace();
            } catch(InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        owner.m_documentChange = false;
        owner.m_count--;
    }
}
