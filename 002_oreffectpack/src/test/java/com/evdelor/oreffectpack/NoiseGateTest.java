/*
 * Checks the noise gate through four paths: its clamping setters with their undo events, the
 * host-style apply loop, its Swing panel's key actions and commit task, and a save/read round trip
 * through a temporary file. The signal test builds a stereo tone with each 16-bit sample shifted
 * into the top half of an int. It feeds the tone through apply in 4096-frame blocks, then compares
 * output and input peaks per channel in chosen time windows with gainDb.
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

class NoiseGateTest {

   /** Output over input peak, in dB, of left and right over frames [from, to). */
   static double[] gainDb(int[] in, int[] out, int from, int to) {
      // One result per channel. Samples are interleaved, so channel ch of frame f sits at index 2
      // * f + ch.
      double[] r = new double[2];
      for(int ch = 0; ch < 2; ch++) {
         double pIn = 0, pOut = 0;
         for(int f = from; f < to; f++) {
            pIn = Math.max(pIn, Math.abs((double)in[2 * f + ch]));
            pOut = Math.max(pOut, Math.abs((double)out[2 * f + ch]));
         }
         // A ratio of 20 * log10 of the peaks gives 0 dB when the peaks match and -20 dB when the
         // output peak is a tenth of the input's; the window must contain signal, or pIn stays
         // zero.
         r[ch] = 20 * Math.log10(pOut / pIn);
      }
      return r;
   }

   @Test
   void quietSignalIsSilencedAfterTheReleaseWhileLoudOnePasses() {
      NoiseGate gate = new NoiseGate();
      gate.setThreshold(-30, false);
      gate.setAttack(1, false);
      gate.setRelease(200, false);
      // Half a second of a -6 dB tone, then a -40 dB tone, through the gate as the host runs it.
      int rate = 44100, frames = (int)(rate * 1.5);
      int[] all = new int[frames * 2];
      for(int f = 0; f < frames; f++) {
         double a = f < rate / 2 ? 0.5 : 0.01;
         all[2 * f] = all[2 * f + 1] = (int)(a * 32767 * Math.sin(2 * Math.PI * 1000 * f / rate)) << 16;
      }
      // The input is copied before processing because each block is written back into all.
      int[] in = all.clone();
      gate.startPlay();
      for(int start = 0; start < frames; start += 4096) {
         int n = Math.min(4096, frames - start);
         int[] block = new int[n * 2];
         System.arraycopy(all, start * 2, block, 0, n * 2);
         // Each block is processed in place, with its start time in seconds passed as start /
         // rate.
         gate.apply(block, block.clone(), 2, 0, rate, (double)start / rate, 0, 1.5);
         System.arraycopy(block, 0, all, start * 2, n * 2);
      }
      gate.stopPlay();
      // Frames 4410 to 19845 (0.1 s to 0.45 s) lie in the loud part and after the 1 ms attack, so
      // the gain must be 0 dB within 0.1.
      for(double g : gainDb(in, all, rate / 10, rate * 45 / 100)) {
         assertEquals(0.0, g, 0.1);
      }
      // 50 ms into the quiet part the gate is still releasing; 300 ms in it is shut to -60 dBFS.
      for(double g : gainDb(in, all, rate * 55 / 100, rate * 6 / 10)) {
         assertTrue(g > -10, "closing over the release time: " + g);
      }
      // A -40 dBFS input coming out at -60 dBFS is a peak ratio of -20 dB, checked from 0.8 s to
      // 1.4 s.
      for(double g : gainDb(in, all, rate * 8 / 10, rate * 14 / 10)) {
         assertEquals(-20.0, g, 0.5);
      }
   }

   @Test
   void settersClampAndFireUndoWithTheOldValueInPlace() {
      NoiseGate gate = new NoiseGate();
      List<Integer> seen = new ArrayList<Integer>();
      // The listener reads release when the event fires, so it records the value held before the
      // new one is stored.
      gate.addUndoListener(e -> seen.add(gate.release));
      // Only this call passes true, so exactly one event is expected, and it sees the default of
      // 10 although 900 is later clamped to 500.
      gate.setRelease(900, true);
      gate.setThreshold(-5, false);
      gate.setAttack(-3, false);
      gate.setLookahead(2.7f, false);
      assertEquals(500, gate.release);
      assertEquals(-10f, gate.threshold);
      assertEquals(0, gate.attack);
      assertEquals(2f, gate.lookahead);
      assertEquals(List.of(10), seen);
   }

   @Test
   void keyActionsAndFieldCommitChangeTheModelThroughThePanel() {
      NoiseGate gate = new NoiseGate();
      NoiseGatePanel panel = new NoiseGatePanel(gate, new AudioFormat(44100, 16, 2, true, false));
      // The attack's keys step the attack (from 5 ms) and leave the threshold alone.
      panel.attackField.getActionMap().get("up").actionPerformed(null);
      assertEquals(6, gate.attack);
      panel.attackSlider.getActionMap().get("pageUp").actionPerformed(null);
      assertEquals(16, gate.attack);
      assertEquals(-30f, gate.threshold);
      panel.thresholdSlider.getActionMap().get("pageUp").actionPerformed(null);
      assertEquals(-28f, gate.threshold);
      panel.releaseField.getActionMap().get("pageUp").actionPerformed(null);
      assertEquals(60, gate.release);

      panel.lookaheadField.setText("4");
      // The commit task expects one pending commit and counts it down to zero.
      panel.pendingCount = 1;
      new TextFieldCommitTask(panel, panel.lookaheadField).run();
      assertEquals(4f, gate.lookahead);
      assertEquals(4, panel.lookaheadSlider.getValue());
      assertEquals(0, panel.pendingCount);
   }

   @Test
   void saveReadRoundTripKeepsSettingsAndAutomations() throws Exception {
      NoiseGate gate = new NoiseGate();
      gate.setThreshold(-42.5f, false);
      gate.setAttack(12, false);
      gate.setRelease(321, false);
      gate.setLookahead(5, false);
      gate.getAutomation(2).set(1, new AutomationPoint(2f, 0.5f));
      gate.getAutomation(2).setIsActive(true, false);
      File file = File.createTempFile("noisegate", ".settings");
      file.deleteOnExit();
      try(UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file))) {
         gate.save(out);
      }
      NoiseGate copy = new NoiseGate();
      try(UndoInputStream in = new UndoInputStream(new FileInputStream(file))) {
         copy.read(in);
      }
      assertEquals(-42.5f, copy.threshold);
      assertEquals(12, copy.attack);
      assertEquals(321, copy.release);
      assertEquals(5f, copy.lookahead);
      assertTrue(copy.getAutomation(2).getIsActive());
      // Equal values at 1.0 s show the point written at index 1 survived the round trip.
      assertEquals(gate.getAutomation(2).getValueAt(1.0), copy.getAutomation(2).getValueAt(1.0));
      // The loaded look-ahead is the undo baseline: changing it back to 0 is one undo step.
      List<Float> seen = new ArrayList<Float>();
      copy.addUndoListener(e -> seen.add(copy.lookahead));
      copy.setLookahead(0, true);
      assertEquals(List.of(5f), seen);
   }
}
