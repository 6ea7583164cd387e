// This file stands in for the audio editor that loads the pack: that editor is not part of this
// repository. It does the host's part and no more: it creates an effect and its panel, joins undo,
// and runs the effect over a WAV file, in batch or in a window.
package com.evdelor.host;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.file.WorkingFolder;
import com.evdelor.util.undo.Undo;
import com.evdelor.util.undo.UndoFile;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;
import com.evdelor.util.version.Version;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Batch: {@code EffectHost <Effect> in.wav out.wav [settings [sidechain.wav]]}.
 * Window: {@code EffectHost <Effect> [in.wav]}.
 */
public final class EffectHost
{
	private static final String PACK = "com.evdelor.oreffectpack.";
	/** Frames handed to apply at a time. */
	private static final int BLOCK = 4096;
	/** The undo view and identifier of the one window. */
	private static final byte VIEW = 0;
	private static final int ID = 1;

	private final EffectInterface effect;
	private EffectPanelInterface panel;

	private EffectHost(EffectInterface effect)
	{
		this.effect = effect;
	}

	public static void main(String[] args)
	{
		if (args.length < 1 || args.length > 5)
		{
			fail("usage: java -jar stubs/target/effect-host.jar <Effect> in.wav out.wav [settings [sidechain.wav]]\n"
					+ "       java -jar stubs/target/effect-host.jar <Effect> [in.wav]   (window)");
		}
		WorkingFolder.m_workingFolder = System.getProperty("user.dir") + File.separator;
		EffectHost host = new EffectHost(createEffect(args[0]));
		WavAudio in = args.length >= 2 ? readWav(args[1]) : null;
		if (args.length >= 3)
		{
			if (args.length >= 4)
			{
				host.loadSettings(new File(args[3]));
			}
			WavAudio side = args.length == 5 ? readWav(args[4]) : null;
			int[] out = host.run(in, side);
			try
			{
				in.write(new File(args[2]), out);
			}
			catch (IOException e)
			{
				fail("cannot write " + args[2] + ": " + e.getMessage());
			}
			System.out.println(args[0] + ": " + in.frames + " frames processed");
			System.exit(0);
		}
		if (GraphicsEnvironment.isHeadless())
		{
			fail("the window needs a display (e.g. xvfb-run -a java -jar ...)");
		}
		host.showWindow(args[0], in);
	}

	/** Prints the message on stderr and exits 1. */
	private static void fail(String message)
	{
		System.err.println(message);
		System.exit(1);
	}

	/**
	 * Creates com.evdelor.oreffectpack.&lt;name&gt; by its no-argument constructor.
	 */
	private static EffectInterface createEffect(String name)
	{
		Class<?> c = null;
		try
		{
			c = Class.forName(PACK + name);
		}
		catch (ClassNotFoundException | LinkageError e)
		{
			fail("no such effect: " + name);
		}
		if (!EffectInterface.class.isAssignableFrom(c))
		{
			fail("no such effect: " + name + " is not an EffectInterface");
		}
		EffectInterface effect = null;
		try
		{
			effect = (EffectInterface) c.getConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			fail("cannot create " + name + ": " + e);
		}
		effect.setLanguage("");
		return effect;
	}

	private static WavAudio readWav(String name)
	{
		try
		{
			return WavAudio.read(new File(name));
		}
		catch (IOException | UnsupportedAudioFileException e)
		{
			fail("not a readable WAV file: " + name + " (" + e.getMessage() + ")");
		}
		return null;
	}

	/**
	 * Runs the effect over the whole file, the whole file being the selection, and returns the
	 * output. The second buffer is the side-chain file's block, or the input's own block.
	 */
	private int[] run(WavAudio in, WavAudio side)
	{
		int[] out = new int[in.samples.length];
		effect.startPlay();
		for (int frame = 0; frame < in.frames; frame += BLOCK)
		{
			int n = Math.min(BLOCK, in.frames - frame) * in.channels;
			int[] buffer = Arrays.copyOfRange(in.samples, frame * in.channels, frame * in.channels + n);
			int[] other = side == null ? buffer.clone() : sideBlock(side, frame, n / in.channels, in.channels);
			apply(in, buffer, other, frame);
			System.arraycopy(buffer, 0, out, frame * in.channels, n);
		}
		effect.stopPlay();
		return out;
	}

	/** One apply call as the host makes it: channelMode 0, the selection from 0 to the end. */
	private void apply(WavAudio in, int[] buffer, int[] other, int frame)
	{
		float rate = in.format.getSampleRate();
		effect.apply(buffer, other, in.channels, 0, rate, frame / (double) rate, 0, in.duration());
	}

	/**
	 * The side-chain's frames at the same place, laid out in the input's channels (a missing
	 * channel repeats the side-chain's last one; past its end, silence).
	 */
	private static int[] sideBlock(WavAudio side, int frame, int frames, int channels)
	{
		int[] block = new int[frames * channels];
		for (int f = 0; f < frames && frame + f < side.frames; f++)
		{
			for (int c = 0; c < channels; c++)
			{
				block[f * channels + c] = side.samples[(frame + f) * side.channels + Math.min(c, side.channels - 1)];
			}
		}
		return block;
	}

