/*
 * Check-box delegate that draws its own square box, tick, label and dotted focus outline in LAF
 * colours instead of using icons. A single delegate is shared by every check box, which is why
 * paint is synchronized. Antialiasing is switched on for the drawing and the previous hint is
 * restored at the end.
 */
package com.evdelor.util.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class CheckBoxUiLaf extends BasicCheckBoxUI
{
    protected static Dimension size = new Dimension();
    protected static Rectangle viewRect = new Rectangle();
    protected static Rectangle iconRect = new Rectangle();
    protected static Rectangle textRect = new Rectangle();

    private static CheckBoxUiLaf radioButtonUI = null;

    public static ComponentUI createUI(JComponent b)
    {
        // Lazily creates the one shared instance; every check box returns the same delegate.
        if(radioButtonUI == null) radioButtonUI = new CheckBoxUiLaf();
        return radioButtonUI;
    }

    public void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        // Rollover tracking is turned on after the basic defaults are installed.
        b.setRolloverEnabled(true);
    }

    public synchronized void paint(Graphics g, JComponent c)
    {
        AbstractButton b  = (AbstractButton)c;
        ButtonModel model = b.getModel();
        // Only opaque check boxes get the BACKGROUNDACCENT fill; non-opaque ones show the parent.
        if(c.isOpaque()) paintBackground(g, c);
        Graphics2D g2d = (Graphics2D)g;

        //ANTIALIASING
        Object saveAntialiasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(LAF.FOREGROUND);
        // Disabled state overrides the colour for the box, tick and text alike.
        if(!model.isEnabled()) g.setColor(LAF.FOREGROUNDDISABLED);

        // draw check box
        int rectSize;
        // Box side is capped at 14 pixels and centred vertically. Example: height 20 gives side 14
        // and top (20 - 14) / 2 = 3.
        Rectangle rect = c.getBounds();

        // checkbox size
        rectSize = Math.min(rect.height, 14);
        // draw position
        int top = Math.max(0, rect.height - rectSize)/2;

        // draw box
        g.drawRect(0, top, rectSize, rectSize);

        if(b.isSelected())
        {
            // Two strokes form the tick; with side 14 and top 3 they run from (3,10) to (7,14) and
            // then to (11,6).
            g.drawLine(3, rectSize/2+top, rectSize/2, rectSize-3+top);
            g.drawLine(rectSize/2, rectSize-3+top, rectSize-3, 3+top);
        }

        // draw text
        if(b.getText() != null && !b.getText().equals(""))
        {
            double height = g.getFontMetrics().getStringBounds(b.getText(), g).getHeight();
            // Text starts 4 pixels right of the box; the baseline uses only half of top, so for
            // side 14, top 3 and text height 16 it is 7 + 8 + 1.5, truncated to 16.
            g.drawString(b.getText(), rectSize+4, (int)(rectSize/2.0 + height/2.0 + top/2.0));
        }

        // draw focus border
        if(b.hasFocus())
        {
            if(LAF.LAF_TYPE == 3) g2d.setColor(new Color(100, 100, 100));
            else if(LAF.LAF_TYPE == 4)g2d.setColor(new Color(120, 120, 120));
            else g2d.setColor(LAF.BORDERCOLOR);

            g2d.setStroke(new BasicStroke(1.0f,
                                          BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1,
                                          new float[]{1.0f,1.0f}, 0.0f));

            double height = g.getFontMetrics().getStringBounds(b.getText(), g).getHeight();
            double width  = g.getFontMetrics().getStringBounds(b.getText(), g).getWidth();

            // The focus outline surrounds the label only, starting 2 pixels after the box.
            g2d.drawRect(rectSize + 2, 1 + top/2, (int)width + 4, (int)(height + 2));
        }

        //ANTIALIASING
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, saveAntialiasing);
    }

    protected static void paintBackground(Graphics g, JComponent c)
    {
        g.setColor(LAF.BACKGROUNDACCENT);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
}
