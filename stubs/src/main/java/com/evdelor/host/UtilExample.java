// This file stands in for the audio editor that loads the pack: the editor is not part of this
// repository, so this short example shows, as a host would, the calls of the util library's parts
// that no effect uses. It demonstrates the calls; it is not a program.
package com.evdelor.host;

import com.evdelor.util.file.NextFile;
import com.evdelor.util.file.RelativePath;
import com.evdelor.util.file.WorkingFolder;
import com.evdelor.util.gui.CheckBoxMenuItem;
import com.evdelor.util.gui.ColorButton;
import com.evdelor.util.gui.FindDialog;
import com.evdelor.util.gui.KnobAndField;
import com.evdelor.util.gui.MouseCursor;
import com.evdelor.util.num.TimeString;
import com.evdelor.util.num.TimeStringDialog;
import com.evdelor.util.undo.Undo;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * {@code java -cp stubs/target/effect-host.jar com.evdelor.host.UtilExample [file ...]}: with
 * files, prints the next free numbered name and the path relative to the current folder of each;
 * without, shows a frame with a knob and field, a colour button and the Edit and Cursor menus.
 */
public final class UtilExample
{
	private static final String[] TEXTS = { "low pass filter", "Band pass", "notch filter", "bandwidth" };

	public static void main(String[] args)
	{
		WorkingFolder.m_workingFolder = System.getProperty("user.dir") + File.separator;
		if (args.length > 0)
		{
			for (String name : args)
			{
				String path = new File(name).getAbsolutePath();
				System.out.println(name + ": next " + NextFile.getNextFile(path, false)
						+ ", relative " + RelativePath.getRelativePath(path, WorkingFolder.m_workingFolder));
			}
			return;
		}
		SwingUtilities.invokeLater(UtilExample::show);
	}

	private static void show()
	{
		JFrame frame = new JFrame("util example");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new FlowLayout());

		// A knob and its field: each side moves the other, and both report their value.
		KnobAndField knob = new KnobAndField();
		knob.getKnob().setMin(0);
		knob.getKnob().setMax(100);
		knob.getTextField().setMin(0);
		knob.getTextField().setMax(100);
		knob.getKnob().addKnobListener(e -> System.out.println("knob " + e.getValue()));
		knob.getTextField().addKnobListener(e -> System.out.println("field " + e.getValue()));
		frame.getContentPane().add(knob);

		ColorButton button = new ColorButton("press");
		button.addActionListener(e -> {
			button.setPressed(!button.getPressed());
			System.out.println("pressed " + button.getPressed());
		});
		frame.getContentPane().add(button);

		// Edit: an undoable check item, Undo, Find and Go to time.
		Undo.construct();
		JMenu edit = new JMenu("Edit");
		JMenuItem undo = new JMenuItem("Undo");
		undo.setEnabled(false);
		Undo.addEditUndo(undo, (byte) 0);
		undo.addActionListener(e -> Undo.readUndo(1));
		CheckBoxMenuItem check = new CheckBoxMenuItem("Checked");
		check.addActionListener(e -> {
			// The item has already toggled: store the state from before the click.
			boolean now = check.isSelected();
			check.setSelected(!now);
			Undo.storeUndo(new Object[] { check }, "Checked", (byte) 0, 1, new int[0]);
			check.setSelected(now);
		});
		JMenuItem find = new JMenuItem("Find...");
		find.addActionListener(e -> {
			FindDialog dialog = new FindDialog(frame);
			dialog.getFindNextButton().addActionListener(f -> {
				for (String text : TEXTS)
				{
					if (FindDialog.findInString(dialog.getFindValue(), text, dialog.getMatchCase(), dialog.getMatchWholeWord()))
					{
						System.out.println("found in: " + text);
						return;
					}
				}
				System.out.println("not found");
			});
			dialog.getCloseButton().addActionListener(f -> dialog.dispose());
			dialog.pack();
			dialog.setVisible(true);
		});
		JMenuItem goTo = new JMenuItem("Go to time...");
		goTo.addActionListener(e -> {
			TimeStringDialog time = new TimeStringDialog();
			if (JOptionPane.showConfirmDialog(frame, time, "Go to time", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
			{
				try
				{
					System.out.println("time " + TimeString.getStringFromTime(time.getTime()));
				}
				catch (NumberFormatException f)
				{
					System.out.println("not a valid time");
				}
			}
		});
		edit.add(undo);
		edit.add(check);
		edit.add(find);
		edit.add(goTo);

		// Cursor: the mouse cursor mode of the frame.
		MouseCursor mouseCursor = new MouseCursor();
		JMenu cursors = new JMenu("Cursor");
		String[] modes = { "Point", "Select", "Move", "Draw" };
		Cursor[] shapes = { MouseCursor.m_defaultCursor, MouseCursor.m_selectCursor, MouseCursor.m_moveCursor,
				MouseCursor.m_drawCursor };
		for (byte mode = 0; mode < modes.length; mode++)
		{
			final byte m = mode;
			JMenuItem item = new JMenuItem(modes[mode]);
			item.addActionListener(e -> {
				mouseCursor.setCurrent(m);
				frame.setCursor(shapes[mouseCursor.getCurrent()]);
				System.out.println("cursor mode " + mouseCursor.getCurrent());
			});
			cursors.add(item);
		}

		JMenuBar bar = new JMenuBar();
		bar.add(edit);
		bar.add(cursors);
		frame.setJMenuBar(bar);
		frame.pack();
		frame.setVisible(true);
	}
}
