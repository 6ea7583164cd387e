package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

/**
 * A CursorReadoutOverlay is a transparent overlay on the 
 * equalizer graph that displays the frequency and gain 
 * at the position of the mouse cursor.
 *
 */
final class CursorReadoutOverlay extends JComponent
{    

    /**
     * x coordinate of the cursor
     */
    public int cursorX = 0;

    /**
     * y coordinate of the cursor
     */
    public int cursorY = 0;

    /**
     * A reference to the SimpleEqualizerPanel that this 
     * action will act upon
     */
    private SimpleEqualizerPanel panel = null;

    /**
     * Create a CursorReadoutOverlay  object.
     * @param inputPanel a panel containing the the 
     * parameters to change
     * @throws NullPointerException if panel is null
     */
    public CursorReadoutOverlay(SimpleEqualizerPanel inputPanel) {
        super();
        // A null panel fails here, when the overlay is built, rather than on the first paint.
        Objects.requireNonNull(inputPanel);
        this.panel = inputPanel;
    }

    /**
     * Paints the frequency and gain at the cursor 
     * coordinates, passed by class 
     * GraphMouseMotionHandler6, next to the cursor.
     * 
     * @param g  Graphics object reference
     */
    @Override
    protected final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // The readout is drawn only when Version.NEXT_VERSION is true. Otherwise the overlay
        // paints nothing of its own.
        if (!Version.NEXT_VERSION) return;
        // Do not display the readout if the cursor is 
        // outside the plot:
        if (this.cursorX < this.panel.plotLeft ||
                this.cursorX > this.getWidth() ||
                this.cursorY < 0 ||
                this.cursorY > this.getHeight() - 16)
            return;
        g.setFont(LAF.MEDIUMFONT);
        // The frequency uses the graph's logarithmic mapping but divides by width - plotLeft - 1,
        // so the right-most column reads 20000 Hz. The gain is 20 - 40 * y / (height - 16): y 0
        // reads 20 dB and the plot bottom reads -20 dB. With a height of 216, y 100 reads 0.0 dB.
        String text_to_show = Math.round(
                (float) (20.0d * Math.pow(1000.0d,
                        (((float) this.cursorX - this.panel.plotLeft) /
                                (this.getWidth() - this.panel.plotLeft - 1))))) + 
                                " Hz" + ", " + (float) Round.round
                                (20.0f - (40.0f * this.cursorY / (this.getHeight() - 16)), 1) + " dB";
        g.setColor(Color.white);
        // Obtain the width and the height of the 
        // text, to make sure the text fits inside 
        // the panel:
        int font_width = 
                (int) g.getFontMetrics().
                getStringBounds(text_to_show,g).getWidth();
        // Both measurements are needed to keep the text inside the panel, horizontally and
        // vertically.
        int font_height = 
                (int) g.getFontMetrics().
                getStringBounds(text_to_show,g).getHeight();
        // Draw the text starting at the cursor if it fits 
        // to the right of the cursor:
        if (this.cursorX + font_width <= this.getWidth()) {
            // Draw the text above the cursor if it fits 
            // below the top of the panel:
            if (this.cursorY - font_height > 0) {
                // drawString places the baseline at cursorY, so the text sits above and to the
                // right of the cursor.
                g.drawString(text_to_show, this.cursorX, 
                        this.cursorY);
            }
            else {
                // Otherwise, move the text down so that 
                // it fits:
                g.drawString(text_to_show, this.cursorX, 
                        (this.cursorY + (font_height - this.cursorY)));
            }
        }
        else {
            // Shift the text left so that it ends at the 
            // right border of the panel:
            if (this.cursorY - font_height > 0) {
                // The x value reduces to getWidth() - font_width, so the text ends exactly at the
                // right edge.
                g.drawString(text_to_show,
                        (this.cursorX - (this.cursorX + font_width - this.getWidth())),
                        this.cursorY); 
            }
            else {
                // cursorY + (font_height - cursorY) reduces to font_height, so the baseline sits
                // one text height below the top.
                g.drawString(text_to_show,
                        (this.cursorX - (this.cursorX + font_width - this.getWidth())),
                        (this.cursorY + ((font_height - this.cursorY))));
            }
        }
    }        
}
