/*
 * Builds a Control through its setters and create(), then checks the mapping from value to slider,
 * the field's rounding and the clamping of values and arrow steps.
 */
package com.evdelor.util.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class ControlTest
{
	private static Control control(float min, float max, float sliderScale, boolean exponential)
	{
		Control control = new Control();
		control.setMinimum(min);
		control.setMaximum(max);
		control.setSliderScale(sliderScale);
		control.setMajorTicks(100);
		control.setExponential(exponential);
		control.create();
		return control;
	}

	@Test
	void valueAndSliderMapLinearlyOrExponentiallyAndKeysClamp()
	{
		Control linear = control(0, 10, 100, false);
		linear.setValue(2.5f);
		// 2.5 times the slider scale of 100 gives 250, while the field shows the value rounded to
		// "3".
		assertEquals(250, linear.getSlider().getValue());
		assertEquals("3", linear.getField().getText());
		linear.setValue(12);
		// 12 is clamped to the maximum of 10, giving 10 × 100 = 1000.
		assertEquals(1000, linear.getSlider().getValue());

		Control exponential = control(10, 1000, 1, true);
		exponential.setValue(100);
		// 100 is the geometric midpoint of 10 and 1000, so the exponential mapping puts it halfway
		// along the 0..1000 slider.
		assertEquals(500, exponential.getSlider().getValue());
		exponential.setValue(10);
		JComponent field = exponential.getField();
		field.getActionMap().get(field.getInputMap(JComponent.WHEN_FOCUSED)
				.get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0))).actionPerformed(null);
		// Down from the minimum stays at slider 0.
		assertEquals(0, exponential.getSlider().getValue());
	}
}
