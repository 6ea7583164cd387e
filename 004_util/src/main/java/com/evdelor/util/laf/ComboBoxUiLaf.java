/*
 * Combo-box delegate based on the Metal combo UI. It supplies an image arrow button chosen by the
 * LAF.DARK flag, fills the selected-value area with a rounded background that is highlighted only
 * when focused with the popup closed, and paints the carbon backdrop under type 4 before Metal
 * paints.
 */
package com.evdelor.util.laf;

import com.evdelor.util.debug.ObfuscatedString;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ComboBoxUiLaf extends MetalComboBoxUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new ComboBoxUiLaf();
    }

    protected JButton createArrowButton()
    {
        JButton b;

    	// DARK selects between two bundled arrow images loaded relative to this class.
    	if(LAF.DARK)
    	{
    		b = new JButton(new ImageIcon(getClass().getResource(new ObfuscatedString(new long[]{3102036678476328865L, 3450625438050614219L,
                    7936758702203093395L, 4638441160528149557L, 7459390298166135381L, -4976123572079761239L,
                    -1080860537335252870L}).toString())));
    	}
    	else
    	{
    		b = new JButton(new ImageIcon(getClass().getResource(new ObfuscatedString(new long[]{-535158360859088725L, -3633472120323196741L,
                    1393679380354932593L, 1789587665022958723L, -3745641596447801693L, 1728845962216003542L,
                    -7466343996846624033L, 7560685097038176287L}).toString())));
    	}

        // Color for button model in combo box
        b.setBackground(LAF.BACKGROUNDTEXTFIELD);
        // The button has no border, so only the image on the text-field background shows.
        b.setBorder(null);
        return b;
    }

    /**
     * draw combobox's label
     */
    public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus)
    {
        // draw background
        if(hasFocus)
        {
            // Focus with an open popup uses the normal background; the BLUELIGHT highlight appears
            // only when focused and closed.
            if(comboBox.isPopupVisible()) g.setColor(comboBox.getBackground());
            else g.setColor(LAF.BLUELIGHT);
        }
        else
            g.setColor(comboBox.getBackground());
        g.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 4, 4);
    }

    public void paint(Graphics g, JComponent c)
    {
        // paint carbon background
        if(LAF.LAF_TYPE == 4)
        {
            // Drawn first so the Metal painting lies on top of the carbon backdrop.
            LAF.paintBackgroundCarbon(c, g);
        }
        super.paint(g, c);
    }
}
