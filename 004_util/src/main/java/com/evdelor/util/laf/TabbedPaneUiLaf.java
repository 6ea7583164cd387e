/*
 * Tabbed-pane delegate that drops the content border: zero content insets let the selected tab's
 * component fill the content area, and paintContentBorder draws nothing.
 */
package com.evdelor.util.laf;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class TabbedPaneUiLaf extends BasicTabbedPaneUI {

    public static ComponentUI createUI(JComponent b) {
        return new TabbedPaneUiLaf();
    }

    @Override
    protected Insets getContentBorderInsets(int tabPlacement) { return new Insets(0, 0, 0, 0); }

    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {}

}
