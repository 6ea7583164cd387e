/*
 * Tests the gui helpers through static calls and bound key actions. These cover
 * FindDialog.findInString matching, clamping of Knob and KnobTextField steps, the single final
 * KnobEvent sent when focus is lost, and KnobTextFieldTask turning a lone sign into zero.
 */
package com.evdelor.util.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class GuiTest
{
	/**
	 * Runs the action bound to the key with no modifiers, with a null event, so no focus or key
	 * dispatch is needed.
	 */
	private static void key(JComponent component, int keyCode)
	{
		Object name = component.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(keyCode, 0));
		component.getActionMap().get(name).actionPerformed(null);
	}

	@Test
	void findInStringHonoursCaseAndWholeWord()
	{
		// With the third argument false, "Pass" matches "pass"; with it true, the match fails.
		assertTrue(FindDialog.findInString("Pass", "band pass", false, false));
		assertFalse(FindDialog.findInString("Pass", "band pass", true, false));
		assertTrue(FindDialog.findInString("pass", "band pass filter", false, true));
		// "pass" inside "bypass" is not a whole word.
		assertFalse(FindDialog.findInString("pass", "bypass", false, true));
		// Only the first occurrence counts.
		assertFalse(FindDialog.findInString("cat", "concat cat", false, true));
	}

	@Test
	void knobAndItsFieldClampTheirStepsToTheRange()
	{
		Knob knob = new Knob();
		knob.setMin(0);
		knob.setMax(10);
		knob.setValue(1);
		key(knob, KeyEvent.VK_DOWN);
		key(knob, KeyEvent.VK_DOWN);
		// Two down steps from 1 stop at the minimum of 0.
		assertEquals(0, knob.getValue());
		knob.setValue(8);
		key(knob, KeyEvent.VK_PAGE_UP);
		// A page-up step from 8 stops at the maximum of 10.
		assertEquals(10, knob.getValue());

		KnobTextField field = new KnobTextField();
		field.setMin(-1);
		field.setMax(1);
		field.setArrowUpDown(0.1f);
		field.setDecimals(2);
		field.setText("-0.95");
		key(field, KeyEvent.VK_DOWN);
		// -0.95 minus 0.1 is -1.05, which is clamped to -1.
		assertEquals(-1f, Float.parseFloat(field.getText()));
		field.setText("0.5");
		key(field, KeyEvent.VK_UP);
		// 0.5 plus 0.1 gives 0.6 at two decimals.
		assertEquals(0.6f, Float.parseFloat(field.getText()));
	}

	@Test
	void knobReportsItsFinalValueWhenFocusLeaves()
	{
		Knob knob = new Knob();
		knob.setMax(10);
		knob.setScale(2);
		List<KnobEvent> events = new ArrayList<>();
		knob.addKnobListener(events::add);
		// Calling focusGained fixes the original value, here 0, that the final event reports.
		knob.focusGained(null);
		knob.setValue(6);
		// By the time focusLost runs the knob no longer owns the focus.
		knob.focusLost(null);
		assertEquals(1, events.size());
		assertTrue(events.get(0).getIsFinal());
		// The knob value 6 with scale 2 is reported as 3.
		assertEquals(3f, events.get(0).getValue());
		assertEquals(0f, events.get(0).getOriginalValue());
	}

	@Test
	void fieldReportsItsCommittedValueWhenFocusLeaves()
	{
		KnobTextField field = new KnobTextField();
		field.setDecimals(1);
		List<KnobEvent> events = new ArrayList<>();
		field.addKnobListener(events::add);
		field.focusGained(null);
		field.setText("0.5");
		field.focusLost(null);
		assertEquals(1, events.size());
		assertTrue(events.get(0).getIsFinal());
		assertEquals(0.5f, events.get(0).getValue());
		assertEquals(0f, events.get(0).getOriginalValue());
	}

	@Test
	void delayedUpdateReportsALoneSignAsZero()
	{
		KnobTextField field = new KnobTextField() {
			@Override
			public boolean hasFocus() { return true; }
		};
		List<KnobEvent> events = new ArrayList<>();
		field.addKnobListener(events::add);
		field.setText("-");
		// Drops the events raised by setText, so only the task's event is counted.
		events.clear();
		field.m_count = 1;
		new KnobTextFieldTask(field, field).run();
		assertEquals(1, events.size());
		// A lone "-" is reported as 0.
		assertEquals(0, events.get(0).getValue(), 0);
	}
}
