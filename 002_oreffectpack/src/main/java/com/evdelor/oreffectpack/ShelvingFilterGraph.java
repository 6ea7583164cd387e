/*
 * Draws a text readout of the frequency and gain under the mouse pointer. The mouse listeners
 * write the pointer position into cursorX and cursorY and call repaint.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

final class ShelvingFilterGraph extends JComponent {
	/**
	 * The pointer position in component pixels; 0,0 lies outside the plot area and so hides the
	 * readout.
	 */
	public int cursorX = 0, cursorY = 0;
	private ShelvingFilterPanel panel;

	public ShelvingFilterGraph(ShelvingFilterPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	protected final void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		// The readout is drawn only when Version.NEXT_VERSION is set.
		if (!Version.NEXT_VERSION)
			return;
		// Plot area runs from labelWidth to width minus 10, with 16-pixel margins top and bottom.
		if (cursorX >= panel.labelWidth
				&& cursorX <= getWidth() - 10
				&& cursorY >= 16
				&& cursorY <= getHeight() - 16) {
			graphics.setFont(LAF.MEDIUMFONT);
			// X maps on a log scale across the plot width to 20 * 1000^fraction Hz, and Y runs
			// linearly from +15 dB at the top to -15 dB at the bottom. Example: with height 332
			// and cursorY 166, the gain is 15 - 30*150/300 = 0.0 dB.
			String position = Math
					.round((float) (20 * Math.pow(1000,
							(float) (cursorX - panel.labelWidth)
									/ (getWidth() - panel.labelWidth - 10))))
					+ " Hz, "
					+ (float) Round.round(
							15.0F - 30.0F * (float) (cursorY - 16)
									/ (getHeight() - 32),
							1)
					+ " dB";
			graphics.setColor(Color.white);
			int width = (int) graphics.getFontMetrics()
					.getStringBounds(position, graphics).getWidth();
			// When the text would overrun the right edge, it is shifted left so that it ends
			// exactly at the edge.
			if (cursorX + width <= getWidth()) {
				graphics.drawString(position, cursorX, cursorY);
			} else {
				graphics.drawString(position,
						cursorX - (cursorX + width - getWidth()), cursorY);
			}
		}
	}
}
