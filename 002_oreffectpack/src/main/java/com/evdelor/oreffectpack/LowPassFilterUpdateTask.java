/*
 * Wraps the panel's updateData in a Runnable so another thread can hand it to the Swing event
 * thread.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class LowPassFilterUpdateTask implements Runnable
{
   private LowPassFilterPanel panel;

   // Constructs a LowPassFilterUpdateTask.
   LowPassFilterUpdateTask(LowPassFilterPanel panel)
   {
      this.panel = Objects.requireNonNull(panel);
   }
   
   @Override
   public final void run()
   {
      panel.updateData();
   }
}
