/*
 * Draws the dB scale labels for a MeterPanel, along the width when meter.enabled is true and down
 * the height otherwise. Seven labels are spaced evenly 10 dB apart, and the vertical layout's top
 * offset of 16 and span of height minus 26 match the bar bounds MeterLayout sets in that
 * arrangement.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

public final class MeterScalePanel extends JPanel {

    /**
     * Linked {@link MeterPanel}.
     */
    private MeterPanel meter;
    
    public MeterScalePanel(MeterPanel meter) {
        super();
        Objects.requireNonNull(meter);
        this.meter = meter;
        this.setPreferredSize(new Dimension(30, 30));
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle r = this.getBounds();
        Graphics2D g2 = (Graphics2D) g;
        Object antialiasingState = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setFont(LAF.SMALLFONT);
        // A fixed sample string is measured to get the label line height for vertical placement.
        Rectangle2D fontMetrics = g.getFontMetrics().getStringBounds(new ObfuscatedString(new long[]{-663038019869745889L, 5394786648075674952L}).toString(), g);
        double fontHeight = fontMetrics.getHeight();
        LineMetrics lm = g.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[]{-663038019869745889L, 5394786648075674952L}).toString(), g);
        // Descent is the line height minus ascent; subtracting it below centres each label on its
        // tick.
        float descent = lm.getHeight() - lm.getAscent();
        g.setColor(LAF.GRID);
        if (meter.enabled) {
            for (int i = 0; i <= 6; i++) {
                // Labels run from -60 at i = 0 up to 0 at i = 6, so i = 2 gives -40.
                String scaleString = Integer.toString(-10 * (6 - i));
                if (i == 0) scaleString += " dB";
                Rectangle2D bounds = g.getFontMetrics().getStringBounds(scaleString, g);
                int lOffset = (int) (bounds.getWidth());
                // The first label starts at the left edge instead of centring on x = 0.
                if (i == 0) {
                    lOffset = 0;
                }
                // Doubling, then halving at draw time, shifts the last label by its full width so
                // it ends at the right edge.
                if (i == 6) {
                    lOffset <<= 1;
                }
                g.drawString(scaleString, (int) (r.width * i / 6f) - lOffset / 2, r.height - 2);
            }
        } else {
            for (int i = 0; i <= 6; i++) {
                // The vertical scale runs the other way, with 0 dB at the top and -60 at the
                // bottom.
                String scaleString = Integer.toString(i * -10);
                if (i == 0) scaleString += " dB";
                g.drawString(scaleString, 8, 16 + (int) ((r.height - 26f) * i / 6f + (fontHeight - descent) / 2.0) - 1);
            }
        }

        // Restore antialiasing hint
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasingState);
        
    }
    
    
    
}
