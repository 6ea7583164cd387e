/*
 * Tests the convolution effect both as a model and through its panel. A helper writes a small mono
 * WAV impulse response into the JUnit temporary folder. The tests load it with setFilePath, run
 * audio through apply between startPlay and stopPlay, and compare the output with the convolution
 * worked out by hand. Other tests check gain clamping and undo, arrow-key and Enter handling on
 * the gain field with the slider following, and that save then read on a new instance restores
 * path, gain, impulse and automation.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvolutionTest {
    @TempDir
    Path dir;

    /** A mono 16-bit 44.1 kHz impulse response: full level at 0, half level at frame delay. */
    private String impulse(int delay) throws Exception {
        // The 44-byte canonical header is followed by delay + 1 16-bit samples; for delay 100 that
        // is 202 data bytes and a RIFF size of 36 + 202 = 238, the file length minus 8.
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * (delay + 1)).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * (delay + 1)).put("WAVE".getBytes());
        // fmt chunk: format tag 1, one channel, 44100 Hz, byte rate 88200 = 44100 × 2, block align
        // 2, 16 bits.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(44100)
                .putInt(88200).putShort((short) 2).putShort((short) 16);
        // Frame 0 holds the peak 32767 and frames 1 to delay - 1 stay zero, so the only other tap
        // is 16384 at frame delay.
        b.put("data".getBytes()).putInt(2 * (delay + 1)).putShort((short) 32767);
        for (int i = 1; i < delay; i++) {
            b.putShort((short) 0);
        }
        b.putShort((short) 16384);
        // Every call writes the same ir.wav, so a test that calls it twice keeps only the later
        // impulse.
        File f = dir.resolve("ir.wav").toFile();
        Files.write(f.toPath(), b.array());
        return f.getPath();
    }

    @Test
    void outputIsInputPlusDelayedHalfCopy() throws Exception {
        Convolution c = new Convolution();
        c.setFilePath(impulse(100), 44100f);
        int frames = 8192;
        int[] in = new int[frames * 2];
        java.util.Random r = new java.util.Random(1);
        for (int i = 0; i < in.length; i++) {
            // Samples span -10000 to 9999 on the 16-bit scale, shifted into the top half of the
            // int; the fixed seed keeps the run repeatable.
            in[i] = (r.nextInt(20000) - 10000) << 16;
        }
        int[] out = in.clone();
        c.startPlay();
        // Blocks of 500 frames, the last one 192 frames; no fade out.
        for (int p = 0; p < out.length; p += 1000) {
            int[] block = new int[Math.min(1000, out.length - p)];
            System.arraycopy(out, p, block, 0, block.length);
            // The start time is the block's first frame in seconds, p / 2 turning the interleaved
            // index into a frame.
            c.apply(block, null, 2, 0, 44100f, p / 2 / 44100d, 0, -1);
            System.arraycopy(block, 0, out, p, block.length);
        }
        c.stopPlay();
        // After the 50 ms fade in.
        for (int i = 2 * 2300; i < out.length; i++) {
            // A 100-frame tap is 200 ints back in stereo interleaving, and its weight is the tap's
            // level relative to the peak, 16384 / 32767 ≈ 0.5; frame 2300 is past the 2205 frames
            // that 50 ms spans at 44100 Hz, and 70000 is about one 16-bit step (65536).
            double expected = in[i] + in[i - 200] * (16384 / 32767d);
            assertEquals(expected, out[i], 70000d, "int " + i);
        }
    }

    @Test
    void extensibleThreeChannelImpulseIsResampledBetweenItsFrames() throws Exception {
        // 16-bit PCM, 3 channels, 22050 Hz, extensible layout; frame k of channel c is (k + 1) * (c + 1) * 1000.
        ByteBuffer b = ByteBuffer.allocate(68 + 24).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size 84 is the 92-byte file minus 8; with the 40-byte extensible fmt chunk, the
        // header ahead of the samples is 68 bytes.
        b.put("RIFF".getBytes()).putInt(60 + 24).put("WAVE".getBytes());
        // Byte rate 132300 = 22050 × 6 and block align 6 cover three 2-byte channels; after 16
        // valid bits come a channel mask of 7 and the 16-byte sub-format field, whose first two
        // bytes hold 1.
        b.put("fmt ".getBytes()).putInt(40).putShort((short) 0xFFFE).putShort((short) 3).putInt(22050)
                .putInt(132300).putShort((short) 6).putShort((short) 16).putShort((short) 22)
                .putShort((short) 16).putInt(7).putShort((short) 1).put(new byte[14]);
        b.put("data".getBytes()).putInt(24);
        // Four frames of three channels fill the 24 data bytes; channel c rises by (c + 1) × 1000
        // per frame.
        for (int k = 0; k < 4; k++) {
            for (int c = 0; c < 3; c++) {
                b.putShort((short) ((k + 1) * (c + 1) * 1000));
            }
        }
        File f = dir.resolve("ext.wav").toFile();
        Files.write(f.toPath(), b.array());
        Convolution conv = new Convolution();
        conv.setFilePath(f.getPath(), 44100f);
        int[] data = conv.getImpulseData();
        // Going from 22050 to 44100 Hz doubles the four frames to eight, 24 ints.
        assertEquals(24, data.length);
        // Frame j lies at old frame j / 2; the last one is past the old data.
        for (int j = 0; j < 7; j++) {
            for (int c = 0; c < 3; c++) {
                // Between old frames the value lies on a straight line, then scales from 16-bit to
                // int full scale; e.g. frame 3, channel 1 sits at old frame 1.5, giving (1.5 + 1)
                // × 2 × 1000 = 5000, about 3.28e8 as an int.
                double expected = (j / 2.0 + 1) * (c + 1) * 1000 / 32767d * Integer.MAX_VALUE;
                assertEquals(expected, data[j * 3 + c], 1e4, "frame " + j + " channel " + c);
            }
        }
    }

    @Test
    void gainClampsAndUndoSeesTheOldValue() {
        Convolution c = new Convolution();
        List<Float> seen = new ArrayList<>();
        // The listener reads gainDb at the moment the undo event fires.
        c.addUndoListener(e -> seen.add(c.gainDb));
        // With false no undo event fires, so 6 dB never becomes a step of its own.
        c.setGainDb(6f, false);
        c.setGainDb(25f, true);
        // 25 dB is held at the 20 dB top of the range.
        assertEquals(20f, c.gainDb);
        // The one undo step goes back to the last recorded value, 0 dB.
        assertEquals(List.of(0f), seen);
    }

    @Test
    void upKeyOnTheGainFieldRaisesTheGain() {
        Convolution c = new Convolution();
        ConvolutionPanel panel = new ConvolutionPanel(c, new AudioFormat(44100f, 16, 2, true, false));
        // The up arrow is looked up in the field's focused input map and its action run directly,
        // with no real key event.
        Object key = panel.gainField.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        panel.gainField.getActionMap().get(key).actionPerformed(null);
        // One press adds 0.1 dB to the 0 dB start, and the slider counts tenths of a dB, so it
        // shows 1.
        assertEquals(0.1f, c.gainDb, 1e-6);
        assertEquals(1, panel.gainSlider.getValue());
    }

    @Test
    void enterInTheGainFieldAppliesTheGain() {
        Convolution c = new Convolution();
        ConvolutionPanel panel = new ConvolutionPanel(c, new AudioFormat(44100f, 16, 2, true, false));
        panel.gainField.setText("6.5");
        // postActionEvent acts as Enter; 6.5 dB lands on slider value 65 on the same
        // tenths-of-a-dB scale.
        panel.gainField.postActionEvent();
        assertEquals(6.5f, c.gainDb);
        assertEquals(65, panel.gainSlider.getValue());
    }

    @Test
    void saveReadKeepsPathGainAndAutomation() throws Exception {
        Convolution c = new Convolution();
        String path = impulse(10);
        // The impulse's rate matches the 44100 Hz passed in, so its 11 frames load unchanged.
        c.setFilePath(path, 44100f);
        c.setGainDb(-3.5f, false);
        // After read this point is looked for at index 2, so two points are expected ahead of it.
        c.getAutomation(0).add(new AutomationPoint(0f, 0.5f));
        c.getAutomation(0).setIsActive(true, false);
        File f = dir.resolve("s.bin").toFile();
        try (UndoOutputStream o = new UndoOutputStream(new FileOutputStream(f))) {
            assertTrue(c.save(o));
        }
        Convolution d = new Convolution();
        try (UndoInputStream i = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(d.read(i));
        }
        assertEquals(path, d.filePath);
        assertEquals(-3.5f, d.gainDb);
        // 11 = delay 10 + 1 frames of the mono impulse, loaded again from the saved path.
        assertEquals(11, d.getImpulseData().length);
        assertTrue(d.getAutomation(0).getIsActive());
        assertEquals(0.5f, d.getAutomation(0).get(2).getY());
    }
}
