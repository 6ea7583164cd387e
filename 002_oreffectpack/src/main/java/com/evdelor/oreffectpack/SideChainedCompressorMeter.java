package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Two horizontal bars, one per channel, from -60 dB at the left to 0 dB at the right. Each bar is
 * filled dark up to the side-chain input level and light up to the level after gain reduction, so
 * the dark span is the reduction.
 */
final class SideChainedCompressorMeter extends JPanel {
    // levels in dB
    private float inputOne = -60.0f;
    private float inputTwo = -60.0f;
    private float reductionOne = -60.0f;
    private float reductionTwo = -60.0f;

    SideChainedCompressorMeter() {
        super();
        setPreferredSize(new Dimension(130, 28));
    }

    public final void setInputOne(float value) {
        this.inputOne = value;
    }

    public final void setInputTwo(float value) {
        this.inputTwo = value;
    }

    public final void setReductionOne(float value) {
        this.reductionOne = value;
    }

    public final void setReductionTwo(float value) {
        this.reductionTwo = value;
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        synchronized (this) {
            Rectangle r = this.getBounds();
            g.setColor(LAF.BACKGROUNDDARK);
            g.fillRect(0, 0, r.width, r.height);
            int h = (r.height - 4) / 2;
            paintBar(g, 0, r.width, h, inputOne, reductionOne);
            paintBar(g, h + 4, r.width, h, inputTwo, reductionTwo);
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
