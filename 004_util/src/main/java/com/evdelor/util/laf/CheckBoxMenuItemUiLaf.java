/*
 * Menu-item delegate for check-box items that makes the item opaque while installed and paints it
 * with a fixed icon when checked and no icon when unchecked, passing everything else to the basic
 * menu-item painter.
 */
package com.evdelor.util.laf;

import com.evdelor.util.debug.ObfuscatedString;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

public class CheckBoxMenuItemUiLaf extends BasicCheckBoxMenuItemUI
{
    /**
     * Loaded once when the class initialises, from a resource resolved relative to UIManagerLAF,
     * and shared by all items.
     */
    private static final ImageIcon m_checkedIcon = new ImageIcon(UIManagerLAF.class.getResource(new ObfuscatedString(new long[]{-5890463819176048887L, 8267345250023469624L,
            -7668655995145285156L, -3153905801773596952L, 8775972634334475331L, -6650924726021687815L,
            -9036617384460569230L, 8913638587939486708L}).toString()));

    public static ComponentUI createUI(JComponent c)
    {
        return new CheckBoxMenuItemUiLaf();
    }

    public void installUI(JComponent c)
    {
        super.installUI(c);
        c.setOpaque(true);
    }

    public void uninstallUI(JComponent c)
    {
        // Reverses the opacity set in installUI before the basic uninstall runs.
        c.setOpaque(false);
        super.uninstallUI(c);
    }

    public void paint(Graphics g, JComponent menuItem)
    {
        // checkIcon is the inherited field read by paintMenuItem, so it is reassigned on every
        // paint to match the item's current state.
        if(((JCheckBoxMenuItem)menuItem).getState()) checkIcon = m_checkedIcon;
        else checkIcon = null;
        paintMenuItem(g, menuItem, checkIcon, arrowIcon, selectionBackground, selectionForeground, defaultTextIconGap);
    }
}
