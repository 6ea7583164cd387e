/*
 * Tests the number helpers: Round.round, Round.nonnumber, the minute, second and millisecond split
 * of TimeStringDialog, the TimeString text round trip, and Random.ran3.
 */
package com.evdelor.util.num;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NumTest
{
	@Test
	void roundGoesHalfAwayFromZeroAndNonnumberCompletesPartialInput()
	{
		// 1.25 to one decimal rounds away from zero to 1.3, and -1.25 rounds to -1.3.
		assertEquals(1.3, Round.round(1.25, 1), 1e-9);
		assertEquals(-1.3, Round.round(-1.25, 1), 1e-9);
		assertEquals(3.0, Round.round(2.5, 0), 1e-9);
		assertEquals(2.0, Round.round(2.4999, 0), 1e-9);
		for (String partial : new String[] { "", "-", "+", "." })
			assertEquals(0f, Float.parseFloat(Round.nonnumber(partial)), 0f);
		assertEquals("12", Round.nonnumber("12"));
	}

	@Test
	void roundKeepsValuesBeyondTheIntRange()
	{
		// 5000000.1234 × 1000 is about 5.0e9, beyond the int maximum of 2147483647, so the
		// rounding must not pass through an int.
		assertEquals(5000000.123, Round.round(5000000.1234, 3), 1e-9);
		assertEquals(-5000000.124, Round.round(-5000000.1235, 3), 1e-9);
		// -0.04 rounds to 0.0 with no minus sign.
		assertEquals("0.0", Double.toString(Round.round(-0.04, 1)));
	}

	@Test
	void timeSplitsIntoMinutesSecondsAndMillisecondsAndReadsBack()
	{
		// 125.9 s splits into 2 min, 5 s and 900 ms; the negative time gives the same 900 ms.
		assertEquals(2, TimeStringDialog.minutes(125.9));
		assertEquals(5, TimeStringDialog.seconds(125.9));
		assertEquals(900, TimeStringDialog.miliseconds(125.9));
		assertEquals(900, TimeStringDialog.miliseconds(-125.9));
		// Rounded to milliseconds before the split: 59.9996 is a whole minute.
		assertEquals(1, TimeStringDialog.minutes(59.9996));
		assertEquals(0, TimeStringDialog.miliseconds(59.9996));

		TimeStringDialog dialog = new TimeStringDialog();
		dialog.setTime(75.25);
		assertEquals(1, Integer.parseInt(dialog.getMinutesField().getText()));
		assertEquals(15, Integer.parseInt(dialog.getSecondsField().getText()));
		// 75.25 s splits into 1, 15 and 250, and the millisecond field is padded to three digits.
		assertEquals(250, Integer.parseInt(dialog.getMilisecondsField().getText()));
		assertEquals(3, dialog.getMilisecondsField().getText().length());
		assertEquals(75.25, dialog.getTime(), 1e-9);
		dialog.setTime(-3.007);
		assertEquals(-3.007, dialog.getTime(), 1e-9);

		assertEquals(605.05, TimeString.getTimeFromString(TimeString.getStringFromTime(605.05)), 1e-9);
		assertEquals(-75.5, TimeString.getTimeFromString(TimeString.getStringFromTime(-75.5)), 1e-9);
	}

	@Test
	void aTimeJustBelowItsMillisecondInBinaryKeepsThatMillisecond()
	{
		// As a double, 1.005 is slightly below 1.005, yet it must still give 5 ms.
		assertEquals(5, TimeStringDialog.miliseconds(1.005));
		TimeStringDialog dialog = new TimeStringDialog();
		dialog.setTime(1.005);
		assertEquals("005", dialog.getMilisecondsField().getText());
		assertEquals(1.005, dialog.getTime(), 1e-9);
		assertEquals(1.005, TimeString.getTimeFromString(TimeString.getStringFromTime(1.005)), 1e-9);
	}

	@Test
	void millisecondsTypedWithoutLeadingZerosCountAsMilliseconds()
	{
		TimeStringDialog dialog = new TimeStringDialog();
		dialog.getMinutesField().setText("1");
		dialog.getSecondsField().setText("2");
		dialog.getMilisecondsField().setText("3");
		// "3" counts as 3 ms, not 300, so the time is 60 + 2 + 0.003.
		assertEquals(62.003, dialog.getTime(), 1e-9);
	}

	@Test
	void ran3StaysWithinZeroAndOneAndANegativeSeedRestarts()
	{
		// The seed sits in an array so that ran3 can update it between calls.
		long[] seed = { -7 };
		float first = Random.ran3(seed);
		for (int i = 0; i < 1000; i++)
		{
			float r = Random.ran3(seed);
			assertTrue(r >= 0 && r < 1);
		}
		// A fresh seed of -7 gives the same first value again.
		assertEquals(first, Random.ran3(new long[] { -7 }));
	}
}
