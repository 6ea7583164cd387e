/*
 * Builds the control column for one equalizer band: a label, a vertical slider and a small text
 * field, stacked top to bottom with a GridBagLayout. The slider runs from -200 to 200, and the
 * step actions divide its value by 10 before calling setGain, so one slider unit is a tenth of a
 * gain unit. Mouse events from the slider and field, and every edit to the field's text, are
 * routed to the parent panel. Arrow and page keys on the focused field run the four band actions,
 * which read the slider, set the gain for bandIndex, and then ask the parent to refresh.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.laf.LAF;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Objects;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The BandControlPanel class. This is the user interface for a single band of the
 * EQ. It has a slider, a label, and a text entry box.
 */
public final class BandControlPanel extends JPanel  {
	/** The "GraphicEqualizerPanel" that this BandControlPanel belongs to. */
	final GraphicEqualizerPanel parentPanel;

	/** The slider for the EQ band. */
	JSlider slider;

	/** The text entry field for the EQ band. */
	JTextField valueField;

	/** The EQ band label. */
	JLabel label;

	/** The EQ band index for this BandControlPanel. */
	int bandIndex;

	/**
	 * Constructor.
	 *
	 * @param parentPanel The "GraphicEqualizerPanel" that this BandControlPanel belongs to.
	 * @param equalizer This "GraphicEqualizer" instance.
	 */
	public BandControlPanel(GraphicEqualizerPanel parentPanel, GraphicEqualizer equalizer) {
		super();

		// The key actions reach the equalizer through parentPanel, so a null parent fails here
		// rather than on the first key press.
		this.parentPanel = Objects.requireNonNull(parentPanel);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);

		// Band label.
		label = new JLabel(equalizer.translations.get(new ObfuscatedString(new long[]{-7451754975683676470L, 2322625302693708352L}).toString()));
		// One constraints object is reused for all three components; GridBagLayout.setConstraints
		// stores a copy, so later changes do not affect components already added.
		constraints.gridx = 0;
		constraints.gridy = 0;
		layout.setConstraints(label, constraints);
		add(label);

		// Band slider.
		Hashtable<Integer, SliderLabel> labelTable = new Hashtable<>();
		// Keys are in slider units and labels in gain units, e.g. key -200 shows "-20".
		labelTable.put(-200, new SliderLabel("-20"));
		labelTable.put(-100, new SliderLabel("-10"));
		labelTable.put(0, new SliderLabel("0"));
		labelTable.put(100, new SliderLabel("10"));
		labelTable.put(200, new SliderLabel("20"));
		// The four step actions clamp to the same ±200 constants, so a new range here must be
		// matched there.
		slider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
		// A major tick of 50 is 5 gain units, and a minor tick of 10 matches the coarse Page
		// Up/Down step.
		slider.setMajorTickSpacing(50);
		slider.setMinorTickSpacing(10);
		// The label table is attached but hidden while painting labels stays off.
		slider.setPaintLabels(false);
		slider.setLabelTable(labelTable);
		slider.setToolTipText(equalizer.translations.get(new ObfuscatedString(new long[]{-3250669658278810384L, 5953663678706251683L,
		                                                                                 -4583843398068742265L, -1319196332740961048L,
		                                                                                 -7782046464319790654L, -796091174876505339L
		}).toString()));
		slider.addMouseListener(parentPanel);
		constraints.gridx = 0;
		constraints.gridy = 1;
		// A weighty of 1 gives the slider all spare vertical space; 188 resets it to 0 so the
		// field keeps its preferred height.
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.VERTICAL;
		layout.setConstraints(slider, constraints);
		add(slider);

		// Text entry field.
		valueField = new JTextField(3);
		valueField.setFont(LAF.SMALLFONT);
		// A fixed preferred size keeps the column width independent of the text typed into the
		// field.
		valueField.setPreferredSize(new Dimension(40, 20));
		valueField.setToolTipText(equalizer.translations.get(new ObfuscatedString(new long[]{-3250669658278810384L, 5953663678706251683L,
		                                                                                     -4583843398068742265L, -1319196332740961048L,
		                                                                                     -7782046464319790654L, -796091174876505339L
		}).toString()));
		valueField.addMouseListener(parentPanel);
		// Each insertion or removal in the field notifies the parent, including programmatic
		// setText calls.
		valueField.getDocument().addDocumentListener(parentPanel);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weighty = 0;
		constraints.insets.top = 5;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(valueField, constraints);
		add(valueField);

		// Initialize variables.
		this.bandIndex = 0;

		// Create actions.
		BandStepDownAction stepDown = new BandStepDownAction(this);
		// Each action keeps this panel and reads bandIndex only when invoked, so a later change to
		// bandIndex takes effect without rebuilding the actions.
		BandStepUpAction stepUp = new BandStepUpAction(this);
		BandCoarseDownAction coarseDown = new BandCoarseDownAction(this);
		BandCoarseUpAction coarseUp = new BandCoarseUpAction(this);

		// Map keystrokes for the text field.
		InputMap inputMap;
		ActionMap actionMap;

		// WHEN_FOCUSED binds these keys only while the text field has focus; the slider keeps its
		// own key handling.
		inputMap = valueField.getInputMap(JComponent.WHEN_FOCUSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
		             new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// The same string is the key in both the input map and the action map, so both put calls
		// must build identical strings or the keystroke does nothing.
		actionMap = valueField.getActionMap();
		actionMap.put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), stepDown);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
		             new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		actionMap = valueField.getActionMap();
		actionMap.put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), stepUp);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
		             new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		actionMap = valueField.getActionMap();
		actionMap.put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
		              coarseDown);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
		             new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		actionMap = valueField.getActionMap();
		actionMap.put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
		              coarseUp);
	}
}
