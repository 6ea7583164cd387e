// This file stands in for the audio editor that loads the pack: that editor is not part of this
// repository, so this plain stand-in reads and writes the WAV files that the effects run over.
package com.evdelor.host;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * A WAV file held as interleaved 32-bit ints, the form the effects' apply takes: each sample is
 * shifted left so that its top bit is bit 31 (16-bit PCM shifted left by 16, 8-bit by 24).
 */
final class WavAudio
{
	final AudioFormat format;
	final int channels;
	final int frames;
	final int[] samples;

	private WavAudio(AudioFormat format, int[] samples)
	{
		this.format = format;
		this.channels = format.getChannels();
		this.samples = samples;
		this.frames = samples.length / channels;
	}

	/** The length in seconds. */
	double duration()
	{
		return frames / (double) format.getSampleRate();
	}

	/**
	 * Reads a WAV file. Integer PCM is taken as it is; other encodings (float) are converted to
	 * 16-bit PCM, which is then also the format written back.
	 */
	static WavAudio read(File file) throws IOException, UnsupportedAudioFileException
	{
		try (AudioInputStream in = AudioSystem.getAudioInputStream(file))
		{
			AudioInputStream pcm = in;
			AudioFormat f = in.getFormat();
			if (!AudioFormat.Encoding.PCM_SIGNED.equals(f.getEncoding())
					&& !AudioFormat.Encoding.PCM_UNSIGNED.equals(f.getEncoding()))
			{
				f = new AudioFormat(f.getSampleRate(), 16, f.getChannels(), true, false);
				pcm = AudioSystem.getAudioInputStream(f, in);
			}
			byte[] bytes = pcm.readAllBytes();
			int bps = f.getFrameSize() / f.getChannels();
			int[] samples = new int[bytes.length / bps / f.getChannels() * f.getChannels()];
			boolean unsigned = AudioFormat.Encoding.PCM_UNSIGNED.equals(f.getEncoding());
			for (int i = 0; i < samples.length; i++)
			{
				int v = 0;
				for (int b = 0; b < bps; b++)
				{
					int k = f.isBigEndian() ? b : bps - 1 - b;
					v = (v << 8) | (bytes[i * bps + k] & 0xff);
				}
				v <<= 32 - 8 * bps;
				samples[i] = unsigned ? v ^ Integer.MIN_VALUE : v;
			}
			return new WavAudio(f, samples);
		}
	}

	/**
	 * Writes samples in this file's format: each int is rounded to the nearest value of the sample
	 * width (half a step below the top, it stays at the top) and shifted back, which keeps it
	 * within the format's range.
	 */
	void write(File file, int[] out) throws IOException
	{
		int bps = format.getFrameSize() / channels;
		boolean unsigned = AudioFormat.Encoding.PCM_UNSIGNED.equals(format.getEncoding());
		byte[] bytes = new byte[out.length * bps];
		int half = (1 << (32 - 8 * bps)) >> 1;
		for (int i = 0; i < out.length; i++)
		{
			int r = out[i] > Integer.MAX_VALUE - half ? out[i] : out[i] + half;
			int v = unsigned ? r ^ Integer.MIN_VALUE : r;
			for (int b = 0; b < bps; b++)
			{
				int k = format.isBigEndian() ? bps - 1 - b : b;
				bytes[i * bps + k] = (byte) (v >>> (32 - 8 * bps + 8 * b));
			}
		}
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes), format, out.length / channels),
				AudioFileFormat.Type.WAVE, file);
	}
}
