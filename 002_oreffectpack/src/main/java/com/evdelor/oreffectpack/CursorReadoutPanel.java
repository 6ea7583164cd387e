package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

/**
 * The CursorReadoutPanel class. This is the text that appears next to the mouse as you hover over a curve plot of the GraphicEqualizerPanel.
 */
final class CursorReadoutPanel extends JComponent  {
	/**
	 * The mouse cursor's x position.
	 */
	public int cursorX = 0;

	/**
	 * The mouse cursor's y position.
	 */
	public int cursorY = 0;

	/**
	 * The "GraphicEqualizerPanel" that owns this instance.
	 */
	private GraphicEqualizerPanel owner;

	/**
	 * Constructor.
	 *
	 * @param owner The "GraphicEqualizerPanel" that owns this instance.
	 */
	public CursorReadoutPanel(GraphicEqualizerPanel owner) {
		super();

		this.owner = Objects.requireNonNull(owner);
	}

	/**
	 * This method handles the drawing of this component.
	 *
	 * @param g The component's associated Graphics context.
	 */
	@Override
	protected final void paintComponent(Graphics g) {
		// Call parent paintComponent() method.
		super.paintComponent(g);

		// EQ coordinate display is only if next version.
		if (!Version.NEXT_VERSION) {
			return;
		}

		// Draw the readout only if the cursor is inside the plot area.
		if (cursorX < owner.plotLeft || cursorX >= getWidth() || cursorY < 16 || cursorY > getHeight() - 16) {
			// These bounds match the plot area: plotLeft on the left and 16 px at top and bottom.
			return;
		}

		String readout;
		int labelWidth;

		// Compute values.
		g.setFont(LAF.MEDIUMFONT);
		// X maps logarithmically from 20 Hz at plotLeft to 20 kHz at the right edge, so halfway
		// reads about 632 Hz. Y maps +20 dB at the top to -20 dB at the bottom.
		readout = Math.round((float) (20 * Math.pow(1000, (((float) cursorX - owner.plotLeft) / (getWidth() - owner.plotLeft - 1))))) + " Hz" + ", "
		          + (float) Round.round(20f - 40f * (float) (cursorY - 16) / (getHeight() - 32), 1) + " dB";

		// Measure the readout.
		g.setColor(Color.white);
		labelWidth = (int) g.getFontMetrics().getStringBounds(readout, g).getWidth();

		// Output the readout.
		if (cursorX + labelWidth <= getWidth()) {
			g.drawString(readout, cursorX, cursorY);
		} else {
			// Text that would overrun is shifted left to end at the right edge. For example, with
			// width 400, cursor 380 and a 60 px label, it is drawn at 340.
			g.drawString(readout, cursorX - (cursorX + labelWidth - getWidth()), cursorY);
		}
	}
}
