package com.evdelor.util.gui;

import com.evdelor.util.num.Round;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is a control that brings together a TextField and Knob side by side (or top and bottom) and
 * connects them together.
 */
public class KnobAndField extends JPanel implements KnobListener {
	/** see {@link java.io.Serializable} Documentation. */
	private static final long serialVersionUID = 1L;

    /** Orientation - horizontal (text box is to the left as the knob).*/
    public final static byte HORIZONTAL = 0;
    
    /** Orientation - vertical (text box is to the above as the knob).*/
    public final static byte VERTICAL = 1;

    /** The knob. */
    private transient Knob m_knob;
	
	/** The text field. */
	private transient KnobTextField m_textField;

	/** The orientation. (default is horizontal - text box is to the left as the knob). */
	private transient byte m_orientation;

	/** The insets between the knob and the text field. */
	private transient int m_insets;
	
	/**
	 * Create the KnobAndField (the two component and the combined layout for both components).
	 */
	public KnobAndField() {
		super();

		// create the knob
		m_knob = new Knob();
		// This panel listens to both children: a knob event rewrites the field text and a field
		// event moves the knob. Knob fires only while focused, which keeps the two from echoing
		// each other.
		m_knob.addKnobListener(this);
		
		m_textField = new KnobTextField();
		m_textField.setText("0.0");
		
		m_textField.setHorizontalAlignment(SwingConstants.RIGHT);
		m_textField.addKnobListener(this);
		
		m_orientation = HORIZONTAL;
		m_insets = 2;

		add(m_knob);
		add(m_textField);
		this.setLayout(new MyLayout());
	}

	/**
	 * @return The text field of the Knob And Field control.
	 */
	public KnobTextField getTextField() {
		return m_textField;
	}
	
	/**
	 * @return The Knob of the Knob And Field control.
	 */
	public Knob getKnob() {
		return m_knob;
	}
	
	/**
	 * @return The orientation.  There are two values of HORIZONTAL and VERTICAL in this class.
	 */
	public byte getOrientation() {
		return m_orientation;
	}

	/**
	 * @param p_byteOrient The orientation.  There are two values of HORIZONTAL and VERTICAL in
	 * this class.
	 */
	public void setOrientation(byte p_byteOrient) {
		// Any value other than VERTICAL falls back to HORIZONTAL.
		m_orientation = HORIZONTAL;
		if (p_byteOrient == VERTICAL) {
			m_orientation = VERTICAL;
		}
	}

	/**
	 * Paints nothing; the child components paint themselves.
	 * 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public void paintComponent(Graphics p_objG) {
	}

	/**
	 * Our own inner layout class as normally JPanels us a FlowLayout and we do not want that.
	 * So we have to create our own and define the preferred size and do the layout.  This will get
	 * us what the user requested such a vertical layout and horizontal layout.
	 */
	public class MyLayout implements LayoutManager {
		
		/** Handy for reuse. */
		private int m_minWidth = 0;

		/** Handy for reuse. */
		private int m_minHeight = 0;

		/** Handy for reuse. */
		private int m_preferredWidth = 0;

		/** Handy for reuse. */
		private int m_preferredHeight = 0;
		
		/** True when we need to recheck the width/height.*/
		private boolean m_sizeUnknown = true;
		
		/**
		 * Ignored.
		 * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
		 */
		public void addLayoutComponent(String p_strName, Component p_objComp) {
		}

		/**
		 * Ignored.
		 * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
		 */
		public void removeLayoutComponent(Component p_objComp) {
		}

		/**
		 * Set the sizes.
		 */
		private void setSizes() {
			if (m_orientation == HORIZONTAL) {
				// Horizontal: widths add up with the gap, height is the taller child; vertical is
				// the same with the axes swapped.
				m_preferredWidth = m_textField.getPreferredSize().width + m_insets + m_knob.getPreferredSize().width;
				m_preferredHeight = Math.max(m_textField.getPreferredSize().height, m_knob.getPreferredSize().height); 
			} else {
				m_preferredHeight = m_textField.getPreferredSize().height + m_insets + m_knob.getPreferredSize().height;
				m_preferredWidth = Math.max(m_textField.getPreferredSize().width, m_knob.getPreferredSize().width); 
			}

			// The minimum is the smaller of the two children's minimums on each axis.
			m_minWidth = Math.min(m_textField.getMinimumSize().width,m_knob.getMinimumSize().width);
			m_minHeight = Math.min(m_textField.getMinimumSize().height,m_knob.getMinimumSize().height);
		}
		
