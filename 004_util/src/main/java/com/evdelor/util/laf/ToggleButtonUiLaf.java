/*
 * Paints toggle buttons entirely by hand: a background fill, a two pixel border whose colour
 * depends on LAF_TYPE and button state, a dotted focus ring, an icon centred near the top and text
 * centred below it. The icon rectangle is a static field shared by all instances and rebuilt on
 * each paint. The text's vertical position reads its height, so the icon step has to run before
 * the text step. A button with neither text nor icon falls back to the superclass painting.
 */
package com.evdelor.util.laf;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Custom UI for toggle buttons.
 */
public class ToggleButtonUiLaf extends BasicToggleButtonUI {

    /**
     * Shared by every instance, but replaced at the start of the icon step on each paint, so its
     * height is that of the button being painted, or 0 when it has no icon.
     */
    private static Rectangle iconRect = new Rectangle();

    public static ComponentUI createUI(JComponent b) {
        return new ToggleButtonUiLaf();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBackground(LAF.BACKGROUNDBUTTON3);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        g.setColor(b.getBackground());
        g.fillRect(0, 0, b.getWidth(), b.getHeight());
        if (LAF.LAF_TYPE == 1) {

            // With LAF_TYPE 1 the border shows only while the button is held down or selected;
            // otherwise it takes the background colour and is invisible.
            if ((model.isPressed() && model.isArmed()) || model.isSelected()) {
                g.setColor(LAF.BORDERCOLOR);
            } else {
                g.setColor(b.getBackground());
            }

        } else {
            // Other LAF types always draw a border, using the matching border colour for buttons
            // whose background is LAF.BACKGROUNDBUTTON2.
            if (b.getBackground().equals(LAF.BACKGROUNDBUTTON2)) {
                g.setColor(LAF.BORDERBUTTON2);
            } else {

                g.setColor(LAF.BORDERBUTTON);
            }
        }

        // Two nested one pixel rectangles make a two pixel border; the minus 1 and minus 3 keep
        // both strokes inside the component.
        g.drawRect(0, 0, b.getWidth() - 1, b.getHeight() - 1);
        g.drawRect(1, 1, b.getWidth() - 3, b.getHeight() - 3);
        if (b.hasFocus()) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(LAF.BACKGROUNDDARK);
            // A one-on, one-off dash pattern draws a dotted focus ring inset 4 pixels from each
            // edge.
            g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, new float[] { 1, 1 },
                    0));
            g2d.drawRect(4, 4, b.getWidth() - 8, b.getHeight() - 8);
        }
        iconRect = new Rectangle(0, 0, 0, 0);
        if (b.getIcon() != null) {
            // The icon is centred horizontally and placed 5 pixels from the top.
            iconRect.x = (b.getWidth() - b.getIcon().getIconWidth()) / 2;
            iconRect.y = 5;
            iconRect.width = b.getIcon().getIconWidth();
            iconRect.height = b.getIcon().getIconHeight();
            if (!b.isEnabled()) {
                Graphics2D g2d = (Graphics2D) g;
                Composite oldComposite = g2d.getComposite();
                // A disabled button's icon is drawn at half opacity, and the previous composite is
                // restored so the text drawn afterwards is unaffected.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                paintIcon(g, c, iconRect);
                g2d.setComposite(oldComposite);
            } else {
                paintIcon(g, c, iconRect);
            }
        }

        // Text is drawn here only when it is non-empty; otherwise the superclass paint runs when
        // there is no icon.
        if ((b.getText() != null) && (!b.getText().equals(""))) {
            double width = g.getFontMetrics().getStringBounds(b.getText(), g).getWidth();
            double buttonWidth = b.getBounds().width;
            // The text height, the button height and the icon height set in the icon step all feed
            // the baseline below.
            double height = g.getFontMetrics().getStringBounds(b.getText(), g).getHeight();
            double buttonHeight = c.getBounds().height;
            if (b.isEnabled()) {
                g.setColor(LAF.FOREGROUND);
            } else {
                g.setColor(LAF.FOREGROUNDDISABLED);
            }
            LineMetrics metrics = g.getFontMetrics().getLineMetrics(b.getText(), g);
            // The text is centred horizontally, and the baseline centres text and icon height
            // together, then subtracts the line height minus ascent. A button 60 tall with text
            // 16, icon 24 and a difference of 4 gives (60 + 16 + 24) / 2 - 4 = 46, or 34 with no
            // icon.
            g.drawString(b.getText(), (int) ((buttonWidth - width) / 2), (int) ((buttonHeight + height + iconRect.height) / 2 - (metrics.getHeight() - metrics.getAscent())));
        } else if (b.getIcon() == null) {
            super.paint(g, c);
        }
    }

}
