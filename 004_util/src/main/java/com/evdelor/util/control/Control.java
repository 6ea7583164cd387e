/*
 * A numeric input panel that keeps a label, a text field and a slider showing one float value,
 * m_value. The field shows that value times m_scale. The setters only store settings, so they must
 * be called before create(), which reads them to build the widgets, register this object as
 * listener on the field and slider, and set up the shared scheduler. Slider moves, arrow and page
 * keys, Enter, focus loss and delayed typing each work out a new m_value, clamp or check it, call
 * updateData to write it back into both widgets, and notify ControlListeners with a ControlEvent.
 * The m_fieldChange and m_sliderChange flags stop those write-backs from being read again as new
 * input.
 */
package com.evdelor.util.control;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.lang.Language;
import com.evdelor.util.lang.LanguageObject;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class Control extends JPanel implements ActionListener, FocusListener, MouseListener, DocumentListener, ChangeListener {

	public static final long serialVersionUID = 1L;

	/**
	 * Number of slider steps in exponential mode: position p maps to
	 * m_minimum*(m_maximum/m_minimum)^(p/1000), so p=500 over 20..20000 gives 20*sqrt(1000), about
	 * 632.
	 */
	public static final int EXPONENTIALSTEPS = 1000;
	/**
	 * Milliseconds a typed edit waits before it is applied; onDocumentChange uses this window to
	 * apply only the last edit of a quick burst.
	 */
	private static final int SINGLE_TASK_DELAY = 800;

	/**
	 * One scheduler shared by every Control, created by the first create() call; all delayed field
	 * edits run on its single thread.
	 */
	private static ScheduledExecutorService m_executor = null;
	/**
	 * Delayed field edits scheduled but not yet finished; read and changed only while synchronized
	 * on this instance.
	 */
	private int m_count;

	private String  m_labelText;
	private float   m_minimum;
	private float   m_maximum;
	private int     m_majorTicks;
	private int     m_page;
	/**
	 * Factor from m_value to the shown number: the field shows m_value*m_scale, and parsed text is
	 * divided by it.
	 */
	private float   m_scale;
	/**
	 * Extra factor for linear slider positions (position = m_value*m_scale*m_sliderScale), so a
	 * shown value of 1.5 with slider scale 10 sits at integer position 15.
	 */
	private float   m_sliderScale;
	/**
	 * Digits after the point in the field; 0 shows a rounded integer.
	 */
	private int     m_decimals;
	private int     m_orientation;
	private boolean m_exponential; //! true => control values are logarithmically distributed

	private String  m_tooltip;
	private LanguageObject m_language;

	private float   m_value;

	/**
	 * Slider position when the slider gained focus or last sent a final change; focusLost compares
	 * against it.
	 */
	private int	    m_sliderOriginalValue;

	private JLabel  m_label;
	private JTextField m_field;
	private JSlider m_slider;

	private transient List<ControlListener> m_listeners;

	/**
	 * While true, setFieldText returns at once and document events are ignored, so text written by
	 * this class is not taken as typing.
	 */
	private boolean m_fieldChange;
	/**
	 * While true, stateChanged ignores slider events, so moves made by setSliderValue do not feed
	 * back into m_value.
	 */
	private boolean m_sliderChange;

	/**
	 * Stores defaults only; no widgets exist until create() runs.
	 */
	public Control() {
		m_labelText = "";
		m_minimum = 0.0f;
		m_maximum = 0.0f;
		m_majorTicks = 0;
		m_page = 0;
		m_scale = 1.0f;
		m_sliderScale = 1.0f;
		m_decimals = 0;
		m_orientation = JSlider.VERTICAL;
		m_exponential = false;
		m_language = null;
		m_value = 0.0f;
	}

	/**
	 * Builds the widgets from the current settings; range, scale, tick or orientation changes made
	 * after this call do not reach the slider already built.
	 */
	public void create() {
		m_label = new JLabel(m_labelText);

		// Six columns wide; Enter, focus, mouse and document events from the field all come back
		// to this object.
		m_field = new JTextField(6);
		m_field.setToolTipText(m_tooltip);
		m_field.addActionListener(this);
		m_field.addFocusListener(this);
		m_field.addMouseListener(this);
		m_field.getDocument().addDocumentListener(this);

		Hashtable<Integer,SliderLabel> labels = new Hashtable<Integer,SliderLabel>();

		// Exponential mode uses a fixed 0..EXPONENTIALSTEPS slider, with fixed text labels at each
		// fifth of it (positions 0, 200, ..., 1000).
		if (m_exponential) {
			labels.put(        0, new SliderLabel("20"));
			labels.put( 1*EXPONENTIALSTEPS/5, new SliderLabel("80"));
			labels.put( 2*EXPONENTIALSTEPS/5, new SliderLabel("316"));
			labels.put( 3*EXPONENTIALSTEPS/5, new SliderLabel("1.3k"));
			labels.put( 4*EXPONENTIALSTEPS/5, new SliderLabel("5k"));
			labels.put( 5*EXPONENTIALSTEPS/5, new SliderLabel("20k"));

			m_slider = new JSlider(m_orientation, 0, EXPONENTIALSTEPS, 0);
		}
		else {
			// Six labels at i*m_majorTicks past the slider minimum, each showing the shown value
			// at that fifth of the range; min 0, max 100, scale 1, ticks 20 put labels
			// 0,20,...,100 at positions 0,20,...,100.
			for (int i=0; i<=5; i++)
				labels.put((int)(m_minimum*m_scale*m_sliderScale + i*m_majorTicks), new SliderLabel(Integer.toString(Math.round(m_minimum*m_scale + i*(m_maximum-m_minimum)*m_scale/5))));

			m_slider = new JSlider(m_orientation, (int)(m_minimum*m_scale*m_sliderScale), (int)(m_maximum*m_scale*m_sliderScale), (int)(m_minimum*m_scale*m_sliderScale));
		}

		m_slider.setMajorTickSpacing(m_majorTicks);
		// Minor ticks reuse the page step, so they mark the PageUp/PageDown jump.
		m_slider.setMinorTickSpacing(m_page);
		m_slider.setPaintTicks(true);
		m_slider.setPaintLabels(true);
		m_slider.setLabelTable(labels);
		m_slider.setToolTipText(m_tooltip);
		m_slider.addChangeListener(this);
		m_slider.addFocusListener(this);
		m_slider.addMouseListener(this);

		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		this.setLayout(gridBag);

		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;

		// Vertical stacks label, field and slider in one column, with the slider taking the extra
		// height; any other orientation puts them in one row, with the slider taking the extra
		// width.
		if (m_orientation == JSlider.VERTICAL) {
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.weightx = 1;
			constraints.weighty = 0;
			gridBag.setConstraints(m_label, constraints);
			this.add(m_label);
			constraints.gridy = 1;
			// The inset stays set, so the slider below also gets 5 pixels above it.
			constraints.insets.top = 5;
			gridBag.setConstraints(m_field, constraints);
			this.add(m_field);
			constraints.gridy = 2;
			constraints.weighty = 1;
			gridBag.setConstraints(m_slider, constraints);
			this.add(m_slider);
		}
		else {
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.weightx = 0;
			constraints.weighty = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			gridBag.setConstraints(m_label, constraints);
			this.add(m_label);
			constraints.gridx = 1;
			// Still set when the slider is added, so it too gets the 5-pixel left gap.
			constraints.insets.left = 5;
			gridBag.setConstraints(m_field, constraints);
			this.add(m_field);
			constraints.gridx = 2;
			constraints.weightx = 1;
			constraints.fill = GridBagConstraints.BOTH;
			gridBag.setConstraints(m_slider, constraints);
			this.add(m_slider);
		}

		// Arrow and page keys in the field move the slider position by one or by m_page, turn it
		// into a value the same way stateChanged does, and send a change that is not final.
		AbstractAction actDown = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				int val = m_slider.getValue();
				val--;

				if (m_exponential)
					m_value = (float)(m_minimum*Math.pow(m_maximum/m_minimum, val/(float)EXPONENTIALSTEPS));
				else
					m_value = val/(m_scale*m_sliderScale);

				// The clamp keeps a step past either end at the range limit; in linear mode,
				// position -1 would otherwise give a value below m_minimum.
				m_value = Math.min(m_maximum, Math.max(m_value, m_minimum));

				updateData();
				fireControlChanged(false);
			}
		};

		AbstractAction actUp = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				int val = m_slider.getValue();
				val++;

				if (m_exponential)
					m_value = (float)(m_minimum*Math.pow(m_maximum/m_minimum, val/(float)EXPONENTIALSTEPS));
				else
					m_value = val/(m_scale*m_sliderScale);

				m_value = Math.min(m_maximum, Math.max(m_value, m_minimum));

				updateData();
				fireControlChanged(false);
			}
		};

		AbstractAction actPageDown = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				int val = m_slider.getValue();
				val -= m_page;

				if (m_exponential)
					m_value = (float)(m_minimum*Math.pow(m_maximum/m_minimum, val/(float)EXPONENTIALSTEPS));
				else
					m_value = val/(m_scale*m_sliderScale);

				m_value = Math.min(m_maximum, Math.max(m_value, m_minimum));

				updateData();
				fireControlChanged(false);
			}
		};

		AbstractAction actPageUp = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				int val = m_slider.getValue();
				val += m_page;

				if (m_exponential)
					m_value = (float)(m_minimum*Math.pow(m_maximum/m_minimum, val/(float)EXPONENTIALSTEPS));
				else
					m_value = val/(m_scale*m_sliderScale);

				m_value = Math.min(m_maximum, Math.max(m_value, m_minimum));

				updateData();
				fireControlChanged(false);
			}
		};

		// One key string names both the input-map entry and the action-map entry, binding Down to
		// actDown while the field has focus; Up, PageDown and PageUp follow the same pattern.
		m_field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {-2536706265681023650L,-226430614924279848L,4067090462614064425L } ).toString());
		m_field.getActionMap().put(new ObfuscatedString(new long[] {-2536706265681023650L,-226430614924279848L,4067090462614064425L } ).toString(), actDown);

		m_field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {231081545481810435L,602011281861788570L,-6292608821273636189L } ).toString());
		m_field.getActionMap().put(new ObfuscatedString(new long[] {231081545481810435L,602011281861788570L,-6292608821273636189L } ).toString(), actUp);

		m_field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L } ).toString());
		m_field.getActionMap().put(new ObfuscatedString(new long[] {-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L } ).toString(), actPageDown);

		m_field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {-7573659406924640919L,-4653243462272378346L,-1681099622954237788L } ).toString());
		m_field.getActionMap().put(new ObfuscatedString(new long[] {-7573659406924640919L,-4653243462272378346L,-1681099622954237788L } ).toString(), actPageUp);

		m_fieldChange = false;
		m_sliderChange = false;

		if (Control.m_executor == null) {
			Control.m_executor = Executors.newScheduledThreadPool(1);
		}

		m_count = 0;
		// Created here rather than in the constructor, so addControlListener and the fire methods
		// need create() to have run.
		m_listeners = new ArrayList<ControlListener>(0);
	}

	public void setLabelText(String labelText) {
		m_labelText = labelText;
	}

	public void setMinimum(float minimum) {
		m_minimum = minimum;
	}

	public void setMaximum(float maximum) {
		m_maximum = maximum;
	}

	public void setMajorTicks(int majorTicks) {
		m_majorTicks = majorTicks;
	}

	public void setPage(int page) {
		m_page = page;
	}

	public void setScale(float scale) {
		m_scale = scale;
	}

	public void setSliderScale(float sliderScale) {
		m_sliderScale = sliderScale;
	}

	public void setDecimals(int decimals) {
		m_decimals = decimals;
	}

	public void setOrientation(int orientation) {
		m_orientation = orientation;
	}

	public void setExponential(boolean exponential) {
		m_exponential = exponential;
	}

	@Override
	public void setToolTipText(String tooltip) {
		m_tooltip = tooltip;
	}

	public void setLanguage(LanguageObject language) {
		m_language = language;
	}

	public JLabel getLabel() {
		return m_label;
	}

	public JTextField getField() {
		return m_field;
	}

	public JSlider getSlider() {
		return m_slider;
	}

	/**
	 * Clamps to [m_minimum, m_maximum] and refreshes both widgets without notifying listeners;
	 * with range 0..10, a value of 12 stores 10.
	 */
	public void setValue(float value) {
		m_value = Math.max(m_minimum, Math.min(m_maximum, value));
		updateData();
	}

	/**
	 * Writes m_value*m_scale into the field with exactly m_decimals digits after the point; the
	 * flag also keeps document listeners from treating this write as typing.
	 */
	private void setFieldText() {
		if (m_fieldChange)
			return;

		m_fieldChange = true;

		if (m_decimals == 0)
			m_field.setText(Integer.toString(Math.round(m_value*m_scale)));
		else {
			// Float.toString drops trailing zeros, so with 3 decimals a rounded 2.5 comes out as
			// "2.5" and the loop pads it to "2.500".
			String text = Float.toString((float)Round.round(m_value*m_scale, m_decimals));
			if (text.indexOf('.') >= 0) {
				for (int i=text.length()-text.indexOf('.')-1; i<m_decimals; i=text.length()-text.indexOf('.')-1)
					text += "0";
			}
			else {
				String decimals = ".";
				for (int i=0; i< m_decimals; i++)
					decimals += "0";
				text += decimals;
			}
			m_field.setText(text);
		}
		m_fieldChange = false;
	}

	/**
	 * Inverts the mapping used when reading the slider: exponential position =
	 * 1000*ln(value/min)/ln(max/min), so 632 in 20..20000 gives about 500; linear position =
	 * round(value*m_scale*m_sliderScale).
	 */
	private void setSliderValue() {
		if (m_sliderChange)
			return;

		m_sliderChange = true;

		if (m_exponential)
			m_slider.setValue((int)Math.round((double)EXPONENTIALSTEPS*Math.log(m_value/m_minimum)/Math.log(m_maximum/m_minimum)));
		else
			m_slider.setValue(Math.round(m_value*m_scale*m_sliderScale));

		m_sliderChange = false;
	}

	public void addControlListener(ControlListener l) {
		m_listeners.add(l);
	}

	public void removeControlListener(ControlListener l) {
		m_listeners.remove(l);
	}

	/**
	 * Each listener gets a new event with the current m_value and zero coordinates; isFinal is
	 * true for Enter and focus loss, false for dragging, keys and typing.
	 */
	public void fireControlChanged(boolean isFinal) {
		for (ControlListener l : m_listeners)
			l.controlChanged(new ControlEvent(this, m_value, 0, 0, isFinal));
	}

	/**
	 * Coordinates arrive already in this panel's space, as computed by onMousePressed.
	 */
	public void fireMouseClicked(int x, int y, boolean isFinal) {
		for (ControlListener l : m_listeners)
			l.controlClicked(new ControlEvent(this, m_value, x, y, isFinal));
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// A move made by setSliderValue only follows m_value; reading it back would replace the
		// value with the slider's rounded position (4000 would show as 3999.7).
		if (m_sliderChange)
			return;

		if (m_exponential)
			m_value = (float)(m_minimum*Math.pow(m_maximum/m_minimum, (float)m_slider.getValue()/EXPONENTIALSTEPS));
		else
			m_value = m_slider.getValue()/(m_scale*m_sliderScale);

		// Listeners hear only moves made while the slider holds focus, sent as not final;
		// focusLost later sends the final value.
		updateData();

		if (e.getSource() == m_slider)
			if (m_slider.hasFocus())
				fireControlChanged(false);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Live handling of typing runs only when Version.NEXT_VERSION is true; otherwise the field
		// is read only on Enter or focus loss.
		if (!Version.NEXT_VERSION)
			return;

		if (m_fieldChange)
			return;

		// Only edits made while the field has focus are scheduled.
		if (e.getDocument() == m_field.getDocument()) {
			if (m_field.hasFocus())
				onDocumentChange(m_field);
			else
				return;
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		if (!Version.NEXT_VERSION)
			return;

		if (m_fieldChange)
			return;

		if (e.getDocument() == m_field.getDocument()) {
			if (m_field.hasFocus())
				onDocumentChange(m_field);
			else
				return;
		}
	}

	/**
	 * Attribute changes do not alter the text, so there is nothing to read.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * Runs on the scheduler thread and hands parsing and updating to the Swing event thread,
	 * waiting until it is done.
	 */
	private void onDocumentChangeUpdateData() {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Dividing by m_scale turns the shown number back into an internal value.
					m_value = Float.parseFloat(Round.nonnumber(m_field.getText())) / m_scale;
					updateData();
					fireControlChanged(false);
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
		}
	}

	/**
	 * Delays applying typed text. Each edit raises m_count and schedules a task SINGLE_TASK_DELAY
	 * later; a task that finds later edits pending lowers the count and quits. For example, three
	 * quick edits raise the count to 3, the first two tasks bring it down to 1, and the third task
	 * applies the text.
	 */
	private void onDocumentChange(final JTextField field) {
		// No scheduler exists before the first create().
		if (m_executor == null)
			return;

		synchronized (this) {
			m_count++;
		}

		//Slightly delay changes, first grab counter, then wait to see if another one comes in

		m_executor.schedule(new Runnable() {

			@Override
			public void run() {
				synchronized (Control.this) {
					if (m_count > 1) {
						m_count--;
						return;
					}
				}

				float val = 0;
				try {
					val = Float.parseFloat(Round.nonnumber(field.getText()));
				}
				catch (NumberFormatException e) {
					field.grabFocus();
					synchronized (Control.this) {
						m_count--;
					}
					return;
				}

				// With the flag set, updateData's setFieldText returns at once, so the typed text
				// stays as typed and only the slider follows.
				m_fieldChange = true;
				// The range check is done on shown numbers; with range 0..10 and scale 100, text
				// from 0 to 1000 is accepted, and anything else is left to focusLost.
				if (field == m_field && val >= m_minimum * m_scale && val <= m_maximum * m_scale) {
					onDocumentChangeUpdateData();
				}
				m_fieldChange = false;

				synchronized (Control.this) {
					m_count--;
				}

			}
		}, SINGLE_TASK_DELAY, TimeUnit.MILLISECONDS);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Forwards a right-button popup trigger as controlClicked, moving the point by the source
	 * widget's bounds into this panel's coordinates; press and release both call it because
	 * platforms differ in which of them is the popup trigger.
	 */
	private void onMousePressed(MouseEvent e) {
		if (!SwingUtilities.isRightMouseButton(e))
			return;

		if (!e.isPopupTrigger())
			return;

		if (e.getSource() == m_field)
			fireMouseClicked((int)(e.getX()+m_field.getBounds().getX()),  (int)(e.getY()+m_field.getBounds().getY()),  false);
		else if (e.getSource() == m_slider)
			fireMouseClicked((int)(e.getX()+m_slider.getBounds().getX()), (int)(e.getY()+m_slider.getBounds().getY()), false);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		onMousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		onMousePressed(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Saves the slider position so focusLost can tell whether the user moved it.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		if (e.getSource() == m_slider)
			m_sliderOriginalValue = m_slider.getValue();
	}

	/**
	 * For the field, it parses the text, divides it by m_scale, and either accepts it with a final
	 * change or shows an error giving the shown range, then restores the text from m_value and
	 * takes focus back. For the slider, it sends a final change only if the position differs from
	 * the one saved when focus was gained.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		if (e.getSource() == m_field) {
			try {
				float value = Float.parseFloat(m_field.getText())/m_scale;

				if ((value < m_minimum) || (value > m_maximum)) {
					if (m_language == null) {
						// The limits are shown as integers when the scaled minimum is whole, else
						// as floats; m_language, when set, supplies the message text in place of
						// the global Language lookup.
						if (m_minimum*m_scale == (int)(m_minimum*m_scale))
							JOptionPane.showMessageDialog(this, Language.get(new ObfuscatedString(new long[] {257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L } ).toString())+" "+(int)(m_minimum*m_scale)+" "+Language.get(new ObfuscatedString(new long[] {6843002327063790989L,2536880651470991020L } ).toString())+" "+(int)(m_maximum*m_scale), Language.get(new ObfuscatedString(new long[] {-832321977300731423L,-5151116108266720965L } ).toString()), JOptionPane.ERROR_MESSAGE);
						else
							JOptionPane.showMessageDialog(this, Language.get(new ObfuscatedString(new long[] {257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L } ).toString())+" "+m_minimum*m_scale+" "+Language.get(new ObfuscatedString(new long[] {6843002327063790989L,2536880651470991020L } ).toString())+" "+m_maximum*m_scale, Language.get(new ObfuscatedString(new long[] {-832321977300731423L,-5151116108266720965L } ).toString()), JOptionPane.ERROR_MESSAGE);
					}
					else {
						if (m_minimum*m_scale == (int)(m_minimum*m_scale))
							JOptionPane.showMessageDialog(this, m_language.get(new ObfuscatedString(new long[] {257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L } ).toString())+" "+(int)(m_minimum*m_scale)+" "+m_language.get(new ObfuscatedString(new long[] {6843002327063790989L,2536880651470991020L } ).toString())+" "+(int)(m_maximum*m_scale), m_language.get(new ObfuscatedString(new long[] {-832321977300731423L,-5151116108266720965L } ).toString()), JOptionPane.ERROR_MESSAGE);
						else
							JOptionPane.showMessageDialog(this, m_language.get(new ObfuscatedString(new long[] {257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L } ).toString())+" "+m_minimum*m_scale+" "+m_language.get(new ObfuscatedString(new long[] {6843002327063790989L,2536880651470991020L } ).toString())+" "+m_maximum*m_scale, m_language.get(new ObfuscatedString(new long[] {-832321977300731423L,-5151116108266720965L } ).toString()), JOptionPane.ERROR_MESSAGE);
					}
					setFieldText();
					m_field.grabFocus();
				}
				else {
					m_value = value;
					updateData();
					fireControlChanged(true);
				}
			}
			catch (NumberFormatException e2) {
				if (m_language == null)
					JOptionPane.showMessageDialog(this, Language.get(new ObfuscatedString(new long[] {-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L } ).toString()), Language.get(new ObfuscatedString(new long[] {-832321977300731423L,-5151116108266720965L } ).toString()), JOptionPane.ERROR_MESSAGE);
				else
					JOptionPane.showMessageDialog(this, m_language.get(new ObfuscatedString(new long[] {-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L } ).toString()), m_language.get(new ObfuscatedString(new long[] {-832321977300731423L,-5151116108266720965L } ).toString()), JOptionPane.ERROR_MESSAGE);
				setFieldText();
				m_field.grabFocus();
			}
		}
		else if (e.getSource() == m_slider) {
			if (m_sliderOriginalValue == m_slider.getValue())
				return;

			if (m_exponential)
				m_value = (float)(m_minimum*Math.pow(m_maximum/m_minimum, (float)m_slider.getValue()/EXPONENTIALSTEPS));
			else
				m_value = m_slider.getValue()/(m_scale*m_sliderScale);

			updateData();
			fireControlChanged(true);

			// Saved again so a later focus loss with no movement reports nothing.
			m_sliderOriginalValue = m_slider.getValue();
		}
	}

	/**
	 * On Enter, an in-range value is applied with a final change; otherwise focus moves to the
	 * slider, which fires the field's focusLost and its error dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_field) {
			try {
				float value = Float.parseFloat(m_field.getText())/m_scale;

				if ((value < m_minimum) || (value > m_maximum))
					m_slider.grabFocus();
				else {
					m_value = value;
					updateData();
					fireControlChanged(true);
				}
			}
			catch (NumberFormatException e2) {
				m_slider.grabFocus();
			}
		}
	}

	/**
	 * Writes m_value into both widgets; the two flags stop the document and change events this
	 * causes from changing m_value again.
	 */
	public void updateData() {
		setFieldText();
		setSliderValue();
	}

	/**
	 * Only the field and slider are switched; the label is left as it is.
	 */
	public void enableControls(boolean enable) {
		m_field.setEnabled(enable);
		m_slider.setEnabled(enable);
	}

}
