/*
 * Timer task that copies the limiter's four level and gain readings into the panel's meter and
 * repaints it on the Swing event thread, doing nothing more while the panel is not showing. It
 * sets limiter.ready on every run, showing or not.
 */
package com.evdelor.oreffectpack;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

// This class updates the level meters on a timer schedule.
public final class LimiterRefreshTask extends TimerTask 
{
   final LimiterPanel panel;
   
   // Constructs a LimiterRefreshTask.
   public LimiterRefreshTask(LimiterPanel panel)
   {
      this.panel = Objects.requireNonNull(panel);
   }
   
   @Override
   public final void run() 
   {
      panel.limiter.ready = true;
      
      if (panel.isShowing()) 
      {
         // Read level meters.
         float leftLevel;
         float rightLevel;
         float leftGain;
         float rightGain;
         
         // Each object's lock is held only while its own four values are copied, so the two locks
         // are never held at the same time.
         synchronized (panel.limiter) 
         {
            leftLevel = panel.limiter.leftLevelMeter.getLevel();
            rightLevel = panel.limiter.rightLevelMeter.getLevel();
            leftGain = panel.limiter.leftGainMeter.getLevel();
            rightGain = panel.limiter.rightGainMeter.getLevel();
         }
            
         // Update level meters.
         synchronized (panel.meter) 
         {
            panel.meter.setLeftLevel(leftLevel);
            panel.meter.setRightLevel(rightLevel);
            panel.meter.setLeftGain(leftGain);
            panel.meter.setRightGain(rightGain);
         }
         
         Runnable meterRepaintTask = new MeterRepaintTask(this);

         // invokeAndWait throws when called on the event thread, so the repaint runs directly
         // there; a failed or interrupted wait just ends this run.
         if (SwingUtilities.isEventDispatchThread())
            meterRepaintTask.run();
         else try
         {  
            SwingUtilities.invokeAndWait(meterRepaintTask);
         }
         catch (InvocationTargetException ite) 
         { 
            return; 
         }
         catch (InterruptedException ie) 
         { 
            return; 
         }
      }
   }
}
