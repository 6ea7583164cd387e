/*
 * Runs on the event dispatch thread for a KnobTextFieldTask, re-reading the owner's text and
 * calling fireKnobTextFieldChanged, which notifies listeners only while the owner has focus.
 */
package com.evdelor.util.gui;

import com.evdelor.util.num.Round;

import java.util.Objects;

class KnobTextFieldEdtUpdate implements Runnable {
	
	final KnobTextFieldTask task;
	
	KnobTextFieldEdtUpdate(final KnobTextFieldTask t) {
		Objects.requireNonNull(t);
		task = t;
	}
	
	@Override
    public void run() {
		int x = (int)Float.parseFloat(Round.nonnumber(task.owner.getText()));
		int n = (int)Math.min(task.owner.m_max, Math.max(x, task.owner.m_min));
		task.owner.fireKnobTextFieldChanged(false);
	}
}
