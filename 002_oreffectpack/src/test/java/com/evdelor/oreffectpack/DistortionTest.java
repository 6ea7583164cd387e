/*
 * Tests the distortion effect. run() feeds a one-second stereo sine through it in host-sized
 * blocks, and amplitude() and peak() measure the result. amplitude() correlates the left channel
 * with a cosine and a sine at one frequency, while peak() takes the largest absolute sample over
 * both channels. The tests check clipping and gain on loud and quiet sines, silence ahead of the
 * input in the first block, and setter clamping with undo. They also cover panel key actions, the
 * type combo and the field commit task, and a save and read round trip that sets the undo
 * baseline.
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

class DistortionTest {

    /** A one-second stereo sine through the effect as the host runs it, in 4096-frame blocks. */
   static int[] run(Distortion distortion, double amplitude, double hz) {
      int rate = 44100, frames = rate;
      int[] all = new int[frames * 2];
      for(int f = 0; f < frames; f++) {
         // Samples are 16-bit values shifted into the top of the int; the right channel copies the
         // left.
         all[2 * f] = all[2 * f + 1] = (int)(amplitude * 32767 * Math.sin(2 * Math.PI * hz * f / rate)) << 16;
      }
      distortion.startPlay();
      for(int start = 0; start < frames; start += 4096) {
         int n = Math.min(4096, frames - start);
         int[] block = new int[n * 2];
         System.arraycopy(all, start * 2, block, 0, n * 2);
         // The start time is the block's first frame in seconds; the second array is a copy of the
         // block as it came in.
         distortion.apply(block, block.clone(), 2, 0, rate, (double)start / rate, 0, 1.0);
         System.arraycopy(block, 0, all, start * 2, n * 2);
      }
      distortion.stopPlay();
      return all;
   }

   /** Amplitude of the component at hz in the left channel over frames [from, to), full scale 1. */
   static double amplitude(int[] out, double hz, int from, int to) {
      double c = 0, s = 0;
      for(int f = from; f < to; f++) {
         double v = out[2 * f] / 2147483648.0;
         // The cosine and sine sums give the in-phase and quadrature parts; for a sine of
         // amplitude A their hypotenuse is about A × N / 2, hence 2 / N. E.g. a 0.5 sine over N =
         // 35590 frames gives about 8897.5 and returns 0.5.
         c += v * Math.cos(2 * Math.PI * hz * f / 44100);
         s += v * Math.sin(2 * Math.PI * hz * f / 44100);
      }
      return 2 * Math.hypot(c, s) / (to - from);
   }

   static double peak(int[] out, int from, int to) {
      double p = 0;
      // The array is interleaved, so 2 × from to 2 × to covers both channels of frames [from, to).
      for(int i = 2 * from; i < 2 * to; i++) {
         p = Math.max(p, Math.abs(out[i] / 2147483648.0));
      }
      return p;
   }

   @Test
   void sineAboveTheThresholdIsClippedAndOneBelowOnlyGetsTheGain() {
      Distortion distortion = new Distortion();
      distortion.setType(0, false);
      // 10^(-12/20) ≈ 0.251 times the +6 dB gain of 10^(6/20) ≈ 1.995 gives about 0.501 =
      // 10^(-6/20), the peak checked below.
      distortion.setThreshold(-12, false);
      distortion.setOutputGain(6, false);
      distortion.setDryMix(0, false);
      distortion.setFrequency(100, false);
      // Hard clipping at -12 dB, then +6 dB: the peak is 10^(-6/20) and the third harmonic rises.
      int[] loud = run(distortion, 0.9, 3000);
      // Frames 4410 to 40000 leave out the first 100 ms and the last 4100 frames.
      assertEquals(Math.pow(10, -6 / 20.0), peak(loud, 4410, 40000), 0.005);
      // A flattened sine gains odd harmonics; the 9000 Hz third must exceed a fifth of the 3000 Hz
      // fundamental.
      assertTrue(amplitude(loud, 9000, 4410, 40000) > 0.2 * amplitude(loud, 3000, 4410, 40000));
      // A -20 dB sine stays a sine, 6 dB louder, also through the 50 ms fades at both ends.
      int[] quiet = run(distortion, 0.1, 3000);
      // 0.1 × 10^(6/20) ≈ 0.1995, and the 0.1 peak stays under the -12 dB threshold.
      assertEquals(0.1 * Math.pow(10, 6 / 20.0), amplitude(quiet, 3000, 4410, 40000), 0.002);
      assertTrue(amplitude(quiet, 9000, 4410, 40000) < 1e-4);
      // Frames 0 to 2205 are the first 50 ms and 42000 to 44100 the last 2100 frames; 0.21 sits
      // just above the steady 0.1995 peak, so the ends may not overshoot it.
      assertTrue(peak(quiet, 0, 2205) < 0.21 && peak(quiet, 42000, 44100) < 0.21);
   }

   @Test
   void firstBlockStaysSilentBeforeItsInputStarts() {
      Distortion distortion = new Distortion();
      distortion.setDryMix(0, false);
      // Silence, then a loud sine from frame 2048 on, as the first block after startPlay.
      int[] block = new int[4096 * 2];
      for(int f = 2048; f < 4096; f++) {
         block[2 * f] = block[2 * f + 1] = (int)(0.5 * 32767 * Math.sin(2 * Math.PI * 1000 * f / 44100)) << 16;
      }
      distortion.startPlay();
      // A single apply follows startPlay; the first 2048 frames, silent on input, must come out
      // exactly 0.
      distortion.apply(block, block.clone(), 2, 0, 44100, 0, -1, -1);
      assertEquals(0, peak(block, 0, 2048));
   }

   @Test
   void settersClampAndFireUndoWithTheOldValueInPlace() {
      Distortion distortion = new Distortion();
      List<Float> seen = new ArrayList<Float>();
      distortion.addUndoListener(e -> seen.add(distortion.threshold));
      // The listener sees -15, the threshold before this call, the only one that records undo;
      // each setter below is held at its bound.
      distortion.setThreshold(-80, true);
      distortion.setOutputGain(30, false);
      distortion.setWetMix(1.5f, false);
      distortion.setFrequency(5, false);
      distortion.setType(9, false);
      assertEquals(-50f, distortion.threshold);
      assertEquals(20f, distortion.outputGain);
      assertEquals(1f, distortion.wetMix);
      assertEquals(20f, distortion.frequency);
      assertEquals(4, distortion.type);
      assertEquals(List.of(-15f), seen);
   }

   @Test
   void keyActionsComboAndFieldCommitChangeTheModelThroughThePanel() {
      Distortion distortion = new Distortion();
      DistortionPanel panel = new DistortionPanel(distortion, new AudioFormat(44100, 16, 2, true, false));
      int position = panel.frequencySlider.getValue();
      panel.frequencyField.getActionMap().get("pageUp").actionPerformed(null);
      // The frequency slider maps position p to 20 × 1000^(p / 1000), and pageUp adds 50
      // positions; e.g. 500 → 550 takes about 632 Hz to 893 Hz.
      assertEquals(20 * Math.pow(1000, (position + 50) / 1000.0), distortion.frequency, 0.5);
      panel.thresholdSlider.getActionMap().get("pageDown").actionPerformed(null);
      // -20 is one pageDown below the -15 start seen in the clamp test.
      assertEquals(-20f, distortion.threshold);
      panel.outputGainField.getActionMap().get("down").actionPerformed(null);
      assertEquals(-0.1f, distortion.outputGain);
      panel.dryMixField.getActionMap().get("pageDown").actionPerformed(null);
      assertEquals(0.95f, distortion.dryMix);
      panel.wetMixSlider.getActionMap().get("down").actionPerformed(null);
      assertEquals(0.99f, distortion.wetMix);
      // Selecting combo index 2 sets type 2; index and type match.
      panel.typeCombo.setSelectedIndex(2);
      assertEquals(2, distortion.type);

      panel.wetMixField.setText("40");
      // pendingEdits = 1 marks one waiting edit; the commit task reads 40 as a percentage, sets
      // wet mix 0.4 with the slider at 40, and brings the count to 0.
      panel.pendingEdits = 1;
      new DistortionFieldCommitTask(panel, panel.wetMixField).run();
      assertEquals(0.4f, distortion.wetMix);
      assertEquals(40, panel.wetMixSlider.getValue());
      assertEquals(0, panel.pendingEdits);
   }

   @Test
   void saveReadRoundTripKeepsSettingsAndAutomations() throws Exception {
      Distortion distortion = new Distortion();
      distortion.setFrequency(1234, false);
      distortion.setType(3, false);
      distortion.setThreshold(-7.5f, false);
      distortion.setOutputGain(-3, false);
      distortion.setDryMix(0.25f, false);
      distortion.setWetMix(0.75f, false);
      // Point 1 of the frequency automation moves to 2 s at 0.5; values at 1 s are compared after
      // read.
      distortion.getAutomation(Distortion.AUTOMATION_FREQUENCY).set(1, new AutomationPoint(2f, 0.5f));
      distortion.getAutomation(Distortion.AUTOMATION_FREQUENCY).setIsActive(true, false);
      File file = File.createTempFile("distortion", ".settings");
      file.deleteOnExit();
      try(UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file))) {
         distortion.save(out);
      }
      Distortion copy = new Distortion();
      try(UndoInputStream in = new UndoInputStream(new FileInputStream(file))) {
         copy.read(in);
      }
      assertEquals(List.of(1234f, -7.5f, -3f, 0.25f, 0.75f),
         List.of(copy.frequency, copy.threshold, copy.outputGain, copy.dryMix, copy.wetMix));
      assertEquals(3, copy.type);
      assertTrue(copy.getAutomation(Distortion.AUTOMATION_FREQUENCY).getIsActive());
      assertEquals(distortion.getAutomation(Distortion.AUTOMATION_FREQUENCY).getValueAt(1.0),
         copy.getAutomation(Distortion.AUTOMATION_FREQUENCY).getValueAt(1.0));
      // The loaded frequency is the undo baseline: going back to 300 Hz is one undo step.
      List<Float> seen = new ArrayList<Float>();
      copy.addUndoListener(e -> seen.add(copy.frequency));
      // The single undo event carries 1234, the frequency read from the file.
      copy.setFrequency(300, true);
      assertEquals(List.of(1234f), seen);
   }
}
