package com.evdelor.util.gui;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A knob (or slider that can be controlled by mouse drag vertically, keyboard up/down, or 
 * pgup/pgdn) that fires an event when modified.
 * <p>
 * Note that this knob can only control integers.  You can set the scale to create fractional
 * units.  So set scale to 10 to get 1/10s or scale to 1000 to get 1/1000s for float scaling.
 */
public class Knob extends JPanel implements MouseListener, MouseMotionListener, FocusListener {
	/** see {@link java.io.Serializable} Documentation. */
	private static final long serialVersionUID = 1L;

	/** Size of the arch with which to draw the knob in degrees. */
	private final static int ARCH = 340;
	
	/** The number of pixels of vertical mouse drag per unit of value. */
	private final static int DRAG_SPEED = 1;

	/** Minimum value of knob. */
	private transient int m_min = 0;
	
	/** Maximum value of knob. */
	private transient int m_max = 10;

	/** Current value of knob (in integer units, before division by the scale). */
	private transient int m_value = 0;

	/** The scale (divisor) for the value.  The scale is for display and event firing only (as the
	 * knob can only control whole numbers).
	 */
	private transient int m_scale = 1;

	/** The original value (for undo support).  This is set every time the focus is gained. */
	private transient int m_originalValue = 0;

	/** A list of listeners. */
	private transient List<KnobListener> m_listeners = new ArrayList<KnobListener>();

	/** The location of the mouse (y). */
	private transient int m_dragPoint = 0;
	
	/** The up down movement of the keyboard arrow keys. */
	private transient int m_arrowUpDown = 1;

	/** The up down movement of the keyboard pgup pgdn keys. */
	private transient int m_pageUpDown = 5;

