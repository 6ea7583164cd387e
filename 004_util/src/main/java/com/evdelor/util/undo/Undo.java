package com.evdelor.util.undo;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.debug.OptionPane;
import com.evdelor.util.lang.Language;

import java.util.Vector;

import javax.swing.JMenuItem;

/**
 * Undo class.
 * Handles saving, reading, and storing of UndoObject classes. Undo is using a circular file system, with two auto
 * swapping UndoFiles.
 *
 */
public class Undo {

	/**
	 * Ordered oldest to newest. The last element is the newest undo step, which is why readUndo
	 * and initialize scan from the end.
	 */
	private static Vector<UndoObject> m_objects;
	private static UndoFile[] m_file;
	/**
	 * Index into m_file, 0 or 1, of the file that receives the next step. initialize toggles it
	 * between only these two values.
	 */
	private static byte m_currentFile;
	private static boolean m_limitReached;
	private static Vector<JMenuItem> m_undoMenus;
	private static Vector<Byte> m_undoMenuViews;

	private static final int UNDOSIZE = 30;
	
	private static boolean m_error;

	/**
	 * Constructor (of course)
	 */
	public static void construct () {
		m_objects = new Vector<UndoObject>(0);
		m_file = new UndoFile[2];
		m_currentFile = 0;
		m_limitReached = false;
		m_undoMenus = new Vector<JMenuItem>(0);
		m_undoMenuViews = new Vector<Byte>(0);
		
		m_error = false;

		m_file[0] = new UndoFile();
		m_file[1] = new UndoFile();
	}

	/**
	 * Clean the entire Undo list for an identifier. This function will compare pointers with file pointer, and
	 * reset file pointer appropriately
	 *
	 * @param id Identifier number
	 */
	public static void initialize (int id) {
		// Walks from the end, so removing index i does not shift entries still to be visited.
		for (int i = m_objects.size() - 1; i >= 0 ; i--) {
			if (m_objects.get(i).getIdentifier() != id) {
				continue;
			}

			// Compare to file pointer. If matching, then set file pointer to previous version. If not last one, just
			// remove from vector
			if (i == (m_objects.size() - 1) && m_objects.get(i).getFile() == m_currentFile) {
				// Dropping the newest step of the current file moves the write position back to
				// where that step began, without truncating.
				m_file[m_currentFile].seek(m_objects.get(i).getPositionStart(), false);
			}

			// Remove
			m_objects.remove(i);

			// Fix
			if (m_objects.size() > 0 && m_objects.get(m_objects.size() - 1).getFile() != m_currentFile) {
				// Keeps m_currentFile equal to the file of the newest remaining step, so the next
				// store appends after it in the same file.
				if (m_currentFile == 0) {
					++m_currentFile;
				} else {
					--m_currentFile;
				}
			}
		}
	}
	
	/**
	 * Get if an error has occured
	 * @return boolean
	 */
	public static boolean getError() {
		return Undo.m_error;
	}

	// GETTERS

	public static UndoFile getFile () {
		return m_file[m_currentFile];
	}

	// SETTERS

	public static void addEditUndo(JMenuItem menuItem, byte view) {
		// Menus and views are paired by index. readUndo also indexes m_undoMenus by view number,
		// so menus must be added in view order starting at 0.
		m_undoMenus.add(menuItem);
		m_undoMenuViews.add(view);

		return;
	}

