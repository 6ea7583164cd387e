/*
 * Draws a SpectrumMonitor's per-column levels as vertical bars from -60 to 0 dB, with frequency
 * labels below and dB labels in a 24-pixel left margin. The panel listens to the monitor. Being
 * added to a window marks the monitor active and sets its column count to the width minus 24;
 * removal deactivates it, and resizing updates the count. Start and stop events create or cancel a
 * timer that repaints every 100 ms. An overlay component fills the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.font.LineMetrics;
import java.util.Timer;

import javax.sound.sampled.AudioFormat;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Panel that draws the levels collected by a SpectrumMonitor
 */

@SuppressWarnings("serial")
public class SpectrumMonitorPanel extends JPanel implements EffectPanelInterface, SpectrumListener, ComponentListener, AncestorListener {
    SpectrumMonitor monitor;
    /**
     * Created when playback runs while the panel is shown, and cancelled and set to null on a stop
     * or on removal.
     */
    private Timer refreshTimer;
    SpectrumCursorOverlay display;
    public static Font labelFont = new Font("Arial", Font.PLAIN, 9);

    /**
     * Constructor
     * @param effect - spectrum effect to display
     */
    public SpectrumMonitorPanel(SpectrumMonitor effect, AudioFormat format) {
        super();
        setBackground(LAF.BACKGROUNDDARK);
        setPreferredSize(new Dimension(400,250));
        monitor = effect;
        monitor.listeners.add(SpectrumListener.class,this);
        updateData();
        refreshTimer = null;
        addAncestorListener(this);

        addComponentListener(this);
        SpectrumMonitorPanel panel = this;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);

        // Weights of 1 in both directions with BOTH fill make the overlay cover the whole panel.
        display = new SpectrumCursorOverlay(this);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        layout.setConstraints(display, constraints);
        panel.add(display);

