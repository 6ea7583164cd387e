/*
 * Applies the text of one multitap delay field to the delay, as a queued task that shares the
 * panel's pendingUpdates counter with every other queued commit. Only a run that finds the count
 * at one or below parses the text, so a burst of edits applies once. Unparsable text sends focus
 * back to the field. A parsed value is range-checked for its field, scaled, and passed to the
 * matching setter with false, followed by refreshAndWait. suppressUpdates is set for the duration.
 * Each path through run lowers pendingUpdates by exactly one.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class MultitapFieldCommitTask implements Runnable {
   
   MultitapFieldCommitTask(MultitapDelayPanel panel, JTextField field) {
      super();
      this.field = field;
      Objects.requireNonNull(panel);
      this.panel = panel;
   }
   
   public final void run() {
      // Only the last of several queued commits applies the field's text
      if (panel.pendingUpdates > 1) {
         // With a count of 3, this run lowers it to 2 and returns. Only a later run that sees 1
         // goes on to parse.
         panel.pendingUpdates--;
         return;
      }
      
      float newValue;
      try {
         newValue = Float.parseFloat(Round.nonnumber(field.getText()));
      }
      catch (NumberFormatException nfe) {
         // Focus is requested on a later event-queue pass so the user can correct the text. No
         // delay value changes.
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               field.grabFocus();
            }
         });
         panel.pendingUpdates--;
         return;
      }
      
      // suppressUpdates is set to true before the matching setter and refresh run, and is cleared
      // only after the whole branch chain.
      panel.suppressUpdates = true;
      // A value outside its field's range, or a field that matches none of these branches, changes
      // nothing.
      if (field == panel.feedbackField) {
         if (newValue >= 0F && newValue <= 100F) {
            // The int cast truncates, so 42.9 becomes a feedback of 42.
            panel.delay.setFeedback((int) newValue, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.tap1TimeField) {
         if (newValue >= 0F && newValue <= 1000F) {
            // Tap times from 0 to 1000 are divided by 1000, so 250 is passed as 0.25.
            panel.delay.setTap1Time(newValue / 1000, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.tap2TimeField) {
         if (newValue >= 0F && newValue <= 1000F) {
            panel.delay.setTap2Time(newValue / 1000, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.tap1LevelField) {
         if (newValue >= 0F && newValue <= 100F) {
            // Levels entered from 0 to 100 are divided by 100, so 40 is passed as 0.4.
            panel.delay.setTap1Level(newValue / 100, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.tap2LevelField) {
         if (newValue >= 0F && newValue <= 100F) {
            panel.delay.setTap2Level(newValue / 100, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.tap1RepeatField) {
         if (newValue >= 0F && newValue <= 20F) {
            // Repeat counts accept 0 to 20 and are truncated, so 3.7 becomes 3.
            panel.delay.setTap1Repetitions((int) newValue, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.tap2RepeatField) {
         if (newValue >= 0F && newValue <= 20F) {
            panel.delay.setTap2Repetitions((int) newValue, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.firstLevelField) {
         if (newValue >= 0F && newValue <= 1000F) {
            // This writes to whichever tap delay.currentTap selects. The first and second levels
            // take 0 to 1000 and map onto the 0 to 1 range that MultitapTapGains clamps to.
            panel.delay.getTap(panel.delay.currentTap).setFirstLevel(newValue / 1000, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.secondLevelField) {
         if (newValue >= 0F && newValue <= 1000F) {
            panel.delay.getTap(panel.delay.currentTap).setSecondLevel(newValue / 1000, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.thirdLevelField) {
         if (newValue >= 0F && newValue <= 100F) {
            panel.delay.getTap(panel.delay.currentTap).setThirdLevel(newValue / 100, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.fourthLevelField) {
         if (newValue >= 0F && newValue <= 100F) {
            panel.delay.getTap(panel.delay.currentTap).setFourthLevel(newValue / 100, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.fifthLevelField) {
         if (newValue >= 0F && newValue <= 100F) {
            panel.delay.getTap(panel.delay.currentTap).setFifthLevel(newValue / 100, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.sixthLevelField) {
         if (newValue >= 0F && newValue <= 100F) {
            panel.delay.getTap(panel.delay.currentTap).setSixthLevel(newValue / 100, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.dryMixField) {
         if (newValue >= 0F && newValue <= 100F) {
            panel.delay.setDryMix(newValue / 100, false);
            panel.refreshAndWait();
         }
      }
      else if (field == panel.wetMixField) {
         if (newValue >= 0F && newValue <= 100F) {
            panel.delay.setWetMix(newValue / 100, false);
            panel.refreshAndWait();
         }
      }
      
      // Only the normal path reaches here. The early returns above decrement the counter without
      // touching suppressUpdates.
      panel.suppressUpdates = false;
      panel.pendingUpdates--;
   }
   
   /**
    * The field to read, compared by identity against the panel's fields.
    */
   private JTextField field;
   
   private MultitapDelayPanel panel;
}
