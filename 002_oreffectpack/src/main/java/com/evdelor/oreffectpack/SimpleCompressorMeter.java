package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Two horizontal bars, one per channel, from -60 dB at the left to 0 dB at the right. Each bar is
 * filled dark up to the input level and light up to the level after the gain change, so the dark
 * span is the reduction.
 */
final class SimpleCompressorMeter extends JPanel {
    // levels in dB
    private float inputLeft = -60.0f;
    private float inputRight = -60.0f;
    private float levelLeft = -60.0f;
    private float levelRight = -60.0f;

    SimpleCompressorMeter() {
        super();
        setPreferredSize(new Dimension(130, 28));
    }

    public final void setInputLeft(float value) {
        this.inputLeft = value;
    }

    public final void setInputRight(float value) {
        this.inputRight = value;
    }

    public final void setLevelLeft(float value) {
        this.levelLeft = value;
    }

    public final void setLevelRight(float value) {
        this.levelRight = value;
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        synchronized (this) {
            Rectangle r = this.getBounds();
            g.setColor(LAF.BACKGROUNDDARK);
            g.fillRect(0, 0, r.width, r.height);
            int h = (r.height - 4) / 2;
            paintBar(g, 0, r.width, h, inputLeft, levelLeft);
            paintBar(g, h + 4, r.width, h, inputRight, levelRight);
        }
    }

    /**
     * -60 dB or less draws nothing and 0 dB fills the width; -15 dB on 130 pixels gives 97.
     */
    private static void paintBar(Graphics g, int y, int width, int height, float input, float reduced) {
        g.setColor(LAF.BLUEDARK);
        g.fillRect(0, y, (int) (width * Math.max(0.0f, 1 - input / -60f)), height);
        g.setColor(LAF.BLUELIGHT);
        g.fillRect(0, y, (int) (width * Math.max(0.0f, 1 - Math.min(input, reduced) / -60f)), height);
    }
}
