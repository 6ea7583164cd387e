/*
 * Draws a PhaseOscilloscope's kept sample pairs as a Lissajous figure and runs a refresh timer
 * while playback is on and the panel is showing. The panel listens both to the oscilloscope, whose
 * start and stop events call onChanged, and to its own ancestor events. These start a
 * java.util.Timer that runs a PhaseOscilloscopeRefreshTask every 50 ms, or cancel it. Each paint
 * copies the handed-over pairs from the oscilloscope under its lock and joins them with line
 * segments.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.laf.LAF;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Timer;

import javax.sound.sampled.AudioFormat;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Panel that draws the pairs kept by a PhaseOscilloscope as a Lissajous figure: left to the
 * right, right upwards. Equal channels draw the rising diagonal, opposite channels the falling
 * one.
 */
@SuppressWarnings("serial")
public class PhaseOscilloscopePanel extends JPanel implements EffectPanelInterface, OscilloscopeListener, AncestorListener {
    PhaseOscilloscope oscilloscope;
    /**
     * Advanced by 0.05 on every tick of the refresh task.
     */
    double phase;
    private Timer refreshTimer;
    /**
     * Reused on every paint as the destination of getPairs, which copies PAIRS entries into each
     * array.
     */
    private final float[] left = new float[PhaseOscilloscope.PAIRS];
    private final float[] right = new float[PhaseOscilloscope.PAIRS];

    /**
     * Constructor
     * @param effect - oscilloscope to display
     */
    public PhaseOscilloscopePanel(PhaseOscilloscope effect, AudioFormat format) {
        super();
        setBackground(LAF.BACKGROUNDDARK);
        setPreferredSize(new Dimension(250, 250));
        oscilloscope = effect;
        // Registers on the oscilloscope so its start and stop events drive the refresh timer.
        oscilloscope.listeners.add(OscilloscopeListener.class, this);
        phase = 0.0;
        refreshTimer = null;
        addAncestorListener(this);
    }

    @Override
    public void paintComponent(Graphics base) {
        super.paintComponent(base);
        Rectangle bounds = getBounds();
        Graphics2D display = (Graphics2D) base;
        Object cachedHint = display.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        display.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Full scale fills the square of the shorter side. With size 200, a left value of 0.5
        // lands 50 px right of centre and a right value of 0.5 lands 50 px above it, because
        // screen y grows downwards.
        int size = Math.min(bounds.width, bounds.height);
        int centerX = bounds.width / 2;
        int centerY = bounds.height / 2;
        base.setColor(LAF.GRID);
        base.drawLine(centerX - size / 2, centerY, centerX + size / 2, centerY);
        base.drawLine(centerX, centerY - size / 2, centerX, centerY + size / 2);
        oscilloscope.getPairs(left, right);
        base.setColor(LAF.BLUELIGHT);
        // The figure starts at the oldest pair. After a new play every pair is zero, so all
        // segments collapse to a dot at the centre.
        int lastX = centerX + (int) (left[0] * size / 2);
        int lastY = centerY - (int) (right[0] * size / 2);
        for (int index = 1; index < left.length; index++) {
            int x = centerX + (int) (left[index] * size / 2);
            int y = centerY - (int) (right[index] * size / 2);
            base.drawLine(lastX, lastY, x, y);
            lastX = x;
            lastY = y;
        }
        // Restores the caller's antialiasing hint so painting after this component is unaffected.
        display.setRenderingHint(RenderingHints.KEY_ANTIALIASING, cachedHint);
    }

    private void startTimer() {
        // Cancelling first keeps at most one timer running when a start event and ancestorAdded
        // both arrive.
        stopTimer();
        refreshTimer = new Timer();
        // The first run happens at once and then every 50 ms, about 20 refreshes per second, on
        // the timer's own thread.
        refreshTimer.scheduleAtFixedRate(new PhaseOscilloscopeRefreshTask(this), 0, 50);
    }

    private void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void setEffect(EffectInterface effect) {
        if (effect == null) {
            return;
        }
        if (!(effect instanceof PhaseOscilloscope)) {
            return;
        }
        // Moves the listener registration to the new oscilloscope; onChanged then starts or stops
        // the timer to match its playing state.
        this.oscilloscope.listeners.remove(OscilloscopeListener.class, this);
        this.oscilloscope = (PhaseOscilloscope) effect;
        this.oscilloscope.listeners.add(OscilloscopeListener.class, this);
        onChanged();
    }

    @Override
    public void updateData() {

    }

    @Override
    public void enableControls(boolean enable) {

    }

    /**
     * Called on the oscilloscope's start and stop events.
     */
    @Override
    public final void onChanged() {
        // When the oscilloscope is playing but the panel is not showing, the timer is left as it
        // is; ancestorAdded starts it once the panel is added.
        if (oscilloscope.playing && isShowing()) {
            startTimer();
        } else if (!oscilloscope.playing) {
            stopTimer();
            // One more paint after stopping shows the last pairs that were handed over.
            repaint();
        }
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        // If playback is already running, no start event will come, so the timer starts here.
        if (oscilloscope.playing) {
            startTimer();
        }
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        stopTimer();
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {

    }
}
