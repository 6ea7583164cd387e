package com.evdelor.util.gui;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.debug.OptionPane;
import com.evdelor.util.lang.Language;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A JTextField that has knob properties, i.e. it accepts only number values
 * between the minimum and maximum property. The min, max, arrowupdown and
 * decimals properties need to be set after creating the KnobTextField. The text
 * of the field should be set before setting the min, max and decimals properties.
 * The text is updated after setting the decimals property.
 * It is also possible to define a ToolTipText for the field, which gives
 * the user more information about its purpose. If a non-valid value is entered
 * in the field, a dialog is set up. If the down/up arrows or PgDown/PgUp are
 * pressed, the value is decreased/increased by arrowupdown and pageupdown,
 * respectively.
 */
public class KnobTextField extends JTextField implements DocumentListener, FocusListener, AncestorListener {
	
	private static final long serialVersionUID = 7829148678664089731L;

	/**
	 * setDecimals clamps the requested count into 0..MAX_DECIMALS, so 5 becomes 2 and -1 becomes
	 * 0.
	 */
	private static final int MAX_DECIMALS = 2;
	
	/**
	 * Delay in milliseconds before each scheduled document change task runs, giving the user time
	 * to finish typing.
	 */
	private static final int SINGLE_TASK_DELAY = 800;
	
	/**
	 * Minimal value possible in a KnobTextField.
	 */
	transient
	float m_min = -1;
	
	/**
	 * Maximal value possible in a KnobTextField.
	 */
	transient
	float m_max = 1;
	
	/**
	 * A list of KnobListeners that react to value changes in KnobTextFields.
	 */
	private transient
	List<KnobListener> m_listeners = new ArrayList<KnobListener>();
	
	/**
	 * The value to increase or decrease the KnobTextField with the down or up
	 * arrow.
	 */
	private transient
	float m_arrowUpDown = 0.1f;
	
	/**
	 * The value to increase or decrease the KnobTextField with PgUp or PgDwn.
	 */
	private transient
	float m_pageUpDown = 1;
	
	/**
	 * Stores the number of decimals which are accepted in the KnobTextField.
	 */
	private transient
	int m_decimals = 0;

	/**
	 * Originally, the knob text field contained this value.
	 */
	private transient
	float m_originalValue = 0;
	
	/**
	 * Set by KnobTextFieldTask while it pushes an update. While it is true, insertUpdate and
	 * removeUpdate return at once, so text changes made during that update do not schedule another
	 * task.
	 */
	boolean m_documentChange;
    
    /**
     * Executor service that runs the delayed document change tasks. Execution
     * of the tasks is delayed by SINGLE_TASK_DELAY to give enough time for the
     * user to enter text.
     */
    private ScheduledExecutorService m_executor;
	
	/**
	 * Number of scheduled document change tasks that have not finished yet.
	 */
	int m_count;
	
