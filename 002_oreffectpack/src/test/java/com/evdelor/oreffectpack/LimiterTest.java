/*
 * Runs a 1 kHz sine through the limiter in host-sized blocks. It checks that loud input is held at
 * the threshold plus the overshoot over the ratio, and that quiet input passes only delayed. It
 * also checks clamping in every setter, the undo event, the panel's key actions and field commit,
 * and a save and read round trip.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

class LimiterTest {

   /** A one-second 1 kHz stereo sine through the limiter as the host runs it, in 4096-frame blocks. */
   static int[] run(Limiter limiter, double amplitude) {
      int rate = 44100, frames = rate;
      int[] all = new int[frames * 2];
      for(int f = 0; f < frames; f++) {
         // Scales the sine to 16 bits and stores it in the top half of both channels' ints.
         all[2 * f] = all[2 * f + 1] = (int)(amplitude * 32767 * Math.sin(2 * Math.PI * 1000 * f / rate)) << 16;
      }
      limiter.startPlay();
      for(int start = 0; start < frames; start += 4096) {
         int n = Math.min(4096, frames - start);
         int[] block = new int[n * 2];
         System.arraycopy(all, start * 2, block, 0, n * 2);
         limiter.apply(block, block.clone(), 2, 0, rate, (double)start / rate, 0, 1.0);
         System.arraycopy(block, 0, all, start * 2, n * 2);
      }
      limiter.stopPlay();
      return all;
   }

   @Test
   void loudInputIsHeldAtTheThresholdAndQuietInputPasses() {
      Limiter limiter = new Limiter();
      limiter.setThreshold(-3, false);
      limiter.setRatio(20, false);
      limiter.setAttack(0, false);
      // Past the 50 ms fade-in and before the fade-out: a 0 dB input comes out at the threshold
      // plus the 3 dB overshoot divided by the ratio.
      int[] out = run(limiter, 1.0);
      double peak = 0;
      // Frames 4410 to 39690 are 0.1 s to 0.9 s, clear of both fades.
      for(int i = 2 * 4410; i < 2 * 39690; i++) {
         // Dividing by 2^31 turns the int into a fraction of full scale.
         peak = Math.max(peak, Math.abs(out[i] / 2147483648.0));
      }
      // -3 + 3 / 20 = -2.85 dB.
      assertEquals(-3 + 3 / 20.0, 20 * Math.log10(peak), 0.02);

      // A quiet input comes out unchanged, 101 frames late.
      out = run(limiter, 0.3);
      for(int f = 4410; f < 39690; f++) {
         // The expected sample is the input from 101 frames earlier. It is compared in 16-bit
         // units, within one step.
         double in = 0.3 * 32767 * Math.sin(2 * Math.PI * 1000 * (f - 101) / 44100.0);
         assertEquals(in, out[2 * f] >> 16, 1.0);
         assertEquals(in, out[2 * f + 1] >> 16, 1.0);
      }
   }

   @Test
   void settersClampAndFireUndoWithTheOldValueInPlace() {
      Limiter limiter = new Limiter();
      List<Float> seen = new ArrayList<Float>();
      // Reads the release while the event fires.
      limiter.addUndoListener(e -> seen.add(limiter.release));
      limiter.setRelease(0.9f, true);
      limiter.setThreshold(-9, false);
      limiter.setAttack(-1, false);
      limiter.setLookahead(20, false);
      limiter.setRatio(5, false);
      // The test expects these clamps: release 0.9 down to 0.5, threshold -9 up to -5, attack -1
      // up to 0, lookahead 20 down to 10, and ratio 5 up to 10.
      assertEquals(0.5f, limiter.release);
      assertEquals(-5f, limiter.threshold);
      assertEquals(0f, limiter.attack);
      assertEquals(10f, limiter.lookahead);
      assertEquals(10f, limiter.ratio);
      // Only the recorded setRelease fires, and the listener sees 0.1, the value before it.
      assertEquals(List.of(0.1f), seen);
   }

   @Test
   void keyActionsAndFieldCommitChangeTheModelThroughThePanel() {
      Limiter limiter = new Limiter();
      LimiterPanel panel = new LimiterPanel(limiter, new AudioFormat(44100, 16, 2, true, false));
      limiter.setRelease(0.3f, false);
      // Brings the panel up to date after the model changed outside it.
      panel.updateData();
      // The attack's Page Up/Page Down step the attack and leave a long release alone.
      panel.attackField.getActionMap().get("pageUp").actionPerformed(null);
      // The test expects an attack of 0.011 s and the 0.3 s release untouched.
      assertEquals(0.011f, limiter.attack, 1e-6);
      assertEquals(0.3f, limiter.release, 1e-6);
      panel.releaseSlider.getActionMap().get("pageUp").actionPerformed(null);
      // Page Up on the release slider adds 20 ms: 0.3 becomes 0.32.
      assertEquals(0.32f, limiter.release, 1e-6);
      panel.thresholdField.getActionMap().get("pageDown").actionPerformed(null);
      assertEquals(-2.2f, limiter.threshold, 1e-6);
      panel.lookaheadSlider.getActionMap().get("up").actionPerformed(null);
      assertEquals(1f, limiter.lookahead);

      // The field takes milliseconds, so "250" becomes 0.25 s and slider position 250.
      panel.releaseField.setText("250");
      // Stands in for one queued commit; the commit must bring the count back to 0.
      panel.pendingCommits = 1;
      new LimiterFieldCommit(panel, panel.releaseField).run();
      assertEquals(0.25f, limiter.release, 1e-6);
      assertEquals(250, panel.releaseSlider.getValue());
      assertEquals(0, panel.pendingCommits);
   }

   @Test
   void saveReadRoundTripKeepsSettingsAndAutomations() throws Exception {
      Limiter limiter = new Limiter();
      limiter.setRatio(15, false);
      limiter.setThreshold(-4, false);
      limiter.setAttack(0.005f, false);
      limiter.setRelease(0.25f, false);
      limiter.setLookahead(3, false);
      limiter.getAutomation(3).set(1, new AutomationPoint(2f, 0.5f));
      limiter.getAutomation(3).setIsActive(true, false);
      File file = File.createTempFile("limiter", ".settings");
      file.deleteOnExit();
      try(UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file))) {
         limiter.save(out);
      }
      Limiter copy = new Limiter();
      try(UndoInputStream in = new UndoInputStream(new FileInputStream(file))) {
         copy.read(in);
      }
      assertEquals(List.of(15f, -4f, 0.005f, 0.25f, 3f),
         List.of(copy.ratio, copy.threshold, copy.attack, copy.release, copy.lookahead));
      assertTrue(copy.getAutomation(3).getIsActive());
      // Checks the read automation by sampling both at 1.0 s.
      assertEquals(limiter.getAutomation(3).getValueAt(1.0), copy.getAutomation(3).getValueAt(1.0));
   }
}
