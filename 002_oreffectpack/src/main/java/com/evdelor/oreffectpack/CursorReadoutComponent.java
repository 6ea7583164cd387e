/*
 * Overlay that draws a frequency and level readout beside the mouse pointer on the response graph.
 * Mouse handlers write the public cursor fields and call repaint. Painting maps x onto a log
 * frequency axis and y onto a linear decibel axis, using the leftMargin the graph stores on the
 * shared panel during its own paint.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

final class CursorReadoutComponent extends JComponent {
    /**
     * A cursorY of 0 falls inside the excluded top 16 px band, so resetting both fields to zero
     * hides the text.
     */
    public int cursorX = 0;
    public int cursorY = 0;
    private NotchFilter2Panel panel;

    public CursorReadoutComponent(final NotchFilter2Panel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * Paints the readout at the correct position.
     *
     * @param g The graphics context.
     */
    @Override
    protected final void paintComponent(final Graphics g) {
        super.paintComponent(g);

        // No readout is drawn unless the version flag is set.
        if (!Version.NEXT_VERSION) {
            return;
        }

        // Points left of the margin, or within 16 px of the top or bottom, lie outside the plot
        // area and draw nothing.
        if (cursorX < panel.leftMargin || cursorX > getWidth()) {
            return;
        } else if (cursorY < 16 || cursorY > getHeight() - 16) {
            return;
        }

        g.setFont(LAF.MEDIUMFONT);
        // At x equal to the margin this gives 20 Hz, and at width - 1 it gives 20000 Hz. At y = 16
        // the level is 20 dB, and at height - 16 it is -60 dB.
        String text = Math.round((float) (20.0d *
                java.lang.Math.pow(1000.0d,
                        ((float) cursorX - panel.leftMargin) /
                                (getWidth() - panel.leftMargin - 1)))) + " Hz, " +
                (float) Round.round(20.0f -
                        (80.0f * (cursorY - 16) / (getHeight() - 32)), 1) + " dB";

        g.setColor(Color.white);

        int length = (int) g.getFontMetrics().getStringBounds(text, g).getWidth();

        // Text that would overflow the right edge is shifted left so it ends exactly at the edge.
        if (cursorX + length > getWidth()) {
            g.drawString(text, cursorX - (cursorX + length - getWidth()), cursorY);
        } else {
            g.drawString(text, cursorX, cursorY);
        }
    }
}
