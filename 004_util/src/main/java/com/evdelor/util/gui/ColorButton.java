/*
 * A JButton that shows one background colour while marked pressed and another while not. The
 * pressed state changes only through setPressed, not through mouse input. The starting colours and
 * the content-area fill choice are copied from the public static fields in each constructor, so
 * changing those fields later affects only buttons created afterwards.
 */
package com.evdelor.util.gui;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ColorButton extends JButton
{
	public static Color UNPRESSEDBACKGROUND = new Color(120,120,120);
	public static Color PRESSEDBACKGROUND = new Color(120,120,120);
	public static boolean CONTENTAREAFILLED = true;
	
	private static final long serialVersionUID = 7479427506036951726L;
	
	private Color m_unpressedBackground;
	private Color m_pressedBackground;
	
	private boolean m_pressed;
	
	public ColorButton(String text)
	{
		super(text);
		
		m_unpressedBackground = ColorButton.UNPRESSEDBACKGROUND;
		m_pressedBackground = ColorButton.PRESSEDBACKGROUND;
		
		m_pressed = false;
		
		// Only with filling turned off is the unpressed colour applied at construction; otherwise
		// the background is left alone until setPressed is called.
		if (!ColorButton.CONTENTAREAFILLED)
		{
			setContentAreaFilled(false);
			this.setBackground(m_unpressedBackground);
		}
	}
	
	public ColorButton(ImageIcon imageIcon)
	{
		super(imageIcon);
		
		// m_pressed is not assigned here and keeps its default false, the same start state as the
		// text constructor.
		m_unpressedBackground = ColorButton.UNPRESSEDBACKGROUND;
		m_pressedBackground = ColorButton.PRESSEDBACKGROUND;
		
		if (!ColorButton.CONTENTAREAFILLED)
		{
			setContentAreaFilled(false);
			this.setBackground(m_unpressedBackground);
		}
	}
	
	/**
	 * Setting a colour does not repaint; the new colour shows at the next setPressed call.
	 */
	public void setUnpressedBackground(Color color)
	{
		m_unpressedBackground = color;
	}
	
	public void setPressedBackground(Color color)
	{
		m_pressedBackground = color;
	}
	
	public boolean getPressed()
	{
		return m_pressed;
	}
	
	public void setPressed(boolean pressed)
	{
		m_pressed = pressed;
		// The background always follows the current flag, so calling setPressed with an unchanged
		// value reapplies the current colour.
		if (m_pressed)
			this.setBackground(m_pressedBackground);
		else
			this.setBackground(m_unpressedBackground);
	}
}