		/**
		 * How large we should be, include our insets.
		 * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
		 */
		public Dimension preferredLayoutSize(Container p_objParent) {
			Dimension lObjSize = new Dimension(0,0);
			Insets lObjInsets = null;
			
			setSizes();
			
			lObjInsets = p_objParent.getInsets();
			
			lObjSize.width = m_preferredWidth + lObjInsets.left + lObjInsets.right;
			lObjSize.height = m_preferredHeight + lObjInsets.top + lObjInsets.bottom;
			
			// ok - we know them now
			m_sizeUnknown = false;
			
			return lObjSize;
		}

		/**
		 * How small we can be, and still do the minimum.
		 * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
		 */
		public Dimension minimumLayoutSize(Container p_objParent) {
			Dimension lObjSize = new Dimension(0,0);
			Insets lObjInsets = null;
			
			lObjInsets = p_objParent.getInsets();
			
			lObjSize.width = m_minWidth + lObjInsets.left + lObjInsets.right;
			lObjSize.height = m_minHeight + lObjInsets.top + lObjInsets.bottom;

			// ok - we know them now
			m_sizeUnknown = false;
			
			return lObjSize;
		}

		/**
		 * Layout the items.
		 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
		 */
		public void layoutContainer(Container p_objParent) {

			// setSizes runs here only if no preferred size was asked for yet.
			if (m_sizeUnknown) {
				setSizes();
			}

			Rectangle lObjBounds = p_objParent.getBounds();
			Insets lObjInsets = p_objParent.getInsets();
			
			if (m_orientation == HORIZONTAL) {
				// Horizontal: the knob is a square as high as the panel at the right edge and the
				// field takes the rest less 2 pixels; a 100x20 panel with no insets gives a field
				// 78 wide and a 20x20 knob at x 80.
				m_textField.setBounds(lObjInsets.left, lObjInsets.top, lObjBounds.width - lObjInsets.left - lObjInsets.right - (lObjBounds.height - lObjInsets.top - lObjInsets.bottom) - 2, lObjBounds.height - lObjInsets.top - lObjInsets.bottom);
				m_knob.setBounds(lObjBounds.width - lObjInsets.right - (lObjBounds.height - lObjInsets.top - lObjInsets.bottom), lObjInsets.top,lObjBounds.height - lObjInsets.top - lObjInsets.bottom,lObjBounds.height - lObjInsets.top - lObjInsets.bottom);
			} else {
				// Vertical: the field keeps its preferred size on top, and the knob is a square as
				// wide as the panel, m_insets pixels below it.
				m_textField.setBounds(0,0,m_textField.getPreferredSize().width,m_textField.getPreferredSize().height);
				m_knob.setBounds(0,m_textField.getPreferredSize().height + m_insets,lObjBounds.width,lObjBounds.width);
			}
		}
    }
	
	/** 
	 * Knob and Field events can fire change events which we need to catch and set either the text
	 * filed or knob (for a change on the oposite side).
	 * 
	 * @param p_objEvent The event, whose source is either the knob or the text field.
	 */
	public void knobChanged(KnobEvent p_objEvent) {
		
		if (p_objEvent.getSource() == m_knob) {
			// The value is read from the knob and divided by its scale; raw 25 with scale 10 shows
			// as 2.5.
			float lFltValue = (float)m_knob.getValue() / m_knob.getScale();
			
			// format the value according to the decimal rules
			if (m_textField.getDecimals() == 0) {
				// With zero decimals the text is shown as an integer, without a trailing ".0".
				m_textField.setText(Integer.toString((int)Round.round(lFltValue,m_textField.getDecimals())));
			} else {
				m_textField.setText(Double.toString(Round.round(lFltValue,m_textField.getDecimals())));
			}
		} else if (p_objEvent.getSource() == m_textField) {
			// Field values are in scaled units, so they are multiplied back by the scale and
			// rounded to 0 decimals; 2.5 with scale 10 sets 25.
			m_knob.setValue((int)Round.round(p_objEvent.getValue() * m_knob.getScale(),0));
			
			// only repaint the knob when it is visible
			if (m_knob.isVisible()) {
				m_knob.revalidate();
				m_knob.repaint();
			}
		}
	}
}
