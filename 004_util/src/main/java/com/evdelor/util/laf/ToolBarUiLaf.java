/*
 * Toolbar delegate that keeps the Basic behaviour and only sets the background to
 * LAF.BACKGROUNDACCENT on install; uninstall simply delegates.
 */
package com.evdelor.util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

public class ToolBarUiLaf extends BasicToolBarUI {

    public static ComponentUI createUI(JComponent b) {
        return new ToolBarUiLaf();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBackground(LAF.BACKGROUNDACCENT);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
    }

}
