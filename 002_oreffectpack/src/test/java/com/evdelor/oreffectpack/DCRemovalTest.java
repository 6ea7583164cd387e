/*
 * Tests the DC removal effect: run() drives it as the host would and measures each channel's mean
 * and the tone's RMS. The tests check that an offset is removed while the tone keeps its level,
 * also when automation lengthens the average during play. Other tests cover setter clamping with
 * the undo event firing while the old value is still in place, key actions and the field commit
 * task on the panel, and a save and read round trip.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

class DCRemovalTest {

   /**
    * Runs the model as the host does (stereo 44.1 kHz, blocks of 4096 frames, selection from 0 to
    * the end) over a 1010 Hz tone on a constant offset, and returns the mean and the tone's RMS of
    * the left and right output over the last second.
    */
   static double[] run(DCRemoval dc, double offset, double amplitude) {
      int rate = 44100, frames = 2 * rate;
      int[] all = new int[frames * 2];
      for(int f = 0; f < frames; f++) {
         double v = offset + amplitude * Math.sin(2 * Math.PI * 1010 * f / rate);
         // The value is scaled to 16 bits and shifted into the top of the int, so full scale 1
         // maps to about 2^31.
         all[2 * f] = all[2 * f + 1] = (int)(v * 32767) << 16;
      }
      dc.startPlay();
      for(int start = 0; start < frames; start += 4096) {
         int n = Math.min(4096, frames - start);
         int[] block = new int[n * 2];
         System.arraycopy(all, start * 2, block, 0, n * 2);
         // The second array is a copy of the block as it came in.
         dc.apply(block, block.clone(), 2, 0, rate, (double)start / rate, 0, 2.0);
         System.arraycopy(block, 0, all, start * 2, n * 2);
      }
      dc.stopPlay();
      double[] r = new double[4];
      for(int ch = 0; ch < 2; ch++) {
         double sum = 0, sq = 0;
         int n = 0;
         // The window runs from frame 44100 to 83790, leaving out the first second and the last
         // 4410 frames (0.1 s).
         for(int f = rate; f < frames - rate / 10; f++) {
            // Dividing by 2^31 puts full scale at 1.
            double v = all[2 * f + ch] / 2147483648.0;
            sum += v;
            sq += v * v;
            n++;
         }
         r[2 * ch] = sum / n;
         // RMS around the mean, sqrt(E[v²] - mean²), measures the tone alone; a 0.5 sine gives 0.5
         // / √2 ≈ 0.354.
         r[2 * ch + 1] = Math.sqrt(sq / n - r[2 * ch] * r[2 * ch]);
      }
      return r;
   }

   @Test
   void toneOnAnOffsetComesOutCentredWithItsLevel() {
      DCRemoval dc = new DCRemoval();
      // Both values are set to 50 without undo; the input sits 0.2 above zero with a 0.5 tone,
      // peaking at 0.7.
      dc.setFirstValue(50, false);
      dc.setSecondValue(50, false);
      double[] r = run(dc, 0.2, 0.5);
      for(int ch = 0; ch < 2; ch++) {
         assertEquals(0.0, r[2 * ch], 0.005, "mean");
         assertEquals(0.5 / Math.sqrt(2), r[2 * ch + 1], 0.005, "tone level");
      }
   }

   @Test
   void averageLengthenedWhilePlayingLeavesNoOffset() {
      DCRemoval dc = new DCRemoval();
      // Half a second into play the average goes from 10 to 110 ms (over 10 ms).
      dc.getAutomation(1).set(1, new AutomationPoint(0.5f, 0f));
      // Point 1 moves to 0.5 s at 0 and the new point at 0.51 s holds 100/110, so the change is
      // done well before the window that run() measures from 1 s.
      dc.getAutomation(1).add(new AutomationPoint(0.51f, 100 / 110f));
      dc.getAutomation(1).setIsActive(true, false);
      // Only the left mean is checked, index 0 of run's result.
      assertEquals(0.0, run(dc, 0.3, 0.2)[0], 0.005);
   }

   @Test
   void settersClampAndFireUndoWithTheOldValueInPlace() {
      DCRemoval dc = new DCRemoval();
      List<Float> seen = new ArrayList<Float>();
      // The listener reads firstValue when the undo event fires.
      dc.addUndoListener(e -> seen.add(dc.firstValue));
      // 300 is held at 200, and the listener sees 25, the value before the call.
      dc.setFirstValue(300, true);
      // 5 rises to the 10 minimum; the later 500 drops to the 110 maximum.
      dc.setSecondValue(5, false);
      assertEquals(200f, dc.firstValue);
      assertEquals(10f, dc.secondValue);
      assertEquals(List.of(25f), seen);
      dc.setSecondValue(500, false);
      assertEquals(110f, dc.secondValue);
   }

   @Test
   void keyActionsAndFieldCommitChangeTheModelThroughThePanel() throws Exception {
      DCRemoval dc = new DCRemoval();
      DCRemovalPanel panel = new DCRemovalPanel(dc, new AudioFormat(44100, 16, 2, true, false));
      // Actions are fetched by name from the action maps and run without key events: up adds 1 to
      // 25, then pageDown on the slider takes 26 to 16.
      panel.cutoffField.getActionMap().get("up").actionPerformed(null);
      assertEquals(26f, dc.firstValue);
      panel.cutoffSlider.getActionMap().get("pageDown").actionPerformed(null);
      assertEquals(16f, dc.firstValue);
      // The amount field and the frequency slider both edit secondValue: pageUp gives 20, then
      // down gives 19, and the slider follows.
      panel.amountField.getActionMap().get("pageUp").actionPerformed(null);
      assertEquals(20f, dc.secondValue);
      panel.frequencySlider.getActionMap().get("down").actionPerformed(null);
      assertEquals(19f, dc.secondValue);
      assertEquals(19, panel.frequencySlider.getValue());

      panel.amountField.setText("75");
      // ticks = 1 marks one pending edit; the commit task is expected to apply 75 to secondValue
      // only, leaving firstValue at 16, and bring ticks back to 0.
      panel.ticks = 1;
      new DCFieldCommitTask(panel, panel.amountField).run();
      assertEquals(75f, dc.secondValue);
      assertEquals(75, panel.frequencySlider.getValue());
      assertEquals(16f, dc.firstValue);
      assertEquals(0, panel.ticks);
   }

   @Test
   void saveReadRoundTripKeepsValuesAndAutomations() throws Exception {
      DCRemoval dc = new DCRemoval();
      dc.setFirstValue(120, false);
      dc.setSecondValue(70, false);
      Automation a = dc.getAutomation(1);
      // Point 1 of automation 1 moves to 2 s at 0.5; after the round trip values are compared at 1
      // s, between points, and at 2 s, on the moved point.
      a.set(1, new AutomationPoint(2f, 0.5f));
      a.setIsActive(true, false);
      // The settings go to a temporary file that is removed when the JVM exits.
      File file = File.createTempFile("dcremoval", ".settings");
      file.deleteOnExit();
      try(UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file))) {
         dc.save(out);
      }
      DCRemoval copy = new DCRemoval();
      try(UndoInputStream in = new UndoInputStream(new FileInputStream(file))) {
         copy.read(in);
      }
      assertEquals(120f, copy.firstValue);
      assertEquals(70f, copy.secondValue);
      assertEquals(true, copy.getAutomation(1).getIsActive());
      assertEquals(a.getValueAt(1.0), copy.getAutomation(1).getValueAt(1.0));
      assertEquals(a.getValueAt(2.0), copy.getAutomation(1).getValueAt(2.0));
   }
}
