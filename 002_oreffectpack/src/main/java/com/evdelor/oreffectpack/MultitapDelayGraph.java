/*
 * Draws the delay as a grid, with time across and level up, plus one vertical line per tap for two
 * tap sets in two colours. The constructor builds a CursorReadout4, publishes it as panel.presets,
 * stretches it over the graph and attaches the listeners that feed it the pointer position. Each
 * paint measures a label to set panel.selectedTap, the left margin, which the readout reads to map
 * x back to time. Swing paints children after their parent, so the readout sees the value set in
 * the same pass.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

final class MultitapDelayGraph extends JPanel {

	/**
	 * The owning panel is read for delay and written for selectedTap and presets, which the
	 * readout and the listeners share.
	 */
	final MultitapDelayPanel panel;
	/**
	 * A graph of the delay taps, with time in ms on the horizontal axis and the tap level in percent on the vertical
	 * axis.
	 */
	public MultitapDelayGraph(MultitapDelayPanel panel, final MultitapDelay delay) {
		super();
		this.panel = Objects.requireNonNull(panel);
		setBackground(LAF.BACKGROUNDDARK);
		setToolTipText(delay.strings.get(new ObfuscatedString(new long[]{
			4753671198609858093L, 6661365941794752341L, -8339920960230734597L, -3645244602863129042L, 6565242322833630510L
		}).toString()));
		final GridBagLayout	grid					= new GridBagLayout();
		final GridBagConstraints	constraints	= new GridBagConstraints();
		setLayout(grid);
		// The readout must exist before the listeners below can fire, since they reach it through
		// owner.panel.presets.
		panel.presets = new CursorReadout4(panel);
		// Weights of 1 with BOTH fill make this single child cover the whole graph.
		constraints.weightx	= 1.0;
		constraints.weighty	= 1.0;
		constraints.fill		= GridBagConstraints.BOTH;
		grid.setConstraints(panel.presets, constraints);
		add(panel.presets);

		addMouseMotionListener(new GraphMouseMotionListener(this));
		addMouseListener(new GraphMouseExitListener(this));
	}

	@Override
	public final void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Rectangle bounds = getBounds();
		graphics.setColor(LAF.BACKGROUNDDARK);
		graphics.fillRect(0, 0, bounds.width, bounds.height);
		Graphics2D g2 = (Graphics2D)graphics;
		// The caller's antialiasing setting is saved here so that it can be put back at the end.
		Object bupa = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setColor(LAF.GRID);
		graphics.setFont(LAF.SMALLFONT);
		Rectangle2D
			rect = graphics.getFontMetrics().getStringBounds(
				new ObfuscatedString(new long[]{6247227558320295157L, 4272528457080563510L}).toString(),graphics
			);
		// This is the left margin for the level labels: a fixed label's width plus 5 px, and every
		// x below is offset by it.
		panel.selectedTap = (int)rect.getWidth() + 5;
		int	textHeight	= (int)rect.getHeight();
		LineMetrics	lm = graphics.getFontMetrics().getLineMetrics(
			new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graphics);
		// This is descent plus leading; subtracting it from the text height centres the labels on
		// the grid lines.
		int textOffset = (int)(lm.getHeight() - lm.getAscent());
		// The total time is rounded up to whole units for the axis: 2.3 becomes 3.3 and then 3,
		// while 2.0 stays 2.
		float warning = panel.delay.totalTime(true);
		if (warning != (int)warning) {
			warning += 1.0f;
		}
		float maxt = (int)warning;
		// There are ten columns between the margin and the right edge and ten rows in the band
		// from y 16 to height - 16. Width 440 with margin 40 gives 40 px per column.
		float horzstep = (bounds.width - panel.selectedTap) / 10.0f;
		float vertstep = (bounds.height - 32) / 10.0f;
		for (int coord = 0; coord < 11; coord++) {
			// grid - vertical lines
			if (coord < 10) {
				graphics.drawLine(
					(int)(horzstep * coord) + panel.selectedTap, 16, (int)(horzstep * coord) + panel.selectedTap, bounds.height - 16
				);
			}
			else {
				// The tenth line would fall at x = width, outside the component, so it is moved 1
				// px left.
				graphics.drawLine(
					(int)(horzstep * coord) + panel.selectedTap - 1, 16, (int)(horzstep * coord) + panel.selectedTap - 1, bounds.height - 16
				);
			}
			// axis markers - time
			if (coord < 10) {
				// Labels are coord * maxt * 100 ms, so maxt 3 gives 0, 300, and so on up to 2700.
				// Each is centred under its line, with none under the last line.
				String 			str		= Integer.toString((int)(coord * maxt * 1000.0f / 10.0f));
				if (coord == 0) {
					str += new ObfuscatedString(new long[]{-5483459404494657407L,	6329327921921347493L}).toString();
				}
				int 			width	= (int)graphics.getFontMetrics().getStringBounds(str, graphics).getWidth();
				graphics.drawString(str, (int)(horzstep * coord) + panel.selectedTap - (width / 2), bounds.height - 2);
			}
		}
		for (int coord = 0; coord < 11; coord++) {
			// grid - horizontal lines
			graphics.drawLine(panel.selectedTap, 16 + (int)(vertstep * coord), bounds.width - 1, 16 + (int)(vertstep * coord));
			// axis markers - levels
			String 			str		= Integer.toString(100 - (coord * 10));
			if (coord == 0) {
				str += "%";
			}
			int 			width	= (int)(graphics.getFontMetrics().getStringBounds(str, graphics).getWidth());
			// Each label is right-aligned 4 px left of the margin and centred vertically on its
			// line; the top one, 100, also gets a percent sign.
			graphics.drawString(str, panel.selectedTap - width - 4, 16 + (int)(vertstep * coord) + ((textHeight - textOffset) / 2));
		}
		graphics.setColor(Color.white);
		// The legend at the top right has a white and a BLUELIGHT swatch, each with a label,
		// matching the two tap sets drawn below.
		graphics.drawLine(bounds.width - 40 - 6, 21, bounds.width - 30 - 6, 21);
		graphics.setColor(LAF.GRID);
		graphics.drawString(panel.delay.strings.get(new ObfuscatedString(new long[]{-2458055960743479149L, 5623798844695196231L}).toString()),
			bounds.width - 25 - 6, 21 + ((textHeight - textOffset) / 2));
		graphics.setColor(LAF.BLUELIGHT);
		graphics.drawLine(bounds.width - 40 - 6, 21 + textHeight + 2, bounds.width - 30 - 6, 21 + textHeight + 2);
		graphics.setColor(LAF.GRID);
		graphics.drawString(panel.delay.strings.get(new ObfuscatedString(new long[]{-1041283004189887482L, 3973388513673747870L}).toString()),
			bounds.width - 25 - 6, 21 + textHeight + 2 + ((textHeight - textOffset) / 2));
		graphics.setColor(Color.white);
		// Each tap is a line rising from the band's bottom, y 16 + 10 * vertstep, by level *
		// (height - 32), at x = margin + (width - margin) * tap1Position / maxt. With width 440,
		// margin 40, maxt 3, position 1.5 and level 0.5 at height 232, the line sits 200 px right
		// of the margin and is 100 px tall.
		for (int coord = 0; coord < panel.delay.count1; coord++) {
			float level;
			if (coord >= 0 && coord < panel.delay.count1) {
				level = panel.delay.levels1[coord];
			}
			else {
				Debug.print(new ObfuscatedString(new long[]{-4133540983253464950L, 3028514379148964721L,
					5142665380827319563L, -2394934546651226273L, -6783989388153174570L, -8618399508871513560L,
					-2305702987467617028L, -2759331588228491398L, -6114168909057705073L}).toString());
				level = 0.0f;
			}
			graphics.drawLine(
				panel.selectedTap + (int)(((bounds.width - panel.selectedTap) * panel.delay.tap1Position(coord)) / maxt),
				(int)(16 + (vertstep * 10.0f) - (bounds.height - 32) * level),
				panel.selectedTap + (int)(((bounds.width - panel.selectedTap) * panel.delay.tap1Position(coord)) / maxt), 16 + (int)(vertstep * 10.0f)
			);
		}
		graphics.setColor(LAF.BLUELIGHT);
		// The second tap set uses the same mapping with tap2Position and levels2.
		for (int coord = 0; coord < panel.delay.count2; coord++) {
			float level;
			if (coord >= 0 && coord < panel.delay.count2) {
				level = panel.delay.levels2[coord];
			}
			else {
				Debug.print(new ObfuscatedString(new long[]{-79611446271629305L, 1820239549091163995L,
					8702759629184522811L, 1492874867137624421L, -3408643313668021299L, -5911700470478947812L,
					4890506618147227058L, -3191323902681621241L, -2867012641338432300L}).toString());
				level = 0.0f;
			}
			graphics.drawLine(
				panel.selectedTap + (int)(((bounds.width - panel.selectedTap) * panel.delay.tap2Position(coord)) / maxt),
				(int)(16 + (vertstep * 10.0f) - (bounds.height - 32) * level),
				panel.selectedTap + (int)(((bounds.width - panel.selectedTap) * panel.delay.tap2Position(coord)) / maxt), 16 + (int)(vertstep * 10.0f)
			);
		}
		// This restores the antialiasing hint saved at the start of paint.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, bupa);
	}

}