	/** Version.read, then effect.read, through UndoInputStream. */
	private void loadSettings(File file)
	{
		try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
		{
			if (!Version.read(in) || !effect.read(in))
			{
				fail("cannot read settings " + file);
			}
		}
		catch (IOException e)
		{
			fail("cannot read settings " + file + ": " + e.getMessage());
		}
	}

	/** Version.save, then effect.save, through UndoOutputStream. */
	private boolean saveSettings(File file)
	{
		try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
		{
			return Version.save(out) && effect.save(out);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Shows the effect's panel in a frame with Edit > Undo and File > Save/Load settings, and with
	 * a file plays it through the effect in a loop.
	 */
	private void showWindow(String name, WavAudio in)
	{
		AudioFormat format = in != null ? in.format : new AudioFormat(44100f, 16, 2, true, false);
		try
		{
			SwingUtilities.invokeAndWait(() -> buildWindow(name, format));
		}
		catch (Exception e)
		{
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			cause.printStackTrace();
			fail("cannot show the panel of " + name + ": " + cause);
		}
		if (in != null)
		{
			Thread player = new Thread(() -> play(in), "player");
			player.setDaemon(true);
			player.start();
		}
	}

	private void buildWindow(String name, AudioFormat format)
	{
		panel = createPanel(name, format);
		JFrame frame = new JFrame(name);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		JMenuItem save = new JMenuItem("Save settings...");
		JMenuItem load = new JMenuItem("Load settings...");
		file.add(save);
		file.add(load);
		JMenu edit = new JMenu("Edit");
		JMenuItem undo = new JMenuItem("Undo");
		undo.setEnabled(false);
		edit.add(undo);
		bar.add(file);
		bar.add(edit);
		frame.setJMenuBar(bar);

		// Undo: each undoable change of the effect stores the effect while it still holds the
		// value from before the change; Edit > Undo reads it back.
		Undo.construct();
		Undo.addEditUndo(undo, VIEW);
		if (effect instanceof com.evdelor.oreffect.Undo)
		{
			((com.evdelor.oreffect.Undo) effect).addUndoListener(
					event -> Undo.storeUndo(new Object[] { effect }, event.getTitle(), VIEW, ID, new int[0]));
		}
		undo.addActionListener(e -> {
			Undo.readUndo(ID);
			panel.updateData();
		});
		save.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(WorkingFolder.m_workingFolder);
			if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION
					&& !saveSettings(chooser.getSelectedFile()))
			{
				JOptionPane.showMessageDialog(frame, "Cannot save " + chooser.getSelectedFile());
			}
		});
		load.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(WorkingFolder.m_workingFolder);
			if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
			{
				// A read that fails may have set part of the effect already: the effect as it was
				// is kept in memory and read back then.
				UndoFile before = new UndoFile();
				effect.save(before);
				before.seek(0, false);
				try (UndoInputStream in = new UndoInputStream(new FileInputStream(chooser.getSelectedFile())))
				{
					if (!Version.read(in) || !effect.read(in))
					{
						effect.read(before);
						JOptionPane.showMessageDialog(frame, "Cannot read " + chooser.getSelectedFile());
					}
				}
				catch (IOException ex)
				{
					JOptionPane.showMessageDialog(frame, "Cannot read " + chooser.getSelectedFile());
				}
				panel.updateData();
			}
		});

		frame.getContentPane().add((Component) panel);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/**
	 * Creates com.evdelor.oreffectpack.&lt;name&gt;Panel by its (effect, AudioFormat) constructor.
	 */
	private EffectPanelInterface createPanel(String name, AudioFormat format)
	{
		Class<?> c;
		try
		{
			c = Class.forName(PACK + name + "Panel");
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException("no panel " + name + "Panel");
		}
		for (Constructor<?> k : c.getConstructors())
		{
			Class<?>[] p = k.getParameterTypes();
			if (p.length == 2 && p[0].isInstance(effect) && p[1] == AudioFormat.class)
			{
				try
				{
					return (EffectPanelInterface) k.newInstance(effect, format);
				}
				catch (ReflectiveOperationException e)
				{
					throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
				}
			}
		}
		throw new IllegalStateException(name + "Panel has no (" + name + ", AudioFormat) constructor");
	}

	/**
	 * Plays the file through the effect in a loop at real-time pace; the samples go nowhere.
	 */
	private void play(WavAudio in)
	{
		long nanosPerBlock = (long) (1e9 * BLOCK / in.format.getSampleRate());
		long next = System.nanoTime();
		while (true)
		{
			effect.startPlay();
			for (int frame = 0; frame < in.frames; frame += BLOCK)
			{
				int n = Math.min(BLOCK, in.frames - frame) * in.channels;
				int[] buffer = Arrays.copyOfRange(in.samples, frame * in.channels, frame * in.channels + n);
				apply(in, buffer, buffer.clone(), frame);
				next += nanosPerBlock;
				long wait = next - System.nanoTime();
				if (wait > 0)
				{
					try
					{
						Thread.sleep(wait / 1000000, (int) (wait % 1000000));
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
			effect.stopPlay();
		}
	}
}
