/*
 * Automation holds an ordered list of (x, y) points and turns a time into a parameter value.
 * getValueAt clamps the time to the first and last point, moves a cached index m_current to the
 * segment that holds it, and interpolates y linearly. It then maps y from -1..1 onto the
 * minimum..maximum range. The constructor seeds two points, and remove never drops the first or
 * last one. save and read must handle the fields in the same order.
 */
package com.evdelor.oreffect;

import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Automation extends Vector<AutomationPoint>
{
	private static final long serialVersionUID = 1L;

	private String 	m_title;
	private float 	m_minimum;
	private float 	m_maximum;
	
	private String	m_displayLabel;
	private int		m_displayDecimals;

	private     boolean m_isActive;
	/**
	 * Segment index kept between getValueAt calls, so nearby successive times need only a few
	 * steps of search. Being transient, it is not part of Java serialization.
	 */
	private transient int		m_current;
	private transient List<AutomationListener> m_listeners;
	
	public Automation()
	{
		super (0);
		add(new AutomationPoint(0.0f, 0.0f));
		add(new AutomationPoint(0.0f, 0.0f));
		
		m_title 			= "Automation";
		m_minimum 			= -1.0f;
		m_maximum 			= +1.0f;
		m_displayLabel		= "";
		m_displayDecimals 	= 0;
		m_current			= 0;
		m_listeners			= new ArrayList<AutomationListener> ();
		m_isActive			= false;
	}

	// -------------------------------------------------------------------------
	
	public String getTitle()
	{
		return m_title;
	}

	public void setTitle(String title)
	{
		this.m_title = title;
	}

	public float getMinimum()
	{
		return m_minimum;
	}

	public void setMinimum(float minimum)
	{
		this.m_minimum = minimum;
	}

	public float getMaximum()
	{
		return m_maximum;
	}

	public void setMaximum(float maximum)
	{
		this.m_maximum = maximum;
	}

	/**
	 * Out-of-range indices are clamped rather than thrown: get(-3) returns point 0 and get(size())
	 * returns the last point. Null comes back only when the list is empty.
	 */
	public synchronized AutomationPoint get (int i)
	{
		if (size() <= 0)
			return null;

		if (i < 0)
			return super.get (0);

		if (i >= size())
			return super.get (size() - 1);

		return super.get (i);
	}

	// The first and the last point can never be removed
	public synchronized AutomationPoint remove (int i)
	{
		// With only the two seeded points no index passes this test, so nothing can be removed.
		if (i <= 0 || i >= size() - 1)
			return null;

		return super.remove (i);
	}

	public String getDisplayLabel()
	{
		return m_displayLabel;
	}

	public void setDisplayLabel(String displayLabel)
	{
		this.m_displayLabel = displayLabel;
	}

	public int getDisplayDecimals()
	{
		return m_displayDecimals;
	}

	public void setDisplayDecimals(int displayDecimals)
	{
		this.m_displayDecimals = displayDecimals;
	}

	// -------------------------------------------------------------------------

	public float getValueAt (double time)
	{
		double newY;

		// Outside the curve the value of its end point holds.
		if (time < get (0).getX())
			time = get (0).getX();
		
		if (time > get (size() - 1).getX())
			time = get (size() - 1).getX();

		if (m_current < 0)
			m_current = 0;
		
		if (m_current >= size())
			m_current = size() - 1;
		
		// Walks back while the time lies before the current point, then forward below, so
		// m_current can start from its value at the previous call.
		while (m_current >= 0 && time < get (m_current).getX())
			m_current--;
		
		while (m_current < size() - 1 && time > get (m_current + 1).getX())
			m_current++;
			
		newY = 0.0;
		// If no segment follows m_current, newY stays 0, which maps to the middle of the range.
		if (m_current >= 0 && m_current < size() - 1)
		{
			// Points with equal x would divide by zero, so the left point's y is used.
			if (get (m_current).getX() == get (m_current + 1).getX())
				newY = get (m_current).getY();
			else
			{
				// Worked example: with points (0,-1) and (2,1) and time 0.5, this gives 1 - (1.5 *
				// 2 / 2) = -0.5.
				newY =	(	get (m_current + 1).getY()
						-	(	(get (m_current + 1).getX() - time) 
							*	(get (m_current + 1).getY() - get (m_current).getY()) 
							/	(get (m_current + 1).getX() - get (m_current).getX())
						)
					);
			}
		}

		// Maps y in -1..1 onto minimum..maximum. With minimum 0, maximum 10 and y -0.5: 0 + 5 -
		// 2.5 = 2.5.
		return (float)	(	m_minimum 
						+	(m_maximum - m_minimum) / 2.0f
						+	newY * (m_maximum - m_minimum) / 2.0f
						);
	}

	// =========================================================================

	public void setEqual (Automation r)
	{
		int i;

		// Only the exact same class is accepted, so a subclass instance is rejected. Title, active
		// flag and listeners are not copied.
		if (r.getClass() != getClass())
		{
			System.out.println ("Error in Automation::setEqual: Error in class");
			return;
		}
		if (r == this)
			return;
		
		removeAllElements();
		
		m_minimum 			= r.m_minimum;
		m_maximum 			= r.m_maximum;
		m_current 			= r.m_current;
		m_displayLabel		= r.m_displayLabel;
		m_displayDecimals	= r.m_displayDecimals;
		
		for (i = 0; i < r.size(); i++)
			insertElementAt (new AutomationPoint (r.get (i).getX(), r.get (i).getY()), i);
	}
	
	// -------------------------------------------------------------------------
	
	public boolean getIsActive()
	{
		return m_isActive;
	}

	public void setIsActive(boolean isActive, boolean notify)
	{
		AutomationEvent event;
		Iterator<AutomationListener> iter;
		
		// An unchanged state returns early, so listeners hear only real changes.
		if (this.m_isActive == isActive)
			return;
		
		this.m_isActive = isActive;
		if (notify)
		{
			iter = m_listeners.iterator();
			while (iter.hasNext())
			{
				event = new AutomationEvent (this, m_isActive);
				iter.next().automationActivated (event);
			}
		}
	}
	
	// -------------------------------------------------------------------------

	public void setTimeEnd (double timeEnd)
	{
		int i;
		
		// Only the points between the first and the last are removed; the end point is moved, not
		// dropped. A timeEnd of zero or less removes nothing.
		for (i = size() - 1; i > 1; i--)
		{
			// Counting down keeps the indices still to be visited valid after a removal, and since
			// i > 1 the first point is never a candidate.
			if (get (i - 1).getX() >= timeEnd && timeEnd > 0.0)
				remove (i - 1);
		}
		
		if (size() > 0)
			get (size() - 1).setX ((float) timeEnd);
	}
	
	// =========================================================================
	
	public void addAutomationListener (AutomationListener listener)
	{
		m_listeners.add (listener);
	}

	// -------------------------------------------------------------------------

	public List<AutomationListener> getAutomationListeners()
	{
		// Returns the live list, so changes made by the caller affect later notifications.
		return m_listeners;
	}

	// =========================================================================

	public boolean save (WriteInterface wi)
	{
		try 
		{
			// The title is not written. Fields go out in the order read expects, followed by the
			// point count and each point's x and y as doubles.
			wi.writeFloat (m_minimum);
			wi.writeFloat (m_maximum);
			wi.writeString (m_displayLabel);
			wi.writeInt (m_displayDecimals);
			wi.writeBoolean (m_isActive);
			wi.writeInt (size());
			for (int i = 0; i < size(); i++)
			{
				wi.writeDouble (get (i).getX());
				wi.writeDouble (get (i).getY());
			}
		}
		catch (IOException e)
		{
			System.out.println ("Exception in Automation::writeObject: " + e);
			return false;
		}
		return true;
	}

	// -------------------------------------------------------------------------

	public boolean read (ReadInterface ri)
	{
		try 
		{
			m_minimum 			= ri.readFloat();
			m_maximum 			= ri.readFloat();
			m_displayLabel		= ri.readString();
			m_displayDecimals	= ri.readInt();
			m_isActive			= ri.readBoolean();

			// Points are cleared only after the header fields are read. An exception partway
			// through the points leaves those read so far.
			removeAllElements();
			int count = ri.readInt();
			for (int i = 0; i < count; i++)
			{
				// Coordinates are stored as doubles and narrowed to float here.
				float x = (float) ri.readDouble();
				float y = (float) ri.readDouble();
				add (new AutomationPoint (x, y));
			}
		}
		catch (IOException | ClassNotFoundException e)
		{
			System.out.println ("Exception in Automation::readObject: " + e);
			return false;
		}
		return true;
	}

	// -------------------------------------------------------------------------

	public void repaint()
	{
		Iterator<AutomationListener> iter = m_listeners.iterator();
		while (iter.hasNext())
		{
			AutomationEvent event = new AutomationEvent (this, m_isActive);
			iter.next().automationRepaint (event);
		}
	}
}
