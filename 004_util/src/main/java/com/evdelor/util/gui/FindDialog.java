/*
 * Builds a find dialog with a text field, two check boxes, two radio buttons and two buttons, laid
 * out in a two-column GridBagLayout, with every label and tooltip looked up through Language. The
 * dialog performs no search itself. Callers attach listeners to the buttons returned by the
 * getters, read the options through getFindValue, getSearchDown, getMatchWholeWord and
 * getMatchCase, and can use the static findInString for the match test. A custom focus policy
 * fixes the tab order, and a keystroke bound across the whole window disposes the dialog.
 */
package com.evdelor.util.gui;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.lang.Language;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class FindDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 5105979445301059802L;
	
	/**
	 * Tab order is a fixed ring: text field, whole-word check, match-case check, up, down, find
	 * next, close, then back to the text field; getComponentBefore walks the same ring backwards.
	 */
	private class FocusPolicy extends ContainerOrderFocusTraversalPolicy
	{
		private static final long serialVersionUID = -8521648501310990736L;

		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			// The text field is both the default and the first component, so it takes focus when
			// the dialog opens.
			return m_textField;
		}
		
		@Override
		public Component getLastComponent(Container aContainer)
		{
			return m_closeButton;
		}
		
		@Override
		public Component getFirstComponent(Container aContainer)
		{
			return m_textField;
		}
		
		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			if (aComponent == m_findNextButton)
			{
				return m_downButton;
			}
			else if (aComponent == m_downButton)
			{
				return m_upButton;
			}
			else if (aComponent == m_upButton)
			{
				return m_matchCaseCheck;
			}
			else if (aComponent == m_matchCaseCheck)
			{
				return m_matchWholeWordCheck;
			}
			else if (aComponent == m_matchWholeWordCheck)
			{
				return m_textField;
			}
			else if (aComponent == m_textField)
			{
				return m_closeButton;
			}
			else if (aComponent == m_closeButton)
			{
				return m_findNextButton;
			}
			else
			{
				// Any component outside the ring, such as the nested panels, sends focus to the
				// text field.
				return m_textField;
			}
		}
		
		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if (aComponent == m_findNextButton)
			{
				return m_closeButton;
			}
			else if (aComponent == m_closeButton)
			{
				return m_textField;
			}
			else if (aComponent == m_textField)
			{
				return m_matchWholeWordCheck;
			}
			else if (aComponent == m_matchWholeWordCheck)
			{
				return m_matchCaseCheck;
			}
			else if (aComponent == m_matchCaseCheck)
			{
				return m_upButton;
			}
			else if (aComponent == m_upButton)
			{
				return m_downButton;
			}
			else if (aComponent == m_downButton)
			{
				return m_findNextButton;
			}
			else
			{
				// Same fallback as in getComponentBefore, so focus cannot get stuck on a
				// container.
				return m_textField;
			}
		}
	}
	
	/**
	 * These fields are created in initialize and read by FocusPolicy and the getters; they stay
	 * null until initialize has run.
	 */
	private JTextField m_textField;
	private JRadioButton m_upButton;
	private JRadioButton m_downButton;
	private JCheckBox m_matchWholeWordCheck;
	private JCheckBox m_matchCaseCheck;
	private JButton m_findNextButton;
	private JButton m_closeButton;
	
	public FindDialog(JFrame aFrame)
	{
		super(aFrame);
		// Both constructors call initialize, so every component exists once construction returns.
		initialize();
	}
	public FindDialog(JDialog aDialog)
	{
		super(aDialog);
		initialize();
	}
	
	public void initialize()
	{
		// Disposes the dialog; it is bound below under the close button's window-wide input map,
		// so the keystroke works wherever focus sits in the dialog.
		AbstractAction closeAction = new AbstractAction()
		{
			private static final long serialVersionUID = 3059525618743277407L;

			public void actionPerformed(ActionEvent e)
			{
				FindDialog.this.dispose();
			}
		};
		
		this.setTitle(Language.get(new ObfuscatedString(new long[]{-2026654905888383138L, 1698727848731443855L}).toString()));
		
		// Closing from the window frame disposes the dialog in the same way as the close action.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// One GridBagConstraints object is reused for all four cells, so each cell inherits every
		// field not reset before it; the insets, weight and anchor settings below depend on this
		// order.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		this.getContentPane().setLayout(gridbag);
		Container mainPanel = this.getContentPane();
		
		m_textField = new JTextField();
		m_textField.setToolTipText(Language.get(new ObfuscatedString(new long[]{-2087457760928748714L, -4129767605883097033L, -2750205079414306150L, -7685763696168847999L, 8320725123558995824L, 530050693624416923L}).toString()));
		// Cell (0,0) holds the text field; weightx 1 gives its column all extra width, and it
		// fills horizontally.
		c.gridx = 0;
		c.gridy = 0;
		c.insets.top = 5;
		c.insets.left = 5;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(m_textField, c);
		mainPanel.add(m_textField);
		
		// The check boxes stack vertically in the left panel and the radio buttons in the right
		// panel; both panels sit side by side in cell (0,1).
		JPanel leftControlsPanel = new JPanel();
		leftControlsPanel.setLayout(new BoxLayout(leftControlsPanel, BoxLayout.Y_AXIS));
		
		m_matchWholeWordCheck = new JCheckBox(Language.get(new ObfuscatedString(new long[]{3609690651212510077L, 8865063764425382147L, 6490799814410416587L}).toString()));
		m_matchWholeWordCheck.setSelected(false);
		m_matchWholeWordCheck.setToolTipText(Language.get(new ObfuscatedString(new long[]{8062863740988832418L, -3552787938110976589L, -6497389810660784416L, 3276242749931473054L, 7092382978496101067L, -2848430028624630346L}).toString()));
		leftControlsPanel.add(m_matchWholeWordCheck);
		
		m_matchCaseCheck = new JCheckBox(Language.get(new ObfuscatedString(new long[]{-8096174241458036476L, -870999783103513483L, 5034188417519168965L}).toString()));
		m_matchCaseCheck.setSelected(false);
		m_matchCaseCheck.setToolTipText(Language.get(new ObfuscatedString(new long[]{7407021107215850704L, 4609379241694994323L, 4073366459498426151L, 403755736036942656L, 7665515699837690278L, 5095106173560412732L, -9059713864641075527L, 2444392305229018793L}).toString()));
		leftControlsPanel.add(m_matchCaseCheck);
		
		JPanel rightControlsPanel = new JPanel();
		rightControlsPanel.setLayout(new BoxLayout(rightControlsPanel, BoxLayout.Y_AXIS));
		
		m_upButton = new JRadioButton(Language.get(new ObfuscatedString(new long[]{6541769940084413783L, 1865691396323488519L}).toString()));
		// No ButtonGroup joins the two radio buttons, so actionPerformed keeps exactly one of them
		// selected, starting with down.
		m_upButton.setSelected(false);
		m_upButton.addActionListener(this);
		m_upButton.setToolTipText(Language.get(new ObfuscatedString(new long[]{3271913231778190450L, 3442034366268681663L, 6142637618868440168L, 7918838262852521895L}).toString()));
		rightControlsPanel.add(m_upButton);
		
		m_downButton = new JRadioButton(Language.get(new ObfuscatedString(new long[]{7644311502216655525L, 5434928326913373864L}).toString()));
		m_downButton.setSelected(true);
		m_downButton.addActionListener(this);
		m_downButton.setToolTipText(Language.get(new ObfuscatedString(new long[]{700989871906861165L, -4373266008958588749L, 3092366125876197647L, 3984706693050900780L}).toString()));
		rightControlsPanel.add(m_downButton);
		
		JPanel masterControlsPanel = new JPanel();
		masterControlsPanel.setLayout(new BoxLayout(masterControlsPanel, BoxLayout.X_AXIS));
		masterControlsPanel.add(leftControlsPanel);
		masterControlsPanel.add(rightControlsPanel);
		// Cell (0,1) keeps gridx 0, weightx 1 and the top and left insets, and adds a bottom inset
		// of 5.
		c.gridy = 1;
		c.insets.bottom = 5;
		gridbag.setConstraints(masterControlsPanel, c);
		mainPanel.add(masterControlsPanel);
		
		m_findNextButton = new JButton(Language.get(new ObfuscatedString(new long[]{-3737855941027149599L, -8666490016152914459L, 272421728567678486L}).toString()));
		// The mnemonic comes from the same Language key as the label.
		m_findNextButton.setMnemonic(Language.getMnemonic(new ObfuscatedString(new long[]{-3737855941027149599L, -8666490016152914459L, 272421728567678486L}).toString()));
		m_findNextButton.setToolTipText(Language.get(new ObfuscatedString(new long[]{308603469548013963L, 3034608111637538899L, 1769571030512277862L, -6317190466067431043L, -6344831797079158880L, -5407430758578755101L}).toString()));
		// Cell (1,0) uses weightx 0 so the button column stays narrow; the bottom inset returns to
		// 0, the right inset becomes 5, and the top and left insets carry over.
		c.gridx = 1;
		c.gridy = 0;
		c.insets.bottom = 0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets.right = 5;
		gridbag.setConstraints(m_findNextButton, c);
		mainPanel.add(m_findNextButton);
		
		m_closeButton = new JButton(Language.get(new ObfuscatedString(new long[]{-7265496452037155199L, 6791569597161996450L}).toString()));
		// The input map entry and the action map entry share the same key string, which is what
		// links the keystroke to closeAction. No action listener is added to the close button
		// here, so a click does nothing unless a caller adds one through getCloseButton.
		m_closeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new ObfuscatedString(new long[]{-3370616261735171713L, 2618893089236058696L}).toString()),
				new ObfuscatedString(new long[]{5145680493575236210L, 4296967768817345521L, 1331842609488577487L}).toString());
		m_closeButton.getActionMap().put(new ObfuscatedString(new long[]{5145680493575236210L, 4296967768817345521L, 1331842609488577487L}).toString(), closeAction);
		c.gridy = 1;
		c.insets.bottom = 5;
		// Cell (1,1) inherits the right inset and fill, restores the bottom inset of 5, and
		// anchors the button to the top left of its cell.
		c.anchor = GridBagConstraints.NORTHWEST;
		gridbag.setConstraints(m_closeButton, c);
		mainPanel.add(m_closeButton);
		
		this.setFocusTraversalPolicy(new FocusPolicy());
		
		// pack sizes the dialog to its components' preferred sizes; the dialog is not made visible
		// here.
		this.pack();
	}
	
	public JButton getFindNextButton()
	{
		return m_findNextButton;
	}
	
	public JButton getCloseButton()
	{
		return m_closeButton;
	}
	
	public JTextField getTextField()
	{
		return m_textField;
	}
	
	public String getFindValue()
	{
		// Returns the raw field text, untrimmed, so surrounding spaces become part of the search.
		return m_textField.getText();
	}
	
	/**
	 * True means down; the result relies on actionPerformed keeping the two radio buttons
	 * exclusive.
	 */
	public boolean getSearchDown()
	{
		return m_downButton.isSelected();
	}
	
	public boolean getMatchWholeWord()
	{
		return m_matchWholeWordCheck.isSelected();
	}
	
	public boolean getMatchCase()
	{
		return m_matchCaseCheck.isSelected();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Only the radio buttons register this listener, and clicking the one already selected
		// keeps it selected.
		if (e.getSource() == m_upButton)
		{
			m_upButton.setSelected(true);
			m_downButton.setSelected(false);
		}
		else if (e.getSource() == m_downButton)
		{
			m_upButton.setSelected(false);
			m_downButton.setSelected(true);
		}
	}
	
	/**
	 * Looks only at the first occurrence: when that one is not a whole word, the result is false
	 * even if a later occurrence would be one, e.g. "cat" in "concat cat" fails because 'n' comes
	 * before index 3. Nulls throw.
	 */
	public static boolean findInString(String searchString, String lookInString, boolean caseSensitive, boolean wholeWord)
	{
		String searchIn = lookInString;
		String find = searchString;
		
		if (!caseSensitive)
		{
			// Case folding uses toLowerCase in the default locale on both strings.
			find = find.toLowerCase();
			searchIn = searchIn.toLowerCase();
		}
		
		int firstIndex = searchIn.indexOf(find);
		if (firstIndex == -1)
			return false;
		
		if (!wholeWord)
			return true;
		
		// Word boundaries are only the string ends and the space character, so tabs and
		// punctuation count as part of the word.
		if ((firstIndex > 0) && (searchIn.charAt(firstIndex-1) != ' '))
			return false;
		
		// For example, "cat" in "a cat!" is found at index 2 after a space but is followed by '!',
		// so the result is false, while "the cat sat" gives true.
		if ((firstIndex+find.length() >= searchIn.length()) || (searchIn.charAt(firstIndex+find.length()) == ' '))
			return true;
		else
			return false;
	}
}
