/*
 * Radio menu item delegate that sets items opaque on install and non-opaque on uninstall, so their
 * background is painted only while this delegate is in place.
 */
package com.evdelor.util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

public class RadioButtonMenuItemUiLaf extends BasicRadioButtonMenuItemUI {
	public static ComponentUI createUI(JComponent c) {
        return new RadioButtonMenuItemUiLaf();
    }
	
	 public void installUI (JComponent c) {
		super.installUI(c);
	    c.setOpaque(true);
	 }
	
	 public void uninstallUI (JComponent c) {
	    c.setOpaque(false);
	    super.uninstallUI(c);
	}

}
