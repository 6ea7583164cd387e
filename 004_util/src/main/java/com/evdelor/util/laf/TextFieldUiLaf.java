/*
 * Text-field delegate built on the Metal one that applies LAF colours at install time. For
 * LAF_TYPE 4 it paints a rounded background with a lighter bottom line and a darker top line. On
 * each paint, paintBackground checks the parent's background to choose between that decorated
 * style and a plain fill. Every other LAF_TYPE gets the plain fill.
 */
package com.evdelor.util.laf;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.JTextComponent;

public class TextFieldUiLaf extends MetalTextFieldUI {

    /**
     * Arc width and height of the rounded fill; the two constants below are how far each RGB
     * channel is raised or lowered for the edge lines.
     */
    private static final int TEXTFIELD_ARC = 8;
    private static final int TEXTFIELD_COLOR_LIGHTER = 8;
    private static final int TEXTFIELD_COLOR_DARKER = 8;

    public static ComponentUI createUI(JComponent b) {
        return new TextFieldUiLaf();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBackground(LAF.BACKGROUNDTEXTFIELD);
        // The casts require the component to be a JTextField; LAF_TYPE values other than 2, 3 and
        // 4 keep the caret colour that the Metal UI installed.
        if (LAF.LAF_TYPE == 4) {
            ((JTextField) c).setCaretColor(LAF.BACKGROUNDBUTTON2);
        } else if (LAF.LAF_TYPE == 2) {
            ((JTextField) c).setCaretColor(LAF.FOREGROUND);
        } else if (LAF.LAF_TYPE == 3) {
            ((JTextField) c).setCaretColor(LAF.FOREGROUND);
        }
        ((JTextField) c).setDisabledTextColor(LAF.FOREGROUNDDISABLED);
    }

    @Override
    protected void paintBackground(Graphics g) {
        JTextComponent c = getComponent();
        // A non-opaque field paints nothing here, leaving the parent visible behind it.
        if (!c.isOpaque()) {
            return;
        }
        super.paintBackground(g);
        if (LAF.LAF_TYPE == 4) {
            Graphics2D g2d = (Graphics2D) g;
            Object aa = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            boolean drawCircles = true;
            Container parent = c.getParent();
            // Only the red channel of the parent background is compared with LAF.BACKGROUNDACCENT,
            // and a field with no parent also takes the decorated path. A field placed straight in
            // a toolbar left with the background set by ToolBarUiLaf passes this check.
            if (parent != null && parent.getBackground().getRed() != LAF.BACKGROUNDACCENT.getRed()) {
                drawCircles = false;
            }
            if (drawCircles) {
                // Drawn first, so the rounded fill covers whatever it paints except outside the 8
                // pixel corner arcs.
                LAF.paintBackgroundCarbon(c, g);
                Color color = c.getBackground();
                g.setColor(color);
                g2d.fill(new RoundRectangle2D.Float(0, 0, c.getWidth(), c.getHeight(), TEXTFIELD_ARC, TEXTFIELD_ARC));
                // Channels are clamped to 0 through 255. A background of (40, 40, 40) gives a
                // bottom line of (48, 48, 48) and a top line of (32, 32, 32), while (250, 250,
                // 250) gives (255, 255, 255) below.
                g.setColor(new Color(Math.min(color.getRed() + TEXTFIELD_COLOR_LIGHTER, 255), Math.min(color.getGreen() + TEXTFIELD_COLOR_LIGHTER, 255),
                        Math.min(color.getBlue() + TEXTFIELD_COLOR_LIGHTER, 255)));
                // Both lines run from x 5 to width - 4, inset from the rounded corners.
                g.drawLine(5, c.getHeight() - 2, c.getWidth() - 4, c.getHeight() - 2);
                g.setColor(new Color(Math.max(color.getRed() - TEXTFIELD_COLOR_DARKER, 0), Math.max(color.getGreen() - TEXTFIELD_COLOR_DARKER, 0),
                        Math.max(color.getBlue() - TEXTFIELD_COLOR_DARKER, 0)));
                g.drawLine(5, 2, c.getWidth() - 4, 2);
                // The saved antialiasing hint is restored in both branches, so later painting with
                // this Graphics is unaffected.
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
            } else {
                g.setColor(getComponent().getBackground());
                g.fillRect(0, 0, getComponent().getWidth(), getComponent().getHeight());
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
            }
        } else {
            g.setColor(getComponent().getBackground());
            g.fillRect(0, 0, getComponent().getWidth(), getComponent().getHeight());
        }

    }

}