	/**
	 * Store an undoable object
	 *
	 * @param obj Reference
	 * @param title Undo title
	 * @param view MDI View Identifier
	 * @param id Unique identifier
	 * @param tracks Tracks that have changed
	 * @return Success
	 */
	public static boolean storeUndo(Object[] obj, String title, byte view, int id, int[] tracks) {
		// Before construct runs, steps are not stored but success is still reported.
		if (m_objects == null) {
			return true;
		}

		UndoObject object = null;

		// Rollover. For example, 30 steps fill file 0, the 31st goes to file 1 and sets
		// m_limitReached, and the 32nd switches back to file 0, dropping all 30 of its steps.
		if (m_objects.size() >= UNDOSIZE) {
			// Increment to next file
			++m_currentFile;
			if (m_currentFile >= m_file.length) {
				m_currentFile = 0;
			}

			// Whipe out all content from this file if limit been reached
			if (m_limitReached) {
				for (int i = m_objects.size() - 1; i >= 0; i--) {
					if (m_objects.get(i).getFile() == m_currentFile) {
						m_objects.remove(i);
					}
				}
			}

			// Reset if we restart
			m_file[m_currentFile].seek(0, true);

			m_limitReached = true;
		} else {
			// There are still room in the undo objects array. Check the last object and set file pointer
			if (m_objects.size() > 0) {
				// Truncates after the newest step's end, so bytes left by steps already undone are
				// overwritten.
				m_file[m_currentFile].seek(m_objects.get(m_objects.size() - 1).getPositionEnd(), true);
			} else {
				m_file[m_currentFile].seek(0, true);
			}
		}

		// Create object
		// Start position is current file pointer
		object = new UndoObject(obj, m_file[m_currentFile].getFilePointer(), m_currentFile, title, view, id, tracks);

		// Save each UndoInterface class
		for (int i = 0; i < obj.length; i++) {
			// Elements that are not UndoInterface stay in the reference array but write nothing;
			// only a debug message is printed.
			if (obj[i] instanceof UndoInterface) {
				if (!((UndoInterface)obj[i]).save(m_file[m_currentFile])) {
					OptionPane.showMessageDialog(
							Language.get(new ObfuscatedString(new long[] {-9220959448254468507l, -7739753264730347907l, 7101098900376106002l, 290783311462774662l, 7817582385206258629l, 3299093893572884153l, -1364147121518117084l}).toString()),
							Language.get(new ObfuscatedString(new long[] {-1150988570980115621l, 4459170881307571074l}).toString()),
							0);

					// A failed save leaves the step out of the list. The bytes already written
					// stay until the next store seeks over them.
					return false;
				}
			} else {
				Debug.print(new ObfuscatedString(new long[] {7574757736531926747l, 8140805788219335111l, -188169827833420596l, -6862134366873365478l, 8712135701284690055l, 8051908078209218896l, 4101442124584530694l}).toString());
			}
		}

		// Set Ending position (current file pointer)
		object.setPositionEnd(m_file[m_currentFile].getFilePointer());

		// Add object
		m_objects.add(object);

		// Set submenu for each available view
		if (m_objects.size() > 0) {
			for (int i = 0; i < m_undoMenus.size(); i++) {
				// A negative view updates every registered menu. The Byte element is unboxed, so
				// the comparison is by value.
				if (m_undoMenuViews.get(i) == view || view < 0) {
					m_undoMenus.get(i).setEnabled(true);
					m_undoMenus.get(i).setText(m_objects.get(m_objects.size() - 1).getTitle());
				}
			}
		}

		return true;
	}

