package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Four meter bars: left and right level, then left and right gain, in dB from -60 (empty) to 0
 * (full). The refresh task sets the values and repaints.
 */
final class LevelGainMeter extends JPanel {

    private float leftLevel = -60f;
    private float rightLevel = -60f;
    private float leftGain = -60f;
    private float rightGain = -60f;

    LevelGainMeter() {
        super();
        setPreferredSize(new Dimension(60, 120));
    }

    public final void setLeftLevel(float value) {
        this.leftLevel = value;
    }

    public final void setRightLevel(float value) {
        this.rightLevel = value;
    }

    public final void setLeftGain(float value) {
        this.leftGain = value;
    }

    public final void setRightGain(float value) {
        this.rightGain = value;
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);

        Rectangle r = this.getBounds();
        g.setColor(LAF.BACKGROUNDDARK);
        g.fillRect(0, 0, r.width, r.height);

        // Levels in light blue, gains in a darker blue; a bar is as high as its dB value above -60.
        float[] values = { leftLevel, rightLevel, leftGain, rightGain };
        int width = r.width / values.length;
        for (int i = 0; i < values.length; i++) {
            float dB = Math.max(-60f, Math.min(0f, values[i]));
            int height = (int) (r.height * (1 - dB / -60f));
            g.setColor(i < 2 ? LAF.BLUELIGHT : LAF.BLUELIGHT.darker());
            g.fillRect(i * width + 1, r.height - height, width - 2, height);
        }
    }
}
