/*
 * Draws the level under the mouse as "x dB, y dB" over the curve graph, using the mouseX and
 * mouseY that the graph's listeners write. Painting reads leftMargin from its CurveGraphPanel
 * parent, so the component must be placed inside one.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

final class CursorReadout extends JComponent {

	/**
	 * CurveExitListener writes (0,0) here, and mouseY 0 fails the check below, so the text is
	 * hidden.
	 */
	public int mouseX;
	public int mouseY;
	private CompressorPanel panel;

	CursorReadout(CompressorPanel panel) {

		super();

		Objects.requireNonNull(panel);
		this.panel = panel;

		mouseX = 0;
		mouseY = 0;

	}

	@Override
	protected final void paintComponent(Graphics g) {

		super.paintComponent(g);

		// The cursor readout is only shown when the next version is enabled
		if (!Version.NEXT_VERSION) {
			return;
		}

		CurveGraphPanel parent = (CurveGraphPanel) this.getParent();

		// The 16-pixel limits match the graph's right, top and bottom margins.
		if (mouseX < parent.leftMargin || mouseX > this.getWidth() - 16 || mouseY < 16 || mouseY > this.getHeight() - 16) {
			return;
		}

		g.setFont(LAF.MEDIUMFONT);

		// Example: width 516, leftMargin 16 and mouseX 266 give -50 + 50*250/500 = -25 dB. Height
		// 232 and mouseY 116 give -25.0 dB.
		String label = Math.round(-50f + 50f * ((float) mouseX - parent.leftMargin) / (this.getWidth() - parent.leftMargin - 16)) + " dB, "
				+ (float) -(int) Round.round(50f * (mouseY - 16) / (this.getHeight() - 32), 1) + " dB";

		g.setColor(Color.white);

		int labelWidth = (int)g.getFontMetrics().getStringBounds(label, g).getWidth();

		if (mouseX + labelWidth <= this.getWidth()) {
			g.drawString(label, mouseX, mouseY);
		} else {
			// Moves the text left by exactly the overflow so that it ends at the right edge.
			g.drawString(label, mouseX - (mouseX + labelWidth - this.getWidth()), mouseY);
		}

	}

}
