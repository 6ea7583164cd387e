package com.evdelor.oreffectpack;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * TimerTask for refreshing meters
 */
public final class MeterRefreshTask extends TimerTask {

    /**
     * Construct a MeterRefreshTask
     *
     * @param panel The containing NoiseGatePanel object
     */
    public MeterRefreshTask(NoiseGatePanel panel) {
        super();
        // Ensure non-null panel reference
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    // The event handler
    public final void run() {
        // pending is set on every tick, including ticks where the panel is hidden and nothing is
        // read.
        panel.gate.pending = true;
        if (panel.isShowing()) {
            // pull in meter values from the model
            float lLeft, lRight, gLeft, gRight;

            // lock the model while we extract readings
            synchronized (panel.gate) {
                // All four readings are taken under one hold of the noiseGate monitor, so they
                // belong together for any writer that locks the same object.
                lLeft = panel.gate.levelMeterLeft.average();
                lRight = panel.gate.levelMeterRight.average();
                gLeft = panel.gate.gainMeterLeft.average();
                gRight = panel.gate.gainMeterRight.average();
            }

            // lock meter object and update values
            synchronized (panel.meter) {
                panel.meter.setLeftLevel(lLeft);
                panel.meter.setRightLevel(lRight);
                panel.meter.setLeftGain(gLeft);
                panel.meter.setRightGain(gRight);
            }

            // Repaint in EDT
            Runnable doRefresh = new MeterRefreshRepaintTask(this);

            if (SwingUtilities.isEventDispatchThread()) {
                // invokeAndWait may not be called from within the EDT
                doRefresh.run();
            } else {
                try {
                    // Blocks the timer thread until the repaint has run, so ticks cannot queue
                    // repaints faster than the EDT handles them. Failures are dropped and the next
                    // tick tries again.
                    SwingUtilities.invokeAndWait(doRefresh);
                } catch (InvocationTargetException | InterruptedException e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Reference to outer class
     */
    final NoiseGatePanel panel;
}
