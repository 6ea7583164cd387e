package com.evdelor.util.undo;

/**
 * UndoObject class
 * Contains information about data stored in an undo: the objects to read from UndoFile, and where their data
 * is located in it
 */
class UndoObject {

	// Array of objects to save
	private Object[] m_reference;

	// Position in file where data begins and ends
	private long m_positionStart;
	/**
	 * Set by Undo after saving and 0 until then. With m_positionStart it spans this step's bytes
	 * in the UndoFile at index m_file.
	 */
	private long m_positionEnd;
	private byte m_file;

	// Title of undo step
	private String m_title;

	// Identifier (The editor to undo on - Prevent playlist B from undoing playlist A's tasks)
	// MDI ID (The MDI to undo on)
	// Tracks that have changed. This is so undo can talk to the controller and update any selected ranges
	private int m_identifier;
	private int[] m_tracksChanged;

	/**
	 * A negative value applies the step to every view. Otherwise it is an index into Undo's menu
	 * list.
	 */
	private byte m_view;

	/**
	 * Constuctor
	 *
	 * @param obj Array of objects to save
	 * @param pointer File pointer location
	 * @param file Index of the UndoFile the data is stored in
	 * @param title Title of undo item
	 * @param view MDI Identifier (-1 to all view's)
	 * @param identifier Editor identifier
	 * @param tracks Array containing tracks that have changed
	 */
	UndoObject (Object[] obj, long pointer, byte file, String title, byte view, int identifier, int[] tracks) {
		m_reference = obj;
		m_positionStart = pointer;
		m_file = file;
		m_title = title;
		// Identifier 0 lets readUndo restore this step for any editor.
		m_identifier = identifier;
		m_tracksChanged = tracks;
		m_view = view;
	}

	// GETTERS

	public Object[] getReference () {
		return m_reference;
	}

	public long getPositionStart () {
		return m_positionStart;
	}

	public long getPositionEnd () {
		return m_positionEnd;
	}

	public void setPositionEnd (long positionEnd) {
		m_positionEnd = positionEnd;
	}

	public byte getFile () {
		return m_file;
	}

	public String getTitle () {
		return m_title;
	}

	public byte getView () {
		return m_view;
	}

	public int getIdentifier () {
		return m_identifier;
	}

	public int[] getTracksChanged () {
		return m_tracksChanged;
	}

	/**
	 * Close all UndoObject's. Will calll each's objects close, and then delete it's array of objects
	 *
	 * @return Success
	 */
	public boolean close () {
		// Close results are ignored and this always returns true. Call it at most once: afterwards
		// m_reference is null and a second call throws NullPointerException.
		for (int i = 0; i < m_reference.length; i++) {
			if (m_reference[i] instanceof UndoInterface) {
				((UndoInterface)m_reference[i]).close();
			}
		}

		// Wait for java to clean up
		m_reference = null;

		return true;
	}

}
