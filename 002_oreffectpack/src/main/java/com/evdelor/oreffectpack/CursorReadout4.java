/*
 * Prints the time in ms and the level in percent under the pointer over the delay graph. The
 * graph's listeners write mouseX and mouseY and repaint this component, and paint maps them back
 * using the same left margin, panel.selectedTap, and the same 16 px top and bottom bands that the
 * graph uses.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

final class CursorReadout4 extends JComponent {

	public int mouseX = 0;
	public int mouseY = 0;
	private MultitapDelayPanel panel;
	public CursorReadout4(MultitapDelayPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	protected final void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		if (Version.NEXT_VERSION) {
			if (this.mouseX >= panel.selectedTap && this.mouseX <= getWidth() && this.mouseY >= 16 && this.mouseY <= getHeight() - 16) {
				float warning = panel.delay.totalTime(true);
				if (warning != (int)warning) {
					warning += 1.0f;
				}
				float maxt = (int)warning;
				graphics.setFont(LAF.MEDIUMFONT);
				// With maxt 3, selectedTap 40 and width 341, x 190 gives 3000 * 150 / 300 = 1500
				// ms; with height 232, y 66 gives 100 - 25 = 75%.
				String frequencyStr = Math.round(maxt * 1000.0f * ((float)this.mouseX - panel.selectedTap) / (getWidth() - panel.selectedTap - 1)) + " ms, ";
				String levelStr = Math.round(100 - ((this.mouseY - 16) * 100 / (getHeight() - 32))) + "%";
				String readoutStr = frequencyStr + levelStr;
				graphics.setColor(Color.white);
				int width = (int)(graphics.getFontMetrics().getStringBounds(readoutStr, graphics).getWidth());
				// Text that would pass the right edge is shifted left so that it ends at the edge.
				if (this.mouseX + width > getWidth()) {
					graphics.drawString(readoutStr, this.mouseX - (this.mouseX + width - getWidth()), this.mouseY);
				}
				else {
					graphics.drawString(readoutStr, this.mouseX, this.mouseY);
				}
			}
		}
	}

}