	/**
	 * Create the knob and register its keyboard actions.
	 */
	public Knob() {
		// Each key action steps the value, clamps it to m_min..m_max, then notifies and repaints.
		// Listeners hear of it only while the knob has focus, which key bindings registered
		// WHEN_FOCUSED already ensure.
		AbstractAction lObjDownArrowAction = new AbstractAction() {
			/** {@link java.io.Serializable} id. */
			private static final long serialVersionUID = 1L;
			
			/** {@inheritDoc} */
			public void actionPerformed(ActionEvent p_objEvent) {
				int lIntNeu = Knob.this.getValue() - m_arrowUpDown;
				
				// Clamping comes after the step, so a step past a bound stops at the bound; value
				// 0, min 0 and step 1 gives -1, clamped back to 0.
				lIntNeu = Math.min(m_max, Math.max(lIntNeu, m_min));
				
				m_value = lIntNeu;
				fireKnobChanged(false);
				revalidate();
				repaint();
			}
		};

		AbstractAction lObjUpArrowAction = new AbstractAction() {
			/** {@link java.io.Serializable} id. */
			private static final long serialVersionUID = 1L;
			
			/** {@inheritDoc} */
			public void actionPerformed(ActionEvent p_objEvent) {
				int lIntNeu = Knob.this.getValue() + m_arrowUpDown;

				lIntNeu = Math.min(m_max, Math.max(lIntNeu, m_min));

				m_value = lIntNeu;
				fireKnobChanged(false);
				revalidate();
				repaint();
			}
		};

		AbstractAction lObjPageDownAction = new AbstractAction() {
			/** {@link java.io.Serializable} id. */
			private static final long serialVersionUID = 1L;
			
			/** {@inheritDoc} */
			public void actionPerformed(ActionEvent p_objEvent) {
				int lIntNeu = Knob.this.getValue() - m_pageUpDown;
				// Page steps use m_pageUpDown (default 5); value 3, min 0 gives -2, clamped to 0.
				lIntNeu = Math.min(m_max, Math.max(lIntNeu, m_min));
				m_value = lIntNeu;
				fireKnobChanged(false);
				revalidate();
				repaint();
			}
		};

		AbstractAction lObjPageUpAction = new AbstractAction() {
			/** {@link java.io.Serializable} id. */
			private static final long serialVersionUID = 1L;
			
			/** {@inheritDoc} */
			public void actionPerformed(ActionEvent p_objEvent) {
				int lIntNeu = Knob.this.getValue() + m_pageUpDown;
				lIntNeu = Math.min(m_max, Math.max(lIntNeu, m_min));
				m_value = lIntNeu;
				fireKnobChanged(false);
				revalidate();
				repaint();
			}
		};
		
		// The input map key and the action map key must be the same string; both are built from
		// identical arrays, so changing one array without the other leaves the key unbound.
		this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), 
		                                              new ObfuscatedString(new long[] {-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
		this.getActionMap().put(new ObfuscatedString(new long[] {-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), lObjDownArrowAction);

		this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), 
		                                              new ObfuscatedString(new long[] {-275791298890896809L,-1738560464233200921L,-5070598148902011948L}).toString());
		this.getActionMap().put(new ObfuscatedString(new long[] {-275791298890896809L,-1738560464233200921L,-5070598148902011948L}).toString(), lObjUpArrowAction);

		this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), 
		                                              new ObfuscatedString(new long[] {-1191893693476275070L,-3907271577210409489L,8759626006499936190L,8159988733849358658L}).toString());
		this.getActionMap().put(new ObfuscatedString(new long[] {-1191893693476275070L,-3907271577210409489L,8759626006499936190L,8159988733849358658L}).toString(), lObjPageDownAction);

		this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), 
		                                              new ObfuscatedString(new long[] {9004577576717985088L,596606188649921962L,5382470062628699376L}).toString());
		this.getActionMap().put(new ObfuscatedString(new long[] {9004577576717985088L,596606188649921962L,5382470062628699376L}).toString(), lObjPageUpAction);
		
		// The knob is its own mouse and focus listener, because focus decides both the undo value
		// and whether events fire.
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addFocusListener(this);
	}

	/**
	 * @return The minimum value the knob will show (as a left most position).  This is the integer
	 * value, so this must be divided by the scale to get the displayed value of the field (typically
	 * this is not done for you).
	 */
	public int getMin() {
		return m_min;
	}

	/**
	 * @param p_intMin The minimum value the knob will show (as a left most position).
	 */
	public void setMin(int p_intMin) {
		this.m_min = p_intMin;
	}

	/**
	 * @return The maximum value the knob will show (as a right most position).This is the integer
	 * value, so this must be divided by the scale to get the displayed value of the field (typically
	 * this is not done for you).
	 */
	public int getMax() {
		return m_max;
	}

	/**
	 * @param p_intMax The maximum value the knob will show (as a right most position).
	 */
	public void setMax(int p_intMax) {
		this.m_max = p_intMax;
	}

	/**
	 * @return The current value of the knob.  This is the integer value, so this must be divided
	 * by the scale to get the displayed value of the field (typically this is not done for you).
	 */
	public int getValue() {
		return m_value;
	}

	/**
	 * @param p_intVal The value of the knob to set. This is the integer value, so the displayed value
	 * must be multiplied by the scale to get it.
	 */
	public void setValue(int p_intVal) {
		// Sets the raw value without clamping, event or repaint; KnobAndField repaints the knob
		// itself after calling this.
		this.m_value = p_intVal;
	}

	/**
	 * @return The scale of the knob.  Default 1 - multiply when setting value or dividing when getting
	 * value and calling fire events.
	 */
	public int getScale() {
		return m_scale;
	}

	/**
	 * @param p_intScale The scale of the knob.  Multiply when setting value or dividing when getting
	 * value and calling fire events.  A scale of 0 is replaced by 1.
	 */
	public void setScale(int p_intScale) {
		// Every fired value and the text in KnobAndField is divided by m_scale, so 0 would give
		// infinite or NaN values; it is replaced by 1.
		if (p_intScale == 0) {
			
			Debug.print(new ObfuscatedString(new long[] {-2735697824124108891L,-1488338544626951218L,4913837361611412688L,-822786864788638242L,913250524086115698L}).toString());
			m_scale = 1;
			return;
		}
		
		this.m_scale = p_intScale;
	}

	/**
	 * @return The increment by which the knob will go up on an up arrow, and by
	 * minus this value on the down arrow.
	 */
	public int getArrowUpDown() {
		return m_arrowUpDown;
	}

	/**
	 * @param p_intArrowUpDown The increment by which the knob will go up on an up arrow, and by
	 * minus this value on the down arrow.
	 */
	public void setArrowUpDown(int p_intArrowUpDown) {
		this.m_arrowUpDown = p_intArrowUpDown;
	}

	/**
	 * @return The increment by which the knob will go up on a page up, and by
	 * minus this value on the page down.
	 */
	public int getPageUpDown() {
		return m_pageUpDown;
	}

	/**
	 * @param p_intPageUpDown The increment by which the knob will go up on a page up, and by
	 * minus this value on the page down.
	 */
	public void setPageUpDown(int p_intPageUpDown) {
		this.m_pageUpDown = p_intPageUpDown;
	}

	/** 
	 * As per usual we paint the component and then any children on top.
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public void paintComponent(Graphics p_objG) {
		super.paintComponent(p_objG);
		
		Graphics2D lObjG2 = (Graphics2D)p_objG;
		
		// save our rendering hint as the call below sets this value to true
		Object lObjSavedRenderingHint = lObjG2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		// Antialiasing is turned on for the oval and pointer only and is restored after drawing.
		lObjG2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		Rectangle lObjBounds = this.getBounds();
			
		// fill the knob body
		p_objG.setColor(LAF.KNOBCOLOR);
		p_objG.fillOval(1, 1, lObjBounds.width-2, lObjBounds.height-2);
		
		// draw a 3D effect using arches to simulate the rounded surface of a knob.
		p_objG.setColor(new Color(Math.min(LAF.KNOBCOLOR.getRed()+7,255),Math.min(LAF.KNOBCOLOR.getGreen()+7,255),Math.min(LAF.KNOBCOLOR.getBlue()+7,255)));
		p_objG.drawArc(2, 2, lObjBounds.width-3, lObjBounds.height-3,-25,-40);
		p_objG.setColor(new Color(Math.min(LAF.KNOBCOLOR.getRed()+12,255),Math.min(LAF.KNOBCOLOR.getGreen()+12,255),Math.min(LAF.KNOBCOLOR.getBlue()+12,255)));
		p_objG.drawArc(1, 1, lObjBounds.width-2, lObjBounds.height-2,10,-110);
		p_objG.drawArc(1, 1, lObjBounds.width-2, lObjBounds.height-2,90,90);

		p_objG.setColor(LAF.BORDERCOLOR);
		p_objG.drawOval(1, 1, lObjBounds.width-2, lObjBounds.height-2);
		p_objG.setColor(LAF.FOREGROUND);
		
		// A red pointer shows focus, the only state in which keys work and events fire.
		if (this.hasFocus()) {
			p_objG.setColor(Color.red);
		}
		
		// The value maps linearly over ARCH degrees, from 260 at m_min downwards; min 0, max 10,
		// value 5 gives 260 - 170 = 90 degrees, pointing straight up, and m_max gives -80.
		float lFltAngleRad = (float)((260.0f + -(float)ARCH * (m_value - m_min) / (m_max-m_min)) / 360.0f * 2.0f * Math.PI);

		// The cosine gives the x offset and the sine the y offset; y is subtracted below because
		// screen y grows downward.
		float lFltSin = (float)Math.cos(lFltAngleRad);
		float lFltCos = (float)Math.sin(lFltAngleRad);

		// The radius is shortened by 2.5 pixels so the pointer ends inside the outline drawn at
		// 1..width-1.
		float lFltEndX = (lObjBounds.width / 2.0f) + lFltSin * ((lObjBounds.width-5)/2.0f);
		float lFltEndY = (lObjBounds.height / 2.0f) - lFltCos * ((lObjBounds.height-5)/2.0f);

		p_objG.drawLine(lObjBounds.width / 2, lObjBounds.height / 2, (int)Round.round(lFltEndX,0), (int)Round.round(lFltEndY,0));
		
		// restore our rendering hint back to where it was
		lObjG2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, lObjSavedRenderingHint);
	}

	/**
	 * Add a Knob event listener.
	 * @param p_objListener The listener to add.
	 */
	public void addKnobListener(KnobListener p_objListener) {
		m_listeners.add(p_objListener);
	}
	
	/**
	 * Remove a Knob event listener.
	 * @param p_objListener The listener to remove.
	 */
	public void removeKnobListener(KnobListener p_objListener) {
		m_listeners.remove(p_objListener);
	}

	/** 
	 * Fire an event to all registered listeners.  Only fire if the field has focus.  If it does
	 * not have focus, something was changed besides the knob object and the event should have
	 * come from either the outside or from a different knob object.
	 * 
	 * @param p_boolIsFinal Did the user have a final entry in the field.  A final entry would be
	 * the change in focus (the originalValue will contain the value before the focus was gained and
	 * the current value contains it after the focus is lost, or else the entry of a value when the
	 * value is the same as the current value (so a enter is pressed and the value is the same as
	 * the current value).
	 */
	public void fireKnobChanged(boolean p_boolIsFinal) {
		
		// if the knob does not have focus, it isn't in its working phase and its not the thing which 
		// caused the change, so we do not fire (this is important if we undo a field value and the 
		// knob still exists behind the field and needs to show this - if we fire the event back to
		// the textfield and the text field fires the event back to the knob in a listener loop we
		// will cause the event in the original set operation to fire twice.
		if (!this.hasFocus()) {
			return;
		}
		
		for (KnobListener lObjListener : m_listeners) {
			// Values are divided by the scale here, so raw 25 with scale 10 reaches listeners as
			// 2.5.
			lObjListener.knobChanged(new KnobEvent(this,(float)m_value / m_scale, (float)m_originalValue / m_scale, p_boolIsFinal));
		}
	}
	
	/** 
	 * Ignored.
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// ignored
	}

	/** 
	 * Set the drag point.
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent p_objE) {
		// Focus is taken first: fireKnobChanged ignores changes without focus, and focusGained
		// records the value the drag starts from.
		this.grabFocus();
		revalidate();
		repaint();
		m_dragPoint = p_objE.getY();
	}

	/** 
	 * Ignored.
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		// ignored
	}

	/** 
	 * Ignored.
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		// ignored
	}

	/** 
	 * Ignored.
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		// ignored
	}

	/** 
	 * The mouse has been dragged - in response set the new value and notify listeners.
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent p_objE) {

		// if there was no movement, stop now
		if (m_dragPoint == p_objE.getY()) {
			return;
		}
		
		// Dragging up (smaller y) raises the value; integer division drops leftover pixels.
		int lIntMovement = (m_dragPoint - p_objE.getY()) / DRAG_SPEED;		

		m_value = m_value + lIntMovement;
		// Movement beyond a bound is lost, so dragging back responds at once.
		m_value = Math.max(m_min,Math.min(m_max, m_value));
		
		// The drag point advances only by the pixels used, so leftover pixels count toward the
		// next drag event.
		m_dragPoint = m_dragPoint - (lIntMovement * DRAG_SPEED);
		
		// Only a whole unit of movement repaints and notifies.
		if (lIntMovement != 0) {
			revalidate();
			repaint();
			this.fireKnobChanged(false);
		}
	}

	/** 
	 * Ignored.
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		// ignored
		
	}

	/**
	 * On gain focus then set the original value.
	 *
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent p_objE) {
		// This value is reported as the original in the final event when focus is lost.
		m_originalValue = m_value;
		revalidate();
		repaint();
	}

	/** 
	 * On lost focus value has had its final entry.
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent p_objE) {
		// A final event is fired only if the value changed during this focus.
		if (m_value != m_originalValue) {
			for (KnobListener lObjListener : m_listeners) {
				lObjListener.knobChanged(new KnobEvent(this,(float)m_value / m_scale, (float)m_originalValue / m_scale, true));
			}
		}
		// Resetting makes the next focus cycle start from the current value.
		m_originalValue = m_value;
		revalidate();
		repaint();
	}	
}
