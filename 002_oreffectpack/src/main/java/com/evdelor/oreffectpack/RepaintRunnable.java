package com.evdelor.oreffectpack;

import java.util.Objects;

/**************************************************************************************************/

/**
 * This runnable repaints the UI if still being displayed.
 */
final class RepaintRunnable implements Runnable {
  /**
   * The runnable keeps the task rather than the panel and reaches the panel through it.
   */
  private RepaintTask task;

  /**************************************************************************************************/

  RepaintRunnable(RepaintTask task) {
    Objects.requireNonNull(task);
    this.task = task;
  }

  /**************************************************************************************************/

  @Override
  public final void run() {
    // This is checked on the event dispatch thread. A hidden panel is skipped, so a late timer run
    // does nothing.
    if (task.panel.isShowing()) {
      task.panel.display.repaint();  //if visible, repaint on GUI event thread
    }
  }
}

/**************************************************************************************************/
