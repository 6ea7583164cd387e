package com.evdelor.oreffectpack;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**************************************************************************************************/

/**
 * This task sets the enabled flag of the equalizer and then, on the event dispatch thread,
 * repaints the panel display if the panel is showing.
 */
public final class RepaintTask extends TimerTask {
  /**
   * The panel is kept to reach both its equalizer and its display each time the task runs.
   */
  final DynamicEqualizerPanel panel;    /* the panel which painting will be triggered for */

  /**************************************************************************************************/

  /**
   * Creates a new repaint task.
   * @param panel  the panel to repaint if showing
   */
  public RepaintTask(DynamicEqualizerPanel panel) {
    super();
    // A null panel fails here at construction instead of later on the timer thread.
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  /**************************************************************************************************/

  @Override
  public final void run() {
    // This is set before the repaint attempt and stays set even if the repaint below fails or is
    // interrupted.
    panel.equalizer.enabled = true;
    Runnable repaintRunnable = new RepaintRunnable(this);
    // invokeAndWait throws an Error if called from the event dispatch thread, so there the
    // runnable runs directly.
    if (SwingUtilities.isEventDispatchThread()) {
      repaintRunnable.run();
    } else {
      try {
        // This blocks the timer thread until the runnable has finished. An interruption or an
        // exception in the runnable just ends this run.
        SwingUtilities.invokeAndWait(repaintRunnable);
      } catch (final InvocationTargetException ex) {
        //ignore
        return;
      } catch (final InterruptedException ex) {
        //ignore
        return;
      }
    }
  }
}

/**************************************************************************************************/