	/**
	 * Read undoable object
	 *
	 * @param id Identifier
	 * @return Tracks that changed
	 */
	public static int[] readUndo(int id) {
		// Returns null when the list is empty or no step matches. Otherwise it restores the newest
		// step whose identifier is id or 0.
		if (m_objects.size() <= 0) {
			return null;
		}

		// Calculate last view with that identifier
		boolean done = false;
		int i = m_objects.size() - 1;
		UndoObject object = m_objects.get(i);

		while (!done) {
			// Identifier 0 matches any editor.
			if (object.getIdentifier() == 0) {
				// Either a global edit-undo or a new empty identifier, so is this is true, then element is allowed
				done = true;
			} else if (object.getIdentifier() == id) {
				// Exact right match
				done = true;
			}

			// Check complete
			if (!done) {
				if (--i < 0) {
					done = true;
				} else {
					object = m_objects.get(i);
				}
			}
		}

		// We failed!
		if (i < 0) {
			return null;
		}

		// Move file pointer to correct location
		byte currentFile = object.getFile();
		// Seeks without truncation so that later steps in the same file stay readable.
		m_file[currentFile].seek(object.getPositionStart(), false);

		// Run Read function on each object
		try {
			for (int j = 0; j < object.getReference().length; j++) {
				if (object.getReference()[j] instanceof UndoInterface) {
					if (!((UndoInterface)object.getReference()[j]).read(m_file[currentFile])) {
						OptionPane.showMessageDialog(
								Language.get(new ObfuscatedString(new long[] {5750378336584319443l, 3503029969616068424l, 5528907142462670263l, -2565296799159030067l, 2042379082462374874l, 7014333376165978819l, 5908157799329575724l}).toString()),
								Language.get(new ObfuscatedString(new long[] {4774212654221347779l, -8558065833444348813l}).toString()),
								0);

						// On a read failure the step stays in the list and the menus are not
						// updated.
						return object.getTracksChanged();
					}
				}
			}
		} catch (ClassCastException e) {
			Debug.print(new ObfuscatedString(new long[] {-8484975163762540068l, -8420303281136428868l, -7220708229113825196l, 3310738273975843464l, -8046358846771326896l}).toString() + e);

			OptionPane.showMessageDialog(
					Language.get(new ObfuscatedString(new long[] {5063661451616296292l, -2265370441721806285l, -8516994054414118734l, -2034571853299324069l, -2872087141489077913l, -6943597819810198269l, -7467765331224140549l}).toString()),
					Language.get(new ObfuscatedString(new long[] {4774212654221347779l, -8558065833444348813l}).toString()),
					0);

			return object.getTracksChanged();
		}

		// Get the tracks that have changed
		int[] tracks = object.getTracksChanged();

		// Clean up
		byte view = object.getView();
		// Only a step that was read completely is closed and removed.
		m_objects.get(i).close();
		m_objects.remove(i);

		// Set submenu for each available view
		if (view > -1) {
			// Set info for a specific view

			// Find last view for that identifier
			UndoObject last = null;

			for(i = m_objects.size() - 1; i >= 0; i--) {
				if ((m_objects.get(i).getView() == view && m_objects.get(i).getIdentifier() == id) || m_objects.get(i).getIdentifier() == 0) {
					last = m_objects.get(i);

					break;
				}
			}

			// Set menu
			if (last == null) {
				// view is used directly as an index into m_undoMenus.
				m_undoMenus.get(view).setText(new ObfuscatedString(new long[] {9220356887147993071l, -4020820625117858116l}).toString());
				m_undoMenus.get(view).setEnabled(false);
			} else {
				m_undoMenus.get(view).setText(last.getTitle());
			}
		} else {
			// Set info for every available view

			// Find last view for that identifier and all views
			UndoObject[] last = new UndoObject[m_undoMenuViews.size()];
			boolean complete;
			int j;

			for (j = 0; j < last.length; j++) {
				last[j] = null;
			}

			for(i = m_objects.size() - 1; i >= 0; i--) {
				// Newest first. A global step fills only empty slots, and a matching step fills
				// the slot at its own view, so each slot ends up with the newest applicable step.
				if (m_objects.get(i).getView() == -1) {
					// Global undo. Add to full array
					j = 0;
					while (j < last.length) {
						if (last[j] == null) {
							last[j] = m_objects.get(i);
						}

						++j;
					}
				} else if (m_objects.get(i).getIdentifier() == id) {
					// Set specific item into array
					if (last[m_objects.get(i).getView()] == null) {
						last[m_objects.get(i).getView()] = m_objects.get(i);
					}
				}

				// Are we done?
				complete = true;
				for (j = 0; j < last.length; j++) {
					if (last[j] == null) {
						complete = false;

						break;
					}
				}

				// Stops scanning once every view has a step.
				if (complete) {
					break;
				}
			}

			// Set menu
			for (i = 0; i < last.length; i++) {
				if (last[i] == null) {
					m_undoMenus.get(i).setText(new ObfuscatedString(new long[] {9220356887147993071l, -4020820625117858116l}).toString());
					m_undoMenus.get(i).setEnabled(false);
				} else {
					m_undoMenus.get(i).setText(last[i].getTitle());
				}
			}
		}

		return tracks;
	}

	/**
	 * Closes every step and returns false if any close fails. The list itself is not cleared.
	 */
	public static boolean close () {
		boolean error = false;

		for (int i = 0; i < m_objects.size(); i++) {
			if (!m_objects.get(i).close()) {
				error = true;
			}
		}

		if (error) {
			Debug.print(new ObfuscatedString(new long[] {-4823530564786489469l, 5760260355553207020l, -4502894135592084736l, 8445690072413981261l, -5418156151023337220l, -8071250657265607194l, 3853783825276625850l}).toString());
		}

		return !error;
	}

}
