/*
 * Swing button delegate whose look depends on the global LAF.LAF_TYPE and LAF colour constants.
 * installUI sets the colours and border once per component. getPreferredSize widens and heightens
 * buttons that show text. paint draws the button face first: a rounded face with optional bevel
 * lines, or a flat filled rectangle with an outline. It then draws a dotted focus rectangle and
 * finally the centred text, falling back to the basic painter when there is no text.
 */
package com.evdelor.util.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class ButtonUiLaf extends BasicButtonUI
{
    /**
     * Used as both arc width and arc height of the rounded face, so corners are drawn with a
     * 6-pixel rounding.
     */
    public static final int BUTTON_ARC = 6;

    /**
     * Amounts added to or subtracted from each RGB channel of the face colour for the bevel lines,
     * clamped to 0..255.
     */
    private static final int BUTTON_COLOR_LIGHTER = 8;
    private static final int BUTTON_COLOR_DARKER  = 8;

    /**
     * A new delegate is created for each component rather than one shared instance.
     */
    public static ComponentUI createUI(JComponent b)
    {
        return new ButtonUiLaf();
    }

    public void installUI(JComponent c)
    {
        super.installUI(c);
        c.setBackground(LAF.BACKGROUNDBUTTON);

        // Only type 0 gets a one-pixel matte border; all other types get no border, so the type-4
        // bevel lines below appear only if a border is set on the component after installation.
        if(LAF.LAF_TYPE == 0) c.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, LAF.BORDERCOLOR));
        else c.setBorder(null);

        c.setForeground(LAF.FOREGROUND);
    }

    /**
     * Buttons with text get the font height plus a small margin and are at least as wide as the text "Rename".
     */
    public Dimension getPreferredSize(JComponent c)
    {
        Dimension d = super.getPreferredSize(c);
        FontMetrics fm;

        // Only JButtons with null or empty text keep the basic size; any other AbstractButton goes
        // through the resizing below.
        if(c instanceof JButton)
        {
            if(((JButton)c).getText() == null) return d;
            if(((JButton)c).getText().equals("")) return d;
        }
        // getGraphics can return null, for example before the component is displayable, and then
        // the basic size is returned unchanged.
        Graphics cg = c.getGraphics();
        if(cg != null)
        {
            fm = cg.getFontMetrics();
            d.height = fm.getHeight() + 2;
            // Example: basic width 40 and "Rename" measured at 45 gives 12 + 45 = 57.
            d.width = 12 + (int)Math.max(d.width, fm.getStringBounds("Rename", cg).getWidth());
            // The context from getGraphics is released here because it is not the one Swing passes
            // to paint.
            cg.dispose();
        }
        return d;
    }

    public void paint(Graphics g, JComponent c)
    {
        AbstractButton b = (AbstractButton) c;
        Graphics2D g2d = (Graphics2D)g;

        //ANTIALIASING
        Object saveAntialiasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        // The previous hint is kept so it can be restored before the text is drawn, so text uses
        // the caller's setting.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // draw button
        if(LAF.LAF_TYPE == 4
                || (LAF.LAF_TYPE == 1
                        && !(c.getParent() instanceof JComboBox)))
        {
            // paint background
            LAF.paintBackgroundCarbon(c, g);

            // paint main button
            Color btnColor = c.getBackground();

            // Type 4 always gets the rounded face; type 1 gets it only outside a combo box; every
            // other case takes the flat branch.
            g.setColor(btnColor);

            if(c.getParent() instanceof JComboBox)
            {
                // Inside a combo box the face is shifted down one pixel; only type 4 reaches this
                // case.
                g2d.fill(new RoundRectangle2D.Float(0, 1, c.getWidth() - 1, c.getHeight() - 1, BUTTON_ARC, BUTTON_ARC));
            }
            else
            {
                g2d.fill(new RoundRectangle2D.Float(0, 0, c.getWidth() - 1, c.getHeight() - 1, BUTTON_ARC, BUTTON_ARC));
            }

            if(LAF.LAF_TYPE == 4 && c.getBorder() != null)
            {
                // draw bottom darker border
                int bottom = c.getHeight() - 1;
                // The dark line sits at height - 2 for a standalone button and at height - 1
                // inside a combo box.
                if(!(c.getParent() instanceof JComboBox)) bottom--;
                // Example: a face of (200,200,200) gives a bottom line of (192,192,192) and a top
                // line of (208,208,208).
                g.setColor(new Color(Math.max(btnColor.getRed() - BUTTON_COLOR_DARKER, 0),
                        Math.max(btnColor.getGreen() - BUTTON_COLOR_DARKER, 0),
                        Math.max(btnColor.getBlue() - BUTTON_COLOR_DARKER, 0)));

                g.drawLine(3, bottom, c.getWidth() - 3, bottom);

                // draw top lighter border
                g.setColor(new Color(Math.min(btnColor.getRed() + BUTTON_COLOR_LIGHTER, 0xFF) ,
                        Math.min(btnColor.getGreen() + BUTTON_COLOR_LIGHTER, 0xFF),
                        Math.min(btnColor.getBlue() + BUTTON_COLOR_LIGHTER, 0xFF)));

                g.drawLine(3, 1, c.getWidth() - 3, 1);
            }
        }
        else
        {
            g.setColor(b.getBackground());
            g.fillRect(0, 0, b.getWidth(), b.getHeight());

            // Type 1 outlines in the fill colour, so no visible edge; other types use
            // BORDERBUTTON2 when the background equals BACKGROUNDBUTTON2, else BORDERBUTTON.
            if(LAF.LAF_TYPE == 1) g.setColor(b.getBackground());
            else
            {
                // accent color
                if(b.getBackground().equals(LAF.BACKGROUNDBUTTON2)) g.setColor(LAF.BORDERBUTTON2);
                else g.setColor(LAF.BORDERBUTTON);

            }
            g.drawRect(0, 0, b.getWidth() - 1, b.getHeight() - 1);
        }

        if(b.hasFocus())
        {
            if(LAF.LAF_TYPE == 3) g2d.setColor(new Color(100, 100, 100));
            else if(LAF.LAF_TYPE == 4)g2d.setColor(new Color(120,120,120));
            else g2d.setColor(LAF.BORDERCOLOR);

            // Dash pattern of one pixel on and one off gives the dotted focus rectangle, inset by
            // 2 pixels.
            g2d.setStroke(new BasicStroke(1.0f,
                                          BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1,
                                          new float[]{1.0f,1.0f}, 0.0f));
            g2d.drawRect(2, 2, c.getWidth() - 4, c.getHeight() - 4);
        }

        //ANTIALIASING
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, saveAntialiasing);

        // draw text
        if(b.getText() != null && !b.getText().equals(""))
        {
            double width = g.getFontMetrics().getStringBounds(b.getText(), g).getWidth();
            double buttonWidth = b.getBounds().width;

            double height = g.getFontMetrics().getStringBounds(b.getText(), g).getHeight();

            double componentHeight = c.getBounds().height;

            if(b.isEnabled()) g.setColor(c.getForeground());
            else g.setColor(LAF.FOREGROUNDDISABLED);

            LineMetrics ml = g.getFontMetrics().getLineMetrics(b.getText(), g);
            // Text is centred horizontally; the baseline is the vertical centre plus half the text
            // height, minus the descent part of the line height. Example: component 24, text 16,
            // line height 16, ascent 12 gives 20 - 4 = 16.
            g.drawString(b.getText(),
                    (int)((buttonWidth - width)/2.0),
                    (int)((componentHeight+height)/2.0 - (ml.getHeight() - ml.getAscent())));
        }
        else super.paint(g, c);
    }
}
