/*
 * Must run off the Swing event thread to parse a typed filter value and apply it. Invalid text
 * sends focus back to the field, a frequency-field value in 20..20000 goes to the effect and the
 * panel is refreshed on the event thread, and pendingValidations is decremented on every path.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// This class is used to validate the user input to the text fields in a LowPassFilterPanel.
final class LowPassFilterTextApplyTask implements Runnable
{
   private LowPassFilterPanel panel;
   private JTextField field;
   
   // Constructs a LowPassFilterTextApplyTask.
   LowPassFilterTextApplyTask(LowPassFilterPanel panel, JTextField field)
   {
      this.field = field;
      this.panel = Objects.requireNonNull(panel);
   }
   
   // This method is used to validate the field contents.
   @Override
   public final void run()
   {
      // When several validations are queued, each but the last only decrements the count and
      // returns, so just the latest text is applied.
      if (panel.pendingValidations > 1)
      {
         panel.pendingValidations--;
         return;
      }
      float value = 0f;
      
      try
      {  
         value = Float.parseFloat(Round.nonnumber(field.getText()));
      }
      catch (NumberFormatException e)
      {
         SwingUtilities.invokeLater(new Runnable()
         {
            @Override
            public void run()
            {
               field.grabFocus();
            }
         });
         panel.pendingValidations--;
         return;
      }
      
      panel.suppressTextEvents = true;
      
      if ((field == panel.frequencyField) && (value >= 20f) && (value <= 20000f))
      {
         panel.effect.setFrequency(value, false);
         LowPassFilterPanel threadPanel = panel;
         
         try
         {  
            // invokeAndWait throws if called on the event thread, which is why this task must run
            // on another thread.
            SwingUtilities.invokeAndWait(new LowPassFilterUpdateTask(threadPanel));
         }
         catch (InvocationTargetException ite) 
         { 
            ite.printStackTrace();
         }
         catch (InterruptedException ie) 
         { 
            Thread.currentThread().interrupt();
         }
      }
      
      panel.suppressTextEvents = false;
      panel.pendingValidations--;
   }
}
