package com.evdelor.oreffectpack;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * A timer task to update the oscilloscope panel.
 * 
 * @see PhaseOscilloscope
 *
 */
public final class PhaseOscilloscopeRefreshTask extends TimerTask {
    /**
     * Read by PhaseOscilloscopeRepaintRunnable to repaint. It is set once, in the constructor.
     */
    final PhaseOscilloscopePanel panel;

    /**
     * The default constructor.
     * 
     * @param sameOscilloscope the panel that contains the oscilloscope
     * @throws NullPointerException if the argument is {@code null}
     */
    public PhaseOscilloscopeRefreshTask(PhaseOscilloscopePanel sameOscilloscope) {
        super();
        /*
         * Associate the timer task with the host panel.
         */
        Objects.requireNonNull(sameOscilloscope);
        panel = sameOscilloscope;
    }

    /** The implementation of the run() method. */
    @Override
    public final void run() {
        /*
         * Flag the oscilloscope for a refresh.
         */
        panel.oscilloscope.refreshRequested = true;
        /*
         * Repaint the panel if it is showing.
         */
        if (panel.isShowing() == true) {
            Runnable sameRunnable = new PhaseOscilloscopeRepaintRunnable(this);
            // invokeAndWait throws an Error when it is called on the event dispatch thread, so on
            // that thread the repaint runs directly instead.
            if (SwingUtilities.isEventDispatchThread() == true) {
                sameRunnable.run();
            } else {
                try {
                    // This blocks until the repaint has run, so the phase below advances after
                    // painting. If the wait fails, the phase still advances.
                    SwingUtilities.invokeAndWait(sameRunnable);
                } catch (InvocationTargetException | InterruptedException commonReason) {
                    /*
                     * Do nothing.
                     */
                }
            }
        }
        /*
         * Advance the phase.
         */
        panel.phase += 0.05000000074505806;
    }
}