	/**
	 * Creates a knob text field and binds the arrow and page keys.
	 */
	public KnobTextField () {
		
		super();
		
		// Every text edit, including setText from code, reaches insertUpdate or removeUpdate
		// through this listener.
		getDocument().addDocumentListener(this);
		addFocusListener(this);
		
		// Count of pending delayed tasks. It is also reset in ancestorAdded.
		m_count = 0;
		
		AbstractAction adownAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent arg0) {
				float New = 0;
				try {
					New = Float.parseFloat(getText());
				} catch(NumberFormatException e) {
					// Unparsable text is replaced with the value held at focus gain, the user is
					// shown the allowed range, and focus returns to the field. The min and max are
					// cut to int in the message.
					if(m_decimals == 0)
						setText(Integer.toString((int)Round.round(m_originalValue, m_decimals)));
					else
						setText(Float.toString((float)Round.round(m_originalValue, m_decimals)));
					OptionPane.showMessageDialog(Language.get(new ObfuscatedString(new long[]{
																							-2390605915459136060L,
																							-4155147070506479076L,
																							 4909587165568159510L,
																							 1981336810024045214L,
																							 8515347164910772689L}).toString())+" "+(int)m_min+" "+
							Language.get(new ObfuscatedString(new long[]{2585011258345172057L,
																		 5022830910671363315L}).toString())+" "+(int)m_max,
												 Language.get(new ObfuscatedString(new long[]{-8924326689826038149L,
																							  -8289947048232116640L}).toString()),0);
					grabFocus();
					return;
				}
				// Step down, then clamp into [m_min, m_max]. For example, "-0.95" with a step of
				// 0.1 and min -1 gives -1.05, which is clamped to -1.
				New -= m_arrowUpDown;
				float n = Math.min(m_max, Math.max(New, m_min));
				// With zero decimals the text is shown as an integer, with no trailing ".0".
				if(m_decimals == 0)
					setText(Integer.toString((int)Round.round(n, m_decimals)));
				else
					setText(Float.toString((float)Round.round(n, m_decimals)));
				// Listeners are told only if the field has focus and the value is within range.
				fireKnobTextFieldChanged(false);
			}
		};
		
		AbstractAction aupAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				float New = 0;
				try {
					New = Float.parseFloat(getText());
				} catch(NumberFormatException e1) {
					if(m_decimals == 0)
						setText(Integer.toString((int)Round.round(m_originalValue, m_decimals)));
					else
						setText(Float.toString((float)Round.round(m_originalValue, m_decimals)));
					OptionPane.showMessageDialog(Language.get(new ObfuscatedString(new long[]{
																							-2390605915459136060L,
																							-4155147070506479076L,
																							 4909587165568159510L,
																							 1981336810024045214L,
																							 8515347164910772689L}).toString())+" "+(int)m_min+" "+
							Language.get(new ObfuscatedString(new long[]{2585011258345172057L,
																		 5022830910671363315L}).toString())+" "+(int)m_max,
												 Language.get(new ObfuscatedString(new long[]{-8924326689826038149L,
																							  -8289947048232116640L}).toString()),0);
					grabFocus();
					return;
				}
				// Same as the down arrow, but adds m_arrowUpDown.
				New += m_arrowUpDown;
				float n = Math.min(m_max, Math.max(New, m_min));
				if(m_decimals == 0)
					setText(Integer.toString((int)Round.round(n, m_decimals)));
				else
					setText(Float.toString((float)Round.round(n, m_decimals)));
				fireKnobTextFieldChanged(false);
			}
		};
		
		AbstractAction pgdownAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				float New = 0;
				try {
					New = Float.parseFloat(getText());
				} catch(NumberFormatException e1) {
					if(m_decimals == 0)
						setText(Integer.toString((int)Round.round(m_originalValue, m_decimals)));
					else
						setText(Float.toString((float)Round.round(m_originalValue, m_decimals)));
					OptionPane.showMessageDialog(Language.get(new ObfuscatedString(new long[]{
																							-2390605915459136060L,
																							-4155147070506479076L,
																							 4909587165568159510L,
																							 1981336810024045214L,
																							 8515347164910772689L}).toString())+" "+(int)m_min+" "+
							Language.get(new ObfuscatedString(new long[]{2585011258345172057L,
																		 5022830910671363315L}).toString())+" "+(int)m_max,
												 Language.get(new ObfuscatedString(new long[]{-8924326689826038149L,
																							  -8289947048232116640L}).toString()),0);
					grabFocus();
					return;
				}
				// Same as the arrow actions, but steps by m_pageUpDown.
				New -= m_pageUpDown;
				float n = Math.min(m_max, Math.max(New, m_min));
				if(m_decimals == 0)
					setText(Integer.toString((int)Round.round(n, m_decimals)));
				else
					setText(Float.toString((float)Round.round(n, m_decimals)));
				fireKnobTextFieldChanged(false);
			}
		};
		
		AbstractAction pgupAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				float New = 0;
				try {
					New = Float.parseFloat(getText());
				} catch(NumberFormatException e1) {
					if(m_decimals == 0)
						setText(Integer.toString((int)Round.round(m_originalValue, m_decimals)));
					else
						setText(Float.toString((float)Round.round(m_originalValue, m_decimals)));
					OptionPane.showMessageDialog(Language.get(new ObfuscatedString(new long[]{
																							-2390605915459136060L,
																							-4155147070506479076L,
																							 4909587165568159510L,
																							 1981336810024045214L,
																							 8515347164910772689L}).toString())+" "+(int)m_min+" "+
							Language.get(new ObfuscatedString(new long[]{2585011258345172057L,
																		 5022830910671363315L}).toString())+" "+(int)m_max,
												 Language.get(new ObfuscatedString(new long[]{-8924326689826038149L,
																							  -8289947048232116640L}).toString()),0);
					grabFocus();
					return;
				}
				// Same as page down, but adds m_pageUpDown.
				New += m_pageUpDown;
				float n = Math.min(m_max, Math.max(New, m_min));
				if(m_decimals == 0)
					setText(Integer.toString((int)Round.round(n, m_decimals)));
				else
					setText(Float.toString((float)Round.round(n, m_decimals)));
				fireKnobTextFieldChanged(false);
			}
		};
		
		// Keys act only while the field has focus. Each key string must match its action map key
		// below, so change both together.
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
																					 new ObfuscatedString(new long[]{
																							-2536706265681023650L,
																							-226430614924279848L,
																							 4067090462614064425L}).toString());
		getActionMap().put(new ObfuscatedString(new long[]{
																							-2536706265681023650L,
																							-226430614924279848L,
																							 4067090462614064425L}).toString(),adownAction);
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
																					 new ObfuscatedString(new long[]{
																							 -275791298890896809L,
																							-1738560464233200921L,
																							-5070598148902011948L}).toString());
		getActionMap().put(new ObfuscatedString(new long[]{
																							 -275791298890896809L,
																							-1738560464233200921L,
																							-5070598148902011948L}).toString(),aupAction);
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
																					 new ObfuscatedString(new long[]{
																							-1191893693476275070L,
																							-3907271577210409489L,
																							 8759626006499936190L,
																							 8159988733849358658L}).toString());
		getActionMap().put(new ObfuscatedString(new long[]{
																							-1191893693476275070L,
																							-3907271577210409489L,
																							 8759626006499936190L,
																							 8159988733849358658L}).toString(),pgdownAction);
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
																					 new ObfuscatedString(new long[]{
																							 9004577576717985088L,
																							  596606188649921962L,
																							 5382470062628699376L}).toString());
		getActionMap().put(new ObfuscatedString(new long[]{
																							 9004577576717985088L,
																							  596606188649921962L,
																							 5382470062628699376L}).toString(),pgupAction);
    	
		// Lets ancestorAdded reset the pending task count.
		addAncestorListener(this);
    }
	
	/**
	 * Returns the minimal value possible in a KnobTextField.
	 * @return		minimal value
	 */
	public float getMin() {
		return m_min;
	}
	
	/**
	 * Sets the minimal value possible in a KnobTextField.
	 * @param min		minimal value
	 */
	public void setMin(float min) {
		// Only stores the bound. The current text is not checked or reclamped until the next key
		// action, focus loss or document change.
		m_min = min;
	}
	
	/**
	 * Returns the maximal value possible in a KnobTextField.
	 * @return		maximal value
	 */
	public float getMax() {
		return m_max;
	}
	
	/**
	 * Sets the maximal value possible in a KnobTextField.
	 * @param max		max value
	 */
	public void setMax(float max) {
		m_max = max;
	}
	
	/**
	 * Returns the arrow up and arrow down change value.
	 * @return		arrow up and arrow down change
	 */
	public float getArrowUpDown() {
		return m_arrowUpDown;
	}
	
	/**
	 * Arrow up or arrow down increases/decreases the input value by this
	 * value.
	 * @param arrowUpDown		increment/decrement value
	 */
	public void setArrowUpDown(float arrowUpDown) {
		m_arrowUpDown = arrowUpDown;
	}
	
	/**
	 * Returns the pageup and page down change value.
	 * @return		pageup and pagedown increment
	 */
	public float getPageUpDown() {
		return m_pageUpDown;
	}
	
	/**
	 * Page up or page down increases/decreases the input value by this value.
	 * @param pageUpDownValue		value to increment or decrement input
	 */
	public void setPageUpDown(float pageUpDownValue) {
		m_pageUpDown = pageUpDownValue;
	}
	
	/**
	 * Returns the number of decimals that can be shown in the field by the
	 * user.
	 * @return		number of decimals
	 */
	public int getDecimals() {
		return m_decimals;
	}
	
	/**
	 * Sets the number of decimals that can be shown in the field by the user.
	 * @param decimals		number of decimals
	 */
	public void setDecimals(int decimals) {
		// An out-of-range count is logged, then clamped on the next line.
		if(decimals < 0 || decimals > MAX_DECIMALS) {
			Debug.print(new ObfuscatedString(new long[]{
													   -6688224817426822474L,
													   -7731858439180623892L,
													   -8443604198142686893L,
													   -5271652649899975071L,
													   -6402284270174507750L,
													   -4130757950251731932L,
													   -2099874061306142272L,
													    -387352907019109688L}).toString());
		}
		m_decimals = Math.min(MAX_DECIMALS, Math.max(0, decimals));
		// Unparsable text counts as zero, so it is replaced by a formatted zero.
		float z = 0;
		try {
			z = Float.parseFloat(getText());
		} catch(NumberFormatException e) {
		}
		
		// Reformats the current text to the new number of decimals.
		if(m_decimals == 0)
			setText(Integer.toString((int)Round.round(z, m_decimals)));
		else
			setText(Float.toString((float)Round.round(z, m_decimals)));
	}
	
	/**
	 * Adds a listener that is notified of value changes in this
	 * KnobTextField.
	 * @param k		knob listener
	 */
	public void addKnobListener(KnobListener k) {
		m_listeners.add(k);
	}
	
	/**
	 * Removes a listener from this KnobTextField's listener list.
	 * @param k		knob listener
	 */
	public void removeKnobListener(KnobListener k) {
		m_listeners.remove(k);
	}

    /**
     * Sets the executor service that runs the delayed document change tasks.
     * Execution of the tasks is delayed by SINGLE_TASK_DELAY to give enough
     * time for the user to enter text.
     * @param e         executor service
     */
    public void setExecutor(final ScheduledExecutorService e) {
    	m_executor = e;
    }	
    
	/**
	 * Tests if the input is a number in the limits specified, and notifies the
	 * knob listeners with a KnobEvent.
	 */
	public void fireKnobTextFieldChanged(boolean isFocusLost) {
		// Only a focused field notifies, unless focus loss caused the call, so setText on an
		// unfocused field never reaches the listeners.
		if(!isFocusLost && !hasFocus())
			return;
		float New = 0;
		String t = "";
		try {
			t = getText();
			// Partial input typed on the way to a number ("", "-", "+", ".") gets "0" appended. It
			// then parses as zero instead of failing.
			if("".equals(t) || "-".equals(t) || "+".equals(t) || ".".equals(t)) {
				t += "0";
			}
			New = Float.parseFloat(t);
		} catch(NumberFormatException e) {
			// Other unparsable text keeps focus in the field and sends no event.
			grabFocus();
			return;
		}
		// Out-of-range values are dropped here without a dialog. The dialog is shown from
		// focusLost.
		if(New < m_min || New > m_max) {
			return;
		}
		New = Math.min(m_max, Math.max(New, m_min));
		// Each listener gets a new event with the new value, the value at focus gain or last
		// commit, and whether focus loss caused it.
		for(KnobListener k : m_listeners)
			k.knobChanged(new KnobEvent(this, New, m_originalValue, isFocusLost));
	}
	
	@Override
	public void focusGained(FocusEvent arg0) {
		try {
			// Value used as the old value in events and restored after bad arrow or page input.
			// Unparsable text counts as 0.
			m_originalValue = Float.parseFloat(getText());
		} catch(NumberFormatException e1) {
			m_originalValue = 0;
		}
	}
	
	@Override
	public void focusLost(java.awt.event.FocusEvent arg0) {
		float x = 0;
		try {
			// Invalid or out-of-range text shows the range dialog and pulls focus back, leaving
			// m_originalValue unchanged.
			x = Float.parseFloat(getText());
		} catch(NumberFormatException e1) {
			OptionPane.showMessageDialog(Language.get(new ObfuscatedString(new long[]{
																							-2390605915459136060L,
																							-4155147070506479076L,
																							 4909587165568159510L,
																							 1981336810024045214L,
																							 8515347164910772689L}).toString())+" "+(int)m_min+" "+
					Language.get(new ObfuscatedString(new long[]{2585011258345172057L,
																 5022830910671363315L}).toString())+" "+(int)m_max,
										 Language.get(new ObfuscatedString(new long[]{-8924326689826038149L,
																					  -8289947048232116640L}).toString()),0);
			grabFocus();
			return;
		}
		if(x < m_min || x > m_max) {
			OptionPane.showMessageDialog(Language.get(new ObfuscatedString(new long[]{
																							-2390605915459136060L,
																							-4155147070506479076L,
																							 4909587165568159510L,
																							 1981336810024045214L,
																							 8515347164910772689L}).toString())+" "+(int)m_min+" "+
					Language.get(new ObfuscatedString(new long[]{2585011258345172057L,
																 5022830910671363315L}).toString())+" "+(int)m_max,
										 Language.get(new ObfuscatedString(new long[]{-8924326689826038149L,
																					  -8289947048232116640L}).toString()),0);
			grabFocus();
			return;
		}
		x = Math.min(m_max, Math.max(x,m_min));
		// Notifies only when the value differs from the one held at focus gain.
		if(x != m_originalValue)
			fireKnobTextFieldChanged(true);
		
		// The committed value becomes the base for the next comparison.
		m_originalValue = x;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
        // When Version.NEXT_VERSION is false, every edit notifies at once. Otherwise edits are
        // delayed through the executor.
        if(!Version.NEXT_VERSION) {
			fireKnobTextFieldChanged(false);
			return;
		}
		if(m_documentChange) {
			return;
		}
		// Only edits to this field's own document made while it has focus schedule a task.
		if(e.getDocument() == getDocument()) {
			if(!hasFocus()) {
				return;
			}
			onDocumentChange(this);
		}
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
        if(!Version.NEXT_VERSION) {
			fireKnobTextFieldChanged(false);
			return;
		}
		if(m_documentChange) {
			return;
		}
		if(e.getDocument() == getDocument()) {
			if(!hasFocus()) {
				return;
			}
			onDocumentChange(this);
		}
	}

	/**
	 * Attribute changes do not alter the numeric value, so they are ignored.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}
	
	private void onDocumentChange(JTextField f) {
		// Without an executor, typed edits are never reported on the delayed path, so setExecutor
		// must be called.
		if(m_executor == null) {
			return;
		}
		// Each task decrements the count, and only the one that finds it at 1 or less does the
		// update. Typing "12" quickly schedules two tasks: the first sees 2 and returns, the
		// second sees 1 and fires.
		m_count++;
		m_executor.schedule(new KnobTextFieldTask(this, f), SINGLE_TASK_DELAY,
                            TimeUnit.MILLISECONDS);
	}
	
	@Override
	public void ancestorAdded(AncestorEvent e) {
		// Pending task count starts again from zero whenever the field is added to a shown
		// hierarchy.
		m_count = 0;
	}

	@Override
	public void ancestorRemoved(AncestorEvent e) {
	}

	@Override
	public void ancestorMoved(AncestorEvent e) {
	}
}