        addMouseMotionListener(new SpectrumMouseTracker(this));
    }

    @Override
    public void paintComponent(Graphics base) {
        super.paintComponent(base);
        Rectangle bounds = getBounds();
        base.setColor(LAF.BACKGROUNDDARK);
        base.fillRect(0,0,bounds.width,bounds.height);
        Graphics2D display = (Graphics2D)base;
        Object cachedHint = display.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        display.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

        // Pixel x from 25 to the width reads monitor column x-24, so x=25 shows column 1. Nothing
        // is drawn while the monitor is stopped, which leaves only the axes.
        for(int index = 25; index <= bounds.width && monitor.playing; index++) {
            double leftLevel = monitor.getLeftLevel(index - 24);
            double rightLevel = monitor.getRightLevel(index - 24);

            double level;
            if(monitor.channelMode == SpectrumMonitor.STEREO) {
                level = (leftLevel / 2.0) + (rightLevel / 2.0);
            } else {
                if(monitor.channelMode == SpectrumMonitor.LEFT) {
                    level = leftLevel;
                } else {
                    level = rightLevel;
                }
            }
            level = Math.max(0.0, level);

            double dBLevel;

            // Levels become decibels clamped to -60..0: 0.1 gives -20 dB, 0.001 or less gives -60,
            // and 1 or more gives 0. A level of 0 gives -60 without calling log10.
            if (level > 0.0) {
                dBLevel = Math.min(0.0, Math.max(-60.0, (20.0 * Math.log10(level))));
            } else {
                dBLevel = -60.0;
            }
            // With plot height h = height-16, a dB value maps to y = h*(-dB)/60 from the top. For
            // h=240, 0 dB gives 0, -20 gives 80 and -60 gives 240.
            double dBLevelScaled = (bounds.height - 16) - (((bounds.height - 16) * (-60.0 - dBLevel)) / -60.0);

            // Each bar runs from that y down to h-2 in one-pixel lines, shading from red at the
            // top to green at the bottom with integer arithmetic: h=240 and y=80 give red 170 and
            // green 85.
            for (int y = (int) dBLevelScaled; y < (bounds.height - 16) - 1; y++) {
                float red = 255 - ((y * 255) / (bounds.height - 16));
                float green = 255 - ((((bounds.height - 16) - y) * 255) / (bounds.height - 16));
                base.setColor(new Color((int) red, (int) green, 0));
                base.drawLine(index, y, index, y + 1);
            }
        }
        base.setColor(LAF.GRID);
        base.setFont(LAF.SMALLFONT);
        // The axes meet at (24, h), matching the margin subtracted from the monitor's column
        // count.
        base.drawLine(24,bounds.height-16,bounds.width,bounds.height-16);
        base.drawLine(24,0,24,bounds.height-16);
        double lastTextVal = 0.0;
        for(int index = 0; index < 6; index++) {
            // Six labels sit at 20*1100^(i/5) Hz, brought to whole tens through Round.round: 20 at
            // the left edge, about 1340 at i=3, and 22000 at the right. Only the first value of
            // 1000 or more carries the kHz unit; later ones show whole kilohertz.
            double textVal = 20.0 * Math.pow(1100.0, index /5.0f);
            textVal = Round.round(textVal/10, 0);
            textVal*=10;
            String text;
            if(index == 0) {
                text = Integer.toString((int)textVal) + " Hz";
            } else {
                if(textVal < 1000.0) {
                    text = Integer.toString((int) textVal);
                } else {
                    if(textVal >= 1000.0 && lastTextVal < 1000.0) {
                        text = Integer.toString((int) (textVal / 1000.0)) + " kHz";
                    } else {
                        text = Integer.toString((int) (textVal / 1000.0));
                    }
                }
            }
            lastTextVal = textVal;
            int width = (int)base.getFontMetrics().getStringBounds(text, base).getWidth();
            // The last label is right-aligned so it ends at the panel edge; the others are centred
            // on their tick.
            if(index == 5) {
                base.drawString(text, (int) (24.0f + (((bounds.width - 24) * index) / 5.0f) - width), bounds.height - 2);
            } else {
                base.drawString(text, (int)(24.0f+(((bounds.width-24)*index)/5.0f)-(width/2.0f)), bounds.height-2);
            }
            base.drawLine((int)(24.0f+(((bounds.width-24)*index)/5.0f)), bounds.height-16, (int)(24.0f+(((bounds.width-24)*index)/5.0f)), bounds.height-16+2);
        }

        // The text height and the part of a line below the baseline (line height minus ascent) of
        // a sample string are measured to place the dB labels vertically.
        int height = (int)base.getFontMetrics().getStringBounds(new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), base).getHeight();
        LineMetrics lineMetrics = base.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(),base);
        int yOffset = (int)(lineMetrics.getHeight() - lineMetrics.getAscent());
        for(int index = 0; index < 4; index++) {
            String text;
            switch(index) {
                case 0: text = "0 dB"; break;
                case 1: text = "-20"; break;
                case 2: text = "-40"; break;
                case 3: text = "-60"; break;
                default: text = "0 dB"; break;
            }
            int width = (int)base.getFontMetrics().getStringBounds(text, base).getWidth();
            // Ticks at y = h*i/3 match the dB mapping, since -20 dB maps to h/3. The top label
            // drops by roughly its ascent to stay inside the panel, and the others by half of that
            // to sit centred on their tick.
            if(index == 0) {
                base.drawString(text, 24-width-4, (int) (((bounds.height - 16) * index) / 3.0f) + (height - yOffset));
            } else {
                base.drawString(text, 24-width-4, (int) (((bounds.height - 16) * index) / 3.0f) + (height - yOffset) / 2);
            }
            base.drawLine(22,(int)(((bounds.height-16)*index)/3.0f),24,(int)(((bounds.height-16)*index)/3.0f));
        }
        // Restoring the antialiasing hint returns the shared Graphics to the state it was passed
        // in.
        display.setRenderingHint(RenderingHints.KEY_ANTIALIASING,cachedHint);
    }

    /**
     * Assign spectrum effect to display
     * @param effect - spectrum effect to display
     */
    @Override
    public void setEffect(EffectInterface effect) {
        // A null or non-monitor effect is ignored, and the current monitor is kept.
        if(effect == null) {
            return;
        }
        if(!(effect instanceof SpectrumMonitor)) {
            return;
        }
        monitor.listeners.remove(SpectrumListener.class,this);
        // The new monitor takes over the on-screen state and width, so its start and stop events
        // drive the repaint timer; the old one stops its analysis.
        boolean shown = monitor.active;
        monitor.active = false;
        this.monitor = (SpectrumMonitor) effect;
        monitor.listeners.add(SpectrumListener.class,this);
        if(shown) {
            monitor.setBufferSize(getBounds().width-24);
            monitor.active = true;
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        // The 24-pixel margin holds the dB labels. The timer starts here only if playback is
        // already running; otherwise onChange starts it on the next start event.
        monitor.setBufferSize(getBounds().width-24);
        monitor.active = true;
        if(monitor.playing) {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new SpectrumRepaintTask(this), 0, 100);
        }
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        // Marking the monitor inactive makes apply skip its work while the panel is not shown.
        monitor.active = false;
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {

    }

    @Override
    public final void onChange() {
        // A start while shown begins repainting at once and then every 100 ms. A stop, or an event
        // while hidden, cancels the timer and repaints once so the bars disappear, since painting
        // draws bars only while playing.
        if(monitor.playing && monitor.active) {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new SpectrumRepaintTask(this), 0, 100);
        } else {
            if(refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            repaint();
        }
    }

    @Override
    public void enableControls(boolean enable) {

    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Keeps the monitor's column count equal to the width plotted right of the margin.
        monitor.setBufferSize(getBounds().width-24);
    }

    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentShown(ComponentEvent e) {

    }

    @Override
    public void componentHidden(ComponentEvent e) {

    }
}
