/*
 * Runnable that repaints the limiter panel's meter after the refresh task has copied new levels
 * into it.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class MeterRepaintTask implements Runnable
{
   private LimiterRefreshTask owner;

   // Constructs a MeterRepaintTask.
   MeterRepaintTask(LimiterRefreshTask owner)
   {
      this.owner = Objects.requireNonNull(owner);
   }
   
   @Override
   public final void run()
   {
      owner.panel.meter.repaint();
   }
}
