/*
 * Checks the second notch filter in three ways: tones measured after running through it in
 * 4096-frame host-style blocks, order changes made between blocks, and a notch above half the
 * sample rate. The helpers gainDb and play both build a stereo sine with 16-bit samples shifted
 * into the top half of each int. gainDb compares energy before and after the filter, while play
 * hands back the left channel so rms can measure short windows. Other tests cover setter clamping,
 * undo events, the panel's log-scale sliders, the field committer, and save/read.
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
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

class NotchFilter2Test {

   /**
    * Runs a one-second stereo tone through the filter as the host does and returns the output's
    * level relative to the input's, in dB, over the second half.
    */
   static double gainDb(NotchFilter2 filter, double hz) {
      // One second of frames, stored as 2 * 44100 interleaved ints.
      int rate = 44100, frames = rate;
      int[] all = new int[frames * 2];
      for(int f = 0; f < frames; f++) {
         all[2 * f] = all[2 * f + 1] = (int)(0.5 * 32767 * Math.sin(2 * Math.PI * hz * f / rate)) << 16;
      }
      // The input is copied before processing because the blocks are written back into all.
      int[] in = all.clone();
      filter.startPlay();
      for(int start = 0; start < frames; start += 4096) {
         int n = Math.min(4096, frames - start);
         int[] block = new int[n * 2];
         System.arraycopy(all, start * 2, block, 0, n * 2);
         filter.apply(block, block.clone(), 2, 0, rate, (double)start / rate, 0, 1.0);
         System.arraycopy(block, 0, all, start * 2, n * 2);
      }
      filter.stopPlay();
      double sIn = 0, sOut = 0;
      // Interleaved indices from frames to 2 * frames cover the second half-second; the last 8820
      // values (4410 frames, 0.1 s) are left out. Energies are summed as doubles so the shifted
      // samples cannot overflow.
      for(int i = frames; i < 2 * frames - 8820; i++) {
         sIn += (double)in[i] * in[i];
         sOut += (double)all[i] * all[i];
      }
      // A power ratio, so 10 * log10 is used: -40 means the energy fell ten-thousandfold.
      return 10 * Math.log10(sOut / sIn);
   }

   /**
    * Plays a stereo tone in 4096-frame blocks as the host does, first passing each block's start
    * frame to change, and returns the left output.
    */
   static double[] play(NotchFilter2 filter, double hz, int frames, IntConsumer change) {
      int rate = 44100;
      double[] left = new double[frames];
      filter.startPlay();
      for(int start = 0; start < frames; start += 4096) {
         // The change runs before each block is built, so a setting switched at start first
         // affects frame start.
         change.accept(start);
         int n = Math.min(4096, frames - start);
         int[] block = new int[n * 2];
         for(int f = 0; f < n; f++) {
            block[2 * f] = block[2 * f + 1] = (int)(0.5 * 32767 * Math.sin(2 * Math.PI * hz * (start + f) / rate)) << 16;
         }
         filter.apply(block, block.clone(), 2, 0, rate, (double)start / rate, -1, -1);
         for(int f = 0; f < n; f++) {
            // Both channels carry the same tone, so only the left one is kept.
            left[start + f] = block[2 * f];
         }
      }
      return left;
   }

   /**
    * Root mean square over x[from] to x[from + n - 1]; n must be positive.
    */
   static double rms(double[] x, int from, int n) {
      double sum = 0;
      for(int i = from; i < from + n; i++) {
         sum += x[i] * x[i];
      }
      return Math.sqrt(sum / n);
   }

   @Test
   void orderChangedWhilePlayingNeitherDropsNorJumpsTheTone() {
      // Raising 2 -> 4, then 4 -> 8 while that crossfade runs: a tone far from the notch keeps
      // its level in every 50 ms window.
      NotchFilter2 raised = new NotchFilter2();
      raised.setFrequency2(200, false);
      // 3 s of a 1000 Hz tone. The changes land at frames 20480 (about 0.46 s) and 40960, the
      // second while the first crossfade may still run.
      double[] out = play(raised, 1000, 3 * 44100, start -> {
         if(start == 5 * 4096) {
            raised.setOrder(4, false);
         } else if(start == 10 * 4096) {
            raised.setOrder(8, false);
         }
      });
      // The reference is block 4, the last full block before any change.
      double before = rms(out, 4 * 4096, 4096);
      // 2205 frames is 50 ms. Every window from the first change to the end must keep over 90 % of
      // the reference level.
      for(int w = 5 * 4096; w + 2205 <= out.length; w += 2205) {
         assertTrue(rms(out, w, 2205) > 0.9 * before, "level at frame " + w + ": " + rms(out, w, 2205) / before);
      }
      // Lowering 8 -> 2: the frames right after the change still follow the order 8 filter.
      NotchFilter2 lowered = new NotchFilter2();
      NotchFilter2 kept = new NotchFilter2();
      lowered.setOrder(8, false);
      kept.setOrder(8, false);
      double[] a = play(lowered, 2500, 6 * 4096, start -> {
         if(start == 5 * 4096) {
            lowered.setOrder(2, false);
         }
      });
      double[] b = play(kept, 2500, 6 * 4096, start -> { });
      for(int f = 5 * 4096; f < 5 * 4096 + 100; f++) {
         // The tolerance is 1 % of the tone's shifted amplitude: about 16384 (0.5 of 32767) times
         // 65536.
         assertEquals(b[f], a[f], 0.01 * 16384 * 65536, "frame " + f);
      }
   }

   @Test
   void notchAboveHalfTheSampleRateKeepsTheFilterStable() {
      // At 32000 Hz a notch at 18000 or 20000 Hz lies above half the sample rate.
      int rate = 32000;
      // Half of 32000 Hz is 16000 Hz, so both notch settings lie above it.
      for(float notch : new float[] { 18000, 20000 }) {
         NotchFilter2 filter = new NotchFilter2();
         filter.setFrequency1(notch, false);
         int[] samples = new int[rate];
         for(int i = 0; i < rate; i++) {
            samples[i] = (int)(0.5 * 32767 * Math.sin(2 * Math.PI * 1000 * i / rate)) << 16;
         }
         filter.startPlay();
         // A mono run with no second buffer, over one whole second in a single call.
         filter.apply(samples, null, 1, 0, rate, 0, -1, -1);
         double[] out = Arrays.stream(samples).asDoubleStream().toArray();
         for(int w = 0; w < rate; w += rate / 4) {
            // The level is normalised by the sine's RMS, amplitude / sqrt(2) in shifted units.
            // Staying between 0.5 and 2 in each quarter second means the output neither grows
            // without bound nor dies away.
            double level = rms(out, w, rate / 4) / (0.5 * 32767 * 65536 / Math.sqrt(2));
            assertTrue(level > 0.5 && level < 2, notch + " Hz, frame " + w + ": level " + level);
         }
      }
   }

   @Test
   void toneAtTheNotchIsCutAndTonesAwayFromItPass() {
      NotchFilter2 filter = new NotchFilter2();
      filter.setOrder(4, false);
      filter.setFrequency1(1000, false);
      filter.setFrequency2(200, false);
      // At order 4 the 1000 Hz tone must lose over 40 dB, while 5000 Hz and 200 Hz stay within 0.5
      // dB.
      assertTrue(gainDb(filter, 1000) < -40);
      assertEquals(0.0, gainDb(filter, 5000), 0.5);
      assertEquals(0.0, gainDb(filter, 200), 0.5);
   }

   @Test
   void settersClampAndFireUndoWithTheOldValueInPlace() {
      NotchFilter2 filter = new NotchFilter2();
      List<Float> seen = new ArrayList<Float>();
      // The listener reads frequency1 when the event fires, so it records 4000, the value before
      // the set.
      filter.addUndoListener(e -> seen.add(filter.frequency1));
      filter.setFrequency1(30000, true);
      filter.setFrequency2(5, false);
      // Out-of-range values clamp to 20000 Hz and 20 Hz.
      assertEquals(20000f, filter.frequency1);
      assertEquals(20f, filter.frequency2);
      assertEquals(List.of(4000f), seen);
   }

   @Test
   void keyActionsAndFieldCommitChangeTheModelThroughThePanel() {
      NotchFilter2 filter = new NotchFilter2();
      NotchFilter2Panel panel = new NotchFilter2Panel(filter, new AudioFormat(44100, 16, 2, true, false));
      // Slider value v maps to 20 * 1000^(v / 1000) Hz, so 0 is 20 Hz and 1000 is 20000 Hz; a
      // 50-step page raises the frequency by 1000^0.05, about 1.41 times.
      int start = panel.frequency1Slider.getValue();
      panel.frequency1Field.getActionMap().get("pageUp").actionPerformed(null);
      assertEquals(start + 50, panel.frequency1Slider.getValue());
      assertEquals(20 * Math.pow(1000, (start + 50) / 1000.0), filter.frequency1, 0.5);
      panel.frequency2Slider.getActionMap().get("down").actionPerformed(null);
      assertEquals(20 * Math.pow(1000, (panel.frequency2Slider.getValue()) / 1000.0), filter.frequency2, 0.5);
      assertTrue(filter.frequency2 < 2000);

      panel.frequency2Field.setText("750");
      // The committer expects one pending update and counts it down to zero.
      panel.pendingUpdates = 1;
      new NotchFrequencyFieldCommitter(panel, panel.frequency2Field).run();
      assertEquals(750f, filter.frequency2);
      // Typed 750 Hz gives 1000 * log(37.5) / log(1000), about 524.6, so the slider shows 525.
      assertEquals(Math.round(1000 * Math.log(750 / 20.0) / Math.log(1000)), panel.frequency2Slider.getValue());
      assertEquals(0, panel.pendingUpdates);
   }

   @Test
   void saveReadRoundTripKeepsSettingsAndAutomations() throws Exception {
      NotchFilter2 filter = new NotchFilter2();
      filter.setOrder(6, false);
      filter.setFrequency1(1234, false);
      filter.setFrequency2(321, false);
      filter.getAutomation(0).set(1, new AutomationPoint(2f, -0.25f));
      filter.getAutomation(0).setIsActive(true, false);
      File file = File.createTempFile("notch2", ".settings");
      file.deleteOnExit();
      try(UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file))) {
         filter.save(out);
      }
      NotchFilter2 copy = new NotchFilter2();
      try(UndoInputStream in = new UndoInputStream(new FileInputStream(file))) {
         copy.read(in);
      }
      assertEquals(6, copy.order);
      assertEquals(1234f, copy.frequency1);
      assertEquals(321f, copy.frequency2);
      assertTrue(copy.getAutomation(0).getIsActive());
      assertEquals(filter.getAutomation(0).getValueAt(1.0), copy.getAutomation(0).getValueAt(1.0));
   }
}
