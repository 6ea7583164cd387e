package com.evdelor.util.debug;

import javax.swing.JOptionPane;

/**
 * Message dialogs with no parent window.
 */
public class OptionPane {

	public static void showMessageDialog(String message, String title, int type) {
		JOptionPane.showMessageDialog(null, message, title, type);
	}
}
