package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * <code>MeterBarPanel</code> is the display panel for {@link MeterPanel}'s level bar. <code>barLevel</code> and
 * <code>barPeak</code> are reset to their default after every invocation of {@link #paintComponent(Graphics)}.
 */
final class MeterBarPanel extends JPanel {
    
    /**
     * Linked {@link MeterPanel}.
     */
    private MeterPanel meter;
    
    /**
     * Display level of the bar. In dB &mdash; default value is <code>-60f</code>.
     */
    public float barLevel = -60f;
    
    /**
     * Display peak level of the bar. In dB &mdash; default value is <code>-60f</code>.
     */
    public float barPeak = -60f;
    
    /**
     * Display level for the currently held level, drawn as a dotted line. In dB &mdash; default value is
     * <code>-60f</code>.
     */
    public float holdLevel = -60f;
    
    /**
     * Display level for the currently held peak, drawn as a solid line. In dB &mdash; default value is
     * <code>-60f</code>.
     */
    public float holdPeak = -60f;
    
    /**
     * Ramp phase value &mdash; default value is <code>0.0</code>.
     */
    public double rampPhase = 0;
    
    /**
     * Ramp step value &mdash; default value is <code>0.0</code>.
     */
    public double rampStep = 0;
    
    /**
     * <code>MeterBarPanel</code> is the component that depicts levels in the level meter.
     * 
     * @param meter Linked {@link MeterPanel}; must not be <code>null</code>.
     */
    MeterBarPanel(MeterPanel meter) {
        super();
        Objects.requireNonNull(meter);
        this.meter = meter;
    }
    
    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        // Holds the panel's monitor while reading and then resetting barLevel and barPeak, so
        // writers that lock the panel cannot slip a value in between.
        synchronized (this) {
            Rectangle r = this.getBounds();
            
            // Get background
            g.setColor(LAF.BACKGROUNDDARK);
            g.fillRect(0, 0, r.width, r.height);
            
            Graphics2D g2 = (Graphics2D) g;
            // The hint is saved so it can be restored at the end, because the Graphics object is
            // shared with the rest of the paint.
            Object antialiasingState = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
            g.setColor(LAF.BACKGROUNDDARK);
            boolean horizontal = meter.enabled;
            g.fillRect(0, 0, r.width, r.height);
            g.setColor(LAF.BLUELIGHT);
            // -60 dB maps to an empty bar and 0 dB to a full one. For barLevel -15 on a 130-pixel
            // width, 1 - 0.25 = 0.75, giving 97 pixels. When vertical, the fill starts at height *
            // level / -60, so 0 dB reaches the top.
            if (meter.enabled) g.fillRect(0, 0, (int) (r.width * (1 - barLevel / -60f)), r.height);
            else g.fillRect(0, (int) (r.height * (barLevel / -60f)), r.width, (int) (r.height * (1 - barLevel / -60f)));
            g.setColor(LAF.BACKGROUNDDARK);
            
            // The span between the peak and level positions is cleared, then redrawn as alternate
            // pixels.
            if (barLevel > barPeak) {
                if (meter.enabled) {
                    g2.fillRect((int) (r.width * (1 - barPeak / -60f)), 0, (int) (r.width * (1 - (barPeak - barLevel) / -60f)), r.height);
                    g.setColor(LAF.BLUELIGHT);
                    for (int i = 0; i < r.height; i++) {
                        int startPoint = (int) (r.width * (1 - barPeak / -60f));
                        // Odd and even rows start one pixel apart, so the dots form a
                        // checkerboard.
                        if (i % 2 == 0) startPoint++;
                        for (int j = startPoint; j < (int) (r.width * (1 - barLevel / -60f)); j+= 2) {
                            g.drawLine(j, i, j, i);
                        }
                    }
                } else {
                    g2.fillRect(0, (int) (r.height * (barLevel / -60f)), r.width, (int) (r.height * ((barPeak - barLevel) / -60f)));
                    g.setColor(LAF.BLUELIGHT);
                    for (int i = 0; i < r.width; i++) {
                        int startPoint = (int) (r.height * (barLevel / -60f));
                        if (i % 2 == 0) startPoint++;
                        for (int j = startPoint; j < (int) (r.height * (barPeak / -60f)); j+= 2) {
                            g.drawLine(i, j, i, j);
                        }
                    }
                }
            } else {
                if (meter.enabled) {
                    g2.fillRect((int) (r.width * (1 - barLevel / -60f)), 0, (int) (r.width * (barLevel - barPeak) / -60f), r.height);
                    g.setColor(LAF.BLUELIGHT);
                    for (int i = 0; i < r.height; i++) {
                        int startPoint = (int) (r.width * (1 - barLevel / -60f));
                        if (i % 2 == 0) startPoint++;
                        for (int j = startPoint; j < (int) (r.width * (1 - barPeak / -60f)); j+= 2) {
                            g.drawLine(j, i, j, i);
                        }
                    }
                } else {
                    // Vertical case: the span between peak and level is cleared and filled with
                    // the same checkerboard.
                    g2.fillRect(0, (int) (r.height * (barPeak / -60f)), r.width, (int) (r.height * ((barLevel - barPeak) / -60f)));
                    g.setColor(LAF.BLUELIGHT);
                    for (int i = 0; i < r.width; i++) {
                        int startPoint = (int) (r.height * (barPeak / -60f));
                        if (i % 2 == 0) startPoint++;
                        for (int j = startPoint; j < (int) (r.height * (barLevel / -60f)); j+= 2) {
                            g.drawLine(i, j, i, j);
                        }
                    }
                }
            }
            g.setColor(LAF.BLUELIGHT);
            if (meter.enabled) {
                // Hold markers are drawn only above -60 dB. The peak is a solid bar 2 pixels wide,
                // and the level is short dashes on every other row.
                if ((1 - (holdPeak / -60f)) > 0) {
                    g.fillRect((int) (r.width * (1 - holdPeak / -60f)), 0, 2, r.height);
                }
                if ((1 - (holdLevel / -60f)) > 0) {
                    for (int k = 0; k < r.height; k+= 2) {
                        g.drawLine((int) (r.width * (1 - holdLevel / -60f)), k, (int) (r.width * (1 - holdLevel / -60f)) + 1, k);
                    }
                }
            } else {
                // The +1 moves the vertical markers one pixel below the computed position.
                if ((holdPeak / -60f) < 1) g.fillRect(0, (int) (r.height * holdPeak / -60f) + 1, r.width, 2);
                if ((holdLevel / -60f) < 1)
                    for (int k = 0; k < r.width; k+= 2) {
                        g.drawLine(k, (int) (r.height * holdLevel / -60f) + 1, k, (int) (r.height * holdLevel / -60f) + 2);
                    }
            }
            
            // Reset to -60 so a repaint without fresh values shows an empty bar; both values must
            // be set before every repaint.
            barLevel = -60f;
            barPeak = -60f;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasingState);
        }
    }
    
    
    
}
