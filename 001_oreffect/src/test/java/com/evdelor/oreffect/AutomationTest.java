/*
 * Tests Automation on the single four-point curve built by curve(). It looks up values before,
 * between, on and after the points, trims the curve to a new end time, and saves and reads it back
 * through an UndoFile, which must give the same values at every sampled time.
 */
package com.evdelor.oreffect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.evdelor.util.undo.UndoFile;

import org.junit.jupiter.api.Test;

class AutomationTest
{
	/** Points (0, -1), (1, 1), (1, 0.5), (3, 0.5) over min 0, max 10. */
	private static Automation curve()
	{
		Automation a = new Automation();
		a.setMinimum (0.0f);
		a.setMaximum (10.0f);
		a.get (0).setX (0.0f);
		a.set (0, new AutomationPoint (0.0f, -1.0f));
		a.add (1, new AutomationPoint (1.0f, 1.0f));
		a.add (2, new AutomationPoint (1.0f, 0.5f));
		a.set (3, new AutomationPoint (3.0f, 0.5f));
		return a;
	}

	@Test
	void valueFollowsTheCurveMappedIntoMinMax()
	{
		Automation a = curve();
		assertEquals (0.0f, a.getValueAt (-1.0), 1e-6, "before the first point: its value");
		// Y runs from -1 to 1 over minimum 0 and maximum 10. So Y 0, at time 0.5 between (0, -1)
		// and (1, 1), maps to 5, and Y 0.5 maps to 7.5.
		assertEquals (5.0f, a.getValueAt (0.5), 1e-6, "halfway from -1 to 1 is the midpoint");
		assertEquals (10.0f, a.getValueAt (1.0), 1e-6, "two points at one time: the left one");
		assertEquals (7.5f, a.getValueAt (2.0), 1e-6);
		assertEquals (7.5f, a.getValueAt (9.0), 1e-6, "after the last point: its value");
		assertEquals (5.0f, a.getValueAt (0.5), 1e-6, "walking back from a later lookup");
	}

	@Test
	void setTimeEndAndRemoveKeepTheEndPoints()
	{
		Automation a = curve();
		assertNull (a.remove (0));
		assertNull (a.remove (a.size() - 1));
		// Only (0, -1) lies before 0.5, so the first point is kept and the last point moves back
		// to 0.5, leaving two points.
		a.setTimeEnd (0.5);
		assertEquals (2, a.size(), "points past the new end are dropped");
		assertEquals (0.5f, a.get (1).getX(), 0.0f, "the last point moves to the end");
	}

	@Test
	void saveAndReadRoundTrip() throws Exception
	{
		Automation a = curve();
		a.setDisplayLabel ("dB");
		a.setIsActive (true, false);
		UndoFile file = new UndoFile();
		a.save (file);
		// Moves back to the start so that read sees what save wrote.
		file.seek (0, false);
		Automation b = new Automation();
		b.read (file);
		assertEquals (a.size(), b.size());
		assertEquals ("dB", b.getDisplayLabel());
		assertEquals (true, b.getIsActive());
		// The steps of 0.25 from -0.5 to 3.75 cover times before the first point, between the
		// points and after the last point at 3.
		for (double t = -0.5; t < 4.0; t += 0.25)
			assertEquals (a.getValueAt (t), b.getValueAt (t), 1e-6);
	}
}
