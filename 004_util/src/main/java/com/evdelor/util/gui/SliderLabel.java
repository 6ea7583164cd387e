package com.evdelor.util.gui;

import javax.swing.JLabel;

/**
 * A label of a slider's label table.
 */
public class SliderLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public SliderLabel(String text) {
		super(text);
	}
}
