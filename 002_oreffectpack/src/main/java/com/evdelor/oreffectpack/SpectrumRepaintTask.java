package com.evdelor.oreffectpack;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * A {@link TimerTask} that repaints a spectrum monitor panel.  Before requesting a repaint it sizes the monitor's data buffer to the
 * current width of the panel.  The repaint is only requested while the panel is showing.
 */

public final class SpectrumRepaintTask extends TimerTask {
    /**
     * The {@link SpectrumMonitorPanel} that holds the spectrum display panel to be repainted.
     */
    final SpectrumMonitorPanel panel;


    /**
     * Creates a new {@code SpectrumRepaintTask} configured to operate on the specified {@link SpectrumMonitorPanel}.
     *
     * @param panel a {@link SpectrumMonitorPanel} containing a spectrum display panel to be updated
     */
    public SpectrumRepaintTask(final SpectrumMonitorPanel panel) {
        // Calling super() first leaves the TimerTask in its initial unscheduled state before the
        // panel is stored.
        super();

        // A null panel is rejected here, at construction, so run() on the timer thread never has
        // to deal with one.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }


    /**
     * Repaints the spectrum display panel after updating the size of the monitor's data buffer.  The repaint is skipped if the panel is not being
     * displayed, and it is always performed on the event dispatch thread.
     */
    @Override
    public final void run() {
        this.panel.monitor.active = true;

        // ensure data buffer is appropriately sized for panel
        this.panel.monitor.setBufferSize(this.panel.getBounds().width - 24);

        // repaint panel as long as it is being displayed (this is all performed on the event dispatch thread)
        if (this.panel.isShowing()) {
            final Runnable repaintRun = new RepaintRunnable2(this);
            // When already on the event dispatch thread, the repaint runs directly, because
            // SwingUtilities.invokeAndWait throws an Error if called from that thread.
            if (SwingUtilities.isEventDispatchThread()) {
                repaintRun.run();
            } else {
                try {
                    // This blocks the timer thread until the repaint request has run on the event
                    // dispatch thread.
                    SwingUtilities.invokeAndWait(repaintRun);
                } catch (final InvocationTargetException | InterruptedException ex) {
                    // ignored
                }
            }
        }
    }
}
