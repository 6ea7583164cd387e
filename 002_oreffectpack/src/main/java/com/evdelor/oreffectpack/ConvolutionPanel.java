/*
 * Swing panel for editing a Convolution effect: it shows the chosen impulse file name, a graph
 * panel, and gain controls in dB, plus horizontal and vertical zoom buttons. User input from the
 * text field, slider, arrow and page keys, file chooser and automation menu is written into the
 * effect, and then updateData copies the effect's state back into every control and repaints the
 * graph. The zoom fields, suppressUpdates and the delayed-update scheduler are shared state. The
 * scheduler exists only between ancestorAdded and ancestorRemoved, and while it is null, typing in
 * the gain field queues nothing.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.EffectPreferences;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ConvolutionPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener
    , MouseListener, AncestorListener, ChangeListener, DocumentListener {
    /**
     * Read-only display of the last path component of effect.filePath, or empty text when no file
     * is set; updateData is its only writer.
     */
    private JTextField fileNameField;
    /**
     * Gain in dB as text. Enter, focus loss and (when enabled) delayed edits parse it and apply it
     * to the effect within -20..20.
     */
    JTextField gainField;
    /**
     * Works in tenths of a dB because JSlider is integer based, so -200..200 stands for -20..20
     * dB.
     */
    JSlider gainSlider;
    JButton browseButton, zoomOutButton, zoomInButton, verticalZoomOutButton, verticalZoomInButton;

    private ConvolutionGraphPanel graphPanel;

    /**
     * Horizontal zoom moves by halving or doubling between 0.0625 and 2, vertical between 0.25 and
     * 2. Every step is a power of two, so the exact float == tests in actionPerformed and
     * updateData match reliably.
     */
    float horizontalZoom, verticalZoom;

    private JPopupMenu contextMenu;
    private JMenuItem enableAutomationItem, disableAutomationItem;
    /**
     * Stays null until maybeShowPopup fetches it. The two menu items that use it can only be
     * chosen after that popup has been shown.
     */
    private Automation automation;

    /**
     * The effect this panel reads from and writes to; setEffect can swap it for another
     * Convolution.
     */
    Convolution effect;
    private AudioFormat audioFormat;

    int lastX, lastY;

    ConvolutionCursorOverlay valueHolder;

    /**
     * Set while updateData writes gainField, so the document listener does not treat that text as
     * user typing and queue a delayed apply.
     */
    boolean suppressUpdates;

    /**
     * Null until ancestorAdded creates it; scheduleDelayedUpdate silently does nothing while it is
     * null.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Counts delayed applies that have been queued; ancestorAdded resets it to zero.
     */
    int pendingUpdates;

    /**
     * Construct a panel for configuring the
     * <code>Convolution</code> effect.
     *
     * @param convolution The <code>Convolution</code> effect object.
     *
     * @param af          The audio format.
     *
     */
    public ConvolutionPanel(Convolution convolution, AudioFormat af) {
        GridBagConstraints gbc;
        GridBagLayout layout1;

        // Main grid: column 0 holds the file name, graph and horizontal zoom row, column 1 the
        // browse button and vertical zoom buttons, and column 2 the gain label and gain controls.
        layout1 = new GridBagLayout();
        // One constraints object is reused for every child, and each block changes only some of
        // its fields. The rest carry over from earlier adds, so the order of these blocks decides
        // things like insets.left staying 5 for later components.
        gbc = new GridBagConstraints();
        setLayout(layout1);

        // file name display
        fileNameField = new JTextField(30);
        fileNameField.setEditable(false);
        fileNameField.setToolTipText(convolution.translator.get(new ObfuscatedString(new long[]{
                -7860585666830195255L, -966613865947481874L, -8218771375261977714L,
                -2687665721601319819L, 7648384054476443661L, -3832773151323427011L}).toString()));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        layout1.setConstraints(fileNameField, gbc);
        add(fileNameField);

        // graph panel display
        graphPanel = new ConvolutionGraphPanel(this, convolution);
        gbc.gridy = 1;
        gbc.weighty = 1.0;
        gbc.insets.top = 5;
        layout1.setConstraints(graphPanel, gbc);
        add(graphPanel);

        /**
         * gain designer.
         * This will appear on the far right of the panel.
         * The low control is a text box for entering a value using the keyboard.
         * The high control is a slider for setting the
         * gain using a mouse click or drag.
         */
        JLabel gainLabel = new JLabel(convolution.translator.get(new ObfuscatedString(new long[]{3452212364388321200L, -998771722877824574L, -1687845179913674518L}).toString()));
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weighty = 0.0;
        gbc.insets.left = 5;
        gbc.insets.top = 0;
        layout1.setConstraints(gainLabel, gbc);
        add(gainLabel);
        // JPanel for gain controls
        JPanel gainPanel = new JPanel();
        GridBagLayout layout2 = new GridBagLayout();
        GridBagConstraints gbc2 = new GridBagConstraints();
        gainPanel.setLayout(layout2);
         // gain text box
        gainField = new JTextField(6);
        gainField.setToolTipText(convolution.translator.get(new ObfuscatedString(new long[]{5223822043138331407L, -8969013312888114465L, -5082236531084279211L, 825347236817377193L, 5533541660524161955L, -1836215243808551522L}).toString()));
        gainField.addActionListener(this);
        gainField.addFocusListener(this);
        gainField.addMouseListener(this);
        gainField.getDocument().addDocumentListener(this);
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.weightx = 1.0;
        gbc2.weighty = 0.0;
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        layout2.setConstraints(gainField, gbc2);
        gainPanel.add(gainField);
        // gain slider.  Paint tick marks and tick labels.
        Hashtable labelTable = new Hashtable();
        // Keys are slider values in tenths and the labels show dB, so the tick at -200 reads
        // "-20".
        labelTable.put(-200, new SliderLabel("-20") );
        labelTable.put(-100, new SliderLabel("-10"));
        labelTable.put(0,    new SliderLabel("0"));
        labelTable.put(100,  new SliderLabel("10"));
        labelTable.put(200,  new SliderLabel("20"));
        // JSliders use int values, so the range is scaled by 10 to get a
        // resolution of 0.1
        gainSlider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
        gainSlider.setMajorTickSpacing(100);
        gainSlider.setMinorTickSpacing(20);
        gainSlider.setPaintTicks(true);
        gainSlider.setPaintLabels(true);
        gainSlider.setLabelTable(labelTable);
        gainSlider.setToolTipText(convolution.translator.get(new ObfuscatedString(new long[]{5223822043138331407L, -8969013312888114465L, -5082236531084279211L, 825347236817377193L, 5533541660524161955L, -1836215243808551522L}).toString()));
        gainSlider.addChangeListener(this);
        gainSlider.addFocusListener(this);
        gainSlider.addMouseListener(this);
        gbc2.gridy = 1;
        gbc2.weighty = 1.0;
        gbc2.insets.top = 5;
        layout2.setConstraints(gainSlider, gbc2);
        gainPanel.add(gainSlider);
        // gridx is still 2 from the gain label, so the gain panel lands under the label in row 1.
        gbc.gridy = 1;
        gbc.weighty = 1.0;
        gbc.insets.top = 5;
        layout1.setConstraints(gainPanel, gbc);
        add(gainPanel);

        //browse button
        browseButton = new JButton(convolution.translator.get(new ObfuscatedString(new long[]{4735874431003386314L, 2687670128917773876L}).toString()));
        browseButton.addActionListener(this);
        browseButton.setToolTipText(convolution.translator.get(new ObfuscatedString(new long[]{7439115179509775555L, 4302292362909587498L, 5048602478390197142L, -5324611146588558805L, -2165133955388946845L}).toString()));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets.left = 5;
        gbc.insets.top = 0;
        // HORIZONTAL fill keeps the browse button at its natural height in the top row.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        layout1.setConstraints(browseButton, gbc);
        add(browseButton);

        // panel for vertical zoom buttons
        JPanel verticalPanel = new JPanel();
        GridBagLayout layout5 = new GridBagLayout();
        GridBagConstraints gbc5 = new GridBagConstraints();
        verticalPanel.setLayout(layout5);

        // spacer
        JPanel spacer3 = new JPanel();
        gbc5.gridx = 0;
        gbc5.gridy = 0;
        gbc5.weightx = 0.0;
        gbc5.weighty = 1.0;
        gbc5.fill = GridBagConstraints.HORIZONTAL;
        gbc5.anchor = GridBagConstraints.NORTHWEST;
        layout5.setConstraints(spacer3, gbc5);
        verticalPanel.add(spacer3);

        //vertical zoom out button
        verticalZoomOutButton = new JButton(convolution.translator.get(new ObfuscatedString(new long[]{-2816588805498000730L, 8887482830258647298L}).toString()));
        verticalZoomOutButton.addActionListener(this);
        verticalZoomOutButton.setToolTipText(convolution.translator.get(new ObfuscatedString(new long[]{-7452235770002662808L, -8005054712877441525L, 2432615270070834861L, -6049213234233616103L}).toString()));
        gbc5.gridy = 1;
        gbc5.weighty = 0.0;
        gbc5.insets.top = 5;
        layout5.setConstraints(verticalZoomOutButton, gbc5);
        verticalPanel.add(verticalZoomOutButton);

        //vertical zoom in button
        verticalZoomInButton = new JButton(convolution.translator.get(new ObfuscatedString(new long[]{-3802314761896966602L, -1319468045307897043L}).toString()));
        verticalZoomInButton.addActionListener(this);
        verticalZoomInButton.setToolTipText(convolution.translator.get(new ObfuscatedString(new long[]{8234536152658823881L, -5732875536066293444L, 794273902060107356L, 5755832749080337210L}).toString()));
        gbc5.gridy = 2;
        layout5.setConstraints(verticalZoomInButton, gbc5);
        verticalPanel.add(verticalZoomInButton);

        gbc.gridy = 1;
        gbc.insets.top = 5;
        // Fill goes back to BOTH after the HORIZONTAL used for the browse button.
        gbc.fill = GridBagConstraints.BOTH;
        layout1.setConstraints(verticalPanel, gbc);
        add(verticalPanel);

        // panel for horizontal zoom buttons
        JPanel buttonPanel = new JPanel();
        GridBagLayout layout3 = new GridBagLayout();
        GridBagConstraints gbc3 = new GridBagConstraints();
        buttonPanel.setLayout(layout3);

        //zoom out button
        zoomOutButton = new JButton(convolution.translator.get(new ObfuscatedString(new long[]{-7540144594181672526L, -6667233426976145837L}).toString()));
        zoomOutButton.addActionListener(this);
        zoomOutButton.setToolTipText(convolution.translator.get(new ObfuscatedString(new long[]{-6418654517913483227L, 7664157528094825054L, 7437407689900337667L, 7150250403210611766L}).toString()));
        gbc3.gridx = 0;
        gbc3.gridy = 0;
        gbc3.weightx = 0.0;
        gbc3.weighty = 1.0;
        gbc3.fill = GridBagConstraints.BOTH;
        gbc3.anchor = GridBagConstraints.NORTHWEST;
        layout3.setConstraints(zoomOutButton, gbc3);
        buttonPanel.add(zoomOutButton);

        //zoom in button
        zoomInButton = new JButton(convolution.translator.get(new ObfuscatedString(new long[]{3438870622495211746L, 5709931568235555781L}).toString()));
        zoomInButton.addActionListener(this);
        zoomInButton.setToolTipText(convolution.translator.get(new ObfuscatedString(new long[]{-8221841775646912893L, 7119260713447891091L, -8593407088314792563L, -3651200904191857378L}).toString()));
        gbc3.gridx = 1;
        gbc3.insets.left = 5;
        layout3.setConstraints(zoomInButton, gbc3);
        buttonPanel.add(zoomInButton);

        // spacer
        JPanel spacer2 = new JPanel();
        gbc3.gridx = 2;
        gbc3.weightx = 1.0;
        layout3.setConstraints(spacer2, gbc3);
        buttonPanel.add(spacer2);

        // Row 2 under the graph. insets.left is still 5 and insets.top still 5 from earlier
        // blocks.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        layout1.setConstraints(buttonPanel, gbc);
        add(buttonPanel);

        //context menu for right click on sliders and text fields
        contextMenu = new JPopupMenu();
        // Both automation items sit in one menu; maybeShowPopup shows only the one that flips the
        // current state.
        enableAutomationItem = contextMenu.add(convolution.translator.get(new ObfuscatedString(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
        enableAutomationItem.addActionListener(this);
        disableAutomationItem = contextMenu.add(convolution.translator.get(new ObfuscatedString(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
        disableAutomationItem.addActionListener(this);
        automation = null;

        // initialize variables
        this.effect         = convolution;
        this.audioFormat    = af;
        // The starting zooms must be values on the ladders in actionPerformed; otherwise no branch
        // would ever match and the zoom buttons would have no effect.
        horizontalZoom      = 0.5f;
        verticalZoom        = 1.0f;
        lastX = 0;
        lastY = 0;

        // keyboard fine tuner actions
        ConvolutionNudgeDownAction nudgeDownAction = new ConvolutionNudgeDownAction(this);
        ConvolutionNudgeUpAction nudgeUpAction = new ConvolutionNudgeUpAction(this);
        ConvolutionStepDownAction stepDownAction = new ConvolutionStepDownAction(this);
        ConvolutionStepUpAction stepUpAction = new ConvolutionStepUpAction(this);

        // Each key is tied to an action through a name string. The input map entry and the action
        // map entry are built from the same value so that they pair up, and they fire only while
        // gainField has focus.
        gainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{
                        -2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        gainField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L,
                -226430614924279848L, 4067090462614064425L}).toString(), nudgeDownAction);

        gainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{
                        231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        gainField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L,
                602011281861788570L, -6292608821273636189L}).toString(), nudgeUpAction);

        gainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{
                        -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        gainField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L,
                3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), stepDownAction);

        gainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{
                        -7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        gainField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), stepUpAction);

        // Cleared before updateData, which saves and restores this flag around its own text write.
        suppressUpdates = false;

        // No delayed applies are possible until the panel is added to a visible hierarchy.
        scheduler = null;
        pendingUpdates = 0;

        // replace the default focus traversal policy with our own
        setFocusTraversalPolicy(new ConvolutionPanelFocusPolicy(this));

        // Fills every control from the effect's current state. It runs last because it needs the
        // effect, zooms and controls already set.
        updateData();

        // Registered after setup, so the scheduler is created only when the panel is actually
        // shown.
        this.addAncestorListener(this);
    }

    /**
     * Ignores null or a non-Convolution effect and keeps the current one. It does not refresh the
     * controls itself, so callers need updateData to show the new effect.
     */
    public void setEffect(EffectInterface theEffect) {
        if (theEffect == null) {
            return;
        }
        if (!(theEffect instanceof Convolution)) {
            return;
        }

        this.effect = (Convolution) theEffect;
    }

    /**
     * The actionPerformed method is called when
     * buttons are pressed or menu selections made.
     *
     * @param e The ActionEvent that has occurred.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == browseButton) {
            ConvolutionFileFilter convolutionFileChooser
                    = new ConvolutionFileFilter(this);
            JFileChooser jfc;

            // The custom filter is offered in the dialog together with the all-files choice.
            jfc = new JFileChooser();  // create a file chooser dialog object
            jfc.setAcceptAllFileFilterUsed(false); // Disable All Files choice
            jfc.addChoosableFileFilter(convolutionFileChooser); // make the filter available
            jfc.setAcceptAllFileFilterUsed(true); // But allow All files also
            // if file already exists then select it in the dialog box
            if (effect.filePath != null) {
                File f = new File(effect.filePath);
                if ( f.exists()) {
                    jfc.setSelectedFile(new File(effect.filePath));
                }
            }
            else {
                // get the prefs and select the previous file
                String path = (String ) EffectPreferences.PREFERENCES.get(new ObfuscatedString(new long[]{6599862201403525907L, 443267195639621653L, -369887739735681857L, -506188167067708240L, 8057113306252687790L, -786121905998929827L, 2360165109806125492L}).toString());
                if (path != null) {
                    File f = new File(path);
                    if (f.exists()) {
                        jfc.setSelectedFile(f);
                    }
                }
            }
            int returnVal = jfc.showOpenDialog(this);
            // Only an approved choice changes anything. The file is loaded with the current audio
            // format's sample rate, the path is saved in preferences for the next browse, and then
            // the controls and graph refresh.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                effect.setFilePath(jfc.getSelectedFile().getPath(), audioFormat.getSampleRate());
                // store the file path for next time
                EffectPreferences.PREFERENCES.put(new ObfuscatedString(new long[]{6599862201403525907L, 443267195639621653L, -369887739735681857L, -506188167067708240L, 8057113306252687790L, -786121905998929827L, 2360165109806125492L}).toString(), jfc.getSelectedFile().getPath());
                // paint the graph
                updateData();
            }
        }
        else if (e.getSource() == zoomOutButton) {
            // Each press halves the zoom, for example 0.5 becomes 0.25. At 0.0625 no branch
            // matches, so the value stays put, and updateData has already disabled this button
            // there.
            if (horizontalZoom == 2f ) {
                horizontalZoom = 1f;
            }
            else if (horizontalZoom == 1f ) {
                horizontalZoom = 0.5f;
            }
            else if (horizontalZoom == 0.5f ) {
                horizontalZoom = 0.25f;
            }
            else if (horizontalZoom == 0.25f ) {
                horizontalZoom = 0.125f;
            }
            else if (horizontalZoom == 0.125f ) {
                horizontalZoom = 0.0625f;
            }
            updateData();
            return;
        }
        else if (e.getSource() == zoomInButton) {
            // Each press doubles the zoom, for example 0.125 becomes 0.25; at 2 it stays, matching
            // the disabled zoom-in button.
            if (horizontalZoom  == 0.0625f ) {
                horizontalZoom = 0.125f;
            }
            else if (horizontalZoom == 0.125f ) {
                horizontalZoom = 0.25f;
            }
            else if (horizontalZoom == 0.25f ) {
                horizontalZoom = 0.5f;
            }
            else if (horizontalZoom == 0.5f ) {
                horizontalZoom = 1f;
            }
            else if (horizontalZoom == 1f ) {
                horizontalZoom = 2f;
            }
            updateData();
            return;
        }
        else if (e.getSource() == verticalZoomOutButton) {
            // The vertical ladder is shorter, 2 to 1 to 0.5 to 0.25, and 0.25 is the floor that
            // updateData disables at.
            if (verticalZoom == 2f ) {
                verticalZoom = 1f;
            }
            else if (verticalZoom == 1f ) {
                verticalZoom = 0.5f;
            }
            else if (verticalZoom == 0.5f ) {
                verticalZoom = 0.25f;
            }
            updateData();
            return;
        }
        else if (e.getSource() == verticalZoomInButton) {
            if (verticalZoom == 0.25f ) {
                verticalZoom = 0.5f;
            }
            else if (verticalZoom == 0.5f ) {
                verticalZoom = 1f;
            }
            else if (verticalZoom == 1f ) {
                verticalZoom = 2f;
            }
            updateData();
            return;
        }
        else if (e.getSource() == enableAutomationItem) {
            // Uses the automation object fetched when the popup opened, which is the only way to
            // reach this menu item.
            automation.setIsActive(true, true);
        }
        else if (e.getSource() == disableAutomationItem) {
            automation.setIsActive(false, true);
        }
        else if (e.getSource() == gainField) {
            // Enter applies the gain without an undo step; focusLost records it later. Bad text
            // moves focus to the slider, so focusLost reports it.
            try {
                float gain = Float.parseFloat(gainField.getText());
                // Same -20..20 dB limits as the slider. Moving focus sends focusLost to the field,
                // which shows the error and restores the text.
                if ((gain < -20f) || (gain > 20f)) {
                    gainSlider.grabFocus();
                    return;
                }
                effect.setGainDb(gain, false);
                updateData();
            }
            catch (NumberFormatException nfe) {
                gainSlider.grabFocus();
            }
        }
    }

    public void focusGained(FocusEvent e) {
        // do nothing
    }

    public void focusLost(FocusEvent e) {
        // if we're entering a dB value in the text box
        if (e.getSource() == gainField) {
            try {
                // Leaving the field re-parses its text and, when valid, applies it with true, the
                // value used for a committed edit here.
                float gain = Float.parseFloat(gainField.getText());
                if ((gain < -20f) || (gain > 20f)) {
                    // For input such as "25", a dialog gives the allowed range, focus returns to
                    // the field, and updateData overwrites the text with the effect's unchanged
                    // gain.
                    JOptionPane.showMessageDialog(this,
                            effect.translator.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " -20 " + effect.translator.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20",
                            effect.translator.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
                    gainField.grabFocus();
                    updateData();
                    return;
                }
                effect.setGainDb(gain, true);
                updateData();
                return;
            }
            catch (NumberFormatException nfe) {
                // Non-numeric text gets its own dialog; updateData then puts back the effect's
                // current gain so the field never keeps unparsed text.
                JOptionPane.showMessageDialog(this, effect.translator.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        effect.translator.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);
                updateData();
                gainField.grabFocus();
                return;
            }
        }
        if (e.getSource() == gainSlider) {
                // Dragging passes false on every change; leaving the slider passes true once with
                // the final value, the effect's own value while the slider still sits there.
                effect.setGainDb(gainSlider.getValue() == (int) (10f * effect.gainDb) ? effect.gainDb : gainSlider.getValue() / 10f, true);
        }
    }

    public void stateChanged(ChangeEvent e) {
        // updateData sets the slider to the truncated tenths of gainDb, so this test skips the
        // change events it causes. For example, gainDb -1.25 gives (int)-12.5 = -12, the slider
        // shows -12, and no -1.2 is written back.
        if (e.getSource() == gainSlider && gainSlider.getValue() != (int) (10f * effect.gainDb)) {
            effect.setGainDb(gainSlider.getValue() / 10f, false);
            updateData();
        }
    }

    public void mouseClicked(MouseEvent e) { }

    /**
     * Needs both the right button and the platform's popup trigger. It is called from both press
     * and release because platforms differ on which event carries the trigger, and it reacts only
     * to the two gain controls.
     */
    private void maybeShowPopup(MouseEvent e) {
        if (!SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        if (!e.isPopupTrigger()) {
            return;
        }
        if (e.getSource() != gainField && e.getSource() != gainSlider) {
            return;
        }
        // Fetched fresh each time, so the menu always reflects the effect's current automation
        // state.
        automation = effect.getAutomation(0);
        enableAutomationItem.setVisible(!automation.getIsActive());
        disableAutomationItem.setVisible(automation.getIsActive());
        contextMenu.show((Component) e.getSource(), e.getX(), e.getY());
    }

    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    /***** DocumentListener methods *****/
    public void insertUpdate(DocumentEvent e) {
        // The whole delayed-apply path is switched on only when Version.NEXT_VERSION is true;
        // otherwise typed text is applied only by Enter or focus loss.
        if (!Version.NEXT_VERSION) {
            return;
        }
        // don't respond to doc changes while updates are suppressed
        if (suppressUpdates) {
            return;
        }
        // grab the doc that was updated
        Document changedDoc = e.getDocument();
        if (changedDoc == gainField.getDocument()) {
            // Only edits made while the field has focus count as typing; other text changes are
            // ignored.
            if (!gainField.hasFocus()) {
                return;
            }
            scheduleDelayedUpdate(gainField);
        }
    }
    public void removeUpdate(DocumentEvent e) {
        if (!Version.NEXT_VERSION) {
            return;
        }
        // don't respond to doc changes while updates are suppressed
        if (suppressUpdates) {
            return;
        }
        // grab the doc that was updated
        Document changedDoc = e.getDocument();
        if (changedDoc == gainField.getDocument()) {
            if (!gainField.hasFocus()) {
                return;
            }
            scheduleDelayedUpdate(gainField);
        }
    }
    public void changedUpdate(DocumentEvent e) {
        /*
        * This will only be called when attributes change
        * but NOT when text values change.
        */
    }

    /**
     * Every keystroke queues its own apply task 800 ms later, so typing "12" queues two tasks and
     * raises pendingUpdates by two.
     */
    private void scheduleDelayedUpdate(JTextField field) {
        if (scheduler == null) {
            return;
        }
        pendingUpdates++;
        scheduler.schedule(new ConvolutionTextFieldApplier(this, field), 800L, TimeUnit.MILLISECONDS);
    }

    public void ancestorAdded(AncestorEvent event) {
        // Each time the panel joins a shown hierarchy, it gets a fresh single-thread scheduler and
        // a zero count.
        pendingUpdates = 0;
        scheduler = Executors.newScheduledThreadPool(1);
    }

    public void ancestorRemoved(AncestorEvent event) {
        // shutdown stops new tasks. With the default ScheduledThreadPoolExecutor policy, delayed
        // tasks already queued still run.
        scheduler.shutdown();
    }

    public void ancestorMoved(AncestorEvent event) {}

    /**
     * Paint the data on screen.
     */
    public void updateData() {
        // enable or disable zoom buttons
        if (horizontalZoom == 2f )
            zoomInButton.setEnabled(false);
        else
            zoomInButton.setEnabled(true);
        if (horizontalZoom == 0.0625f )
            zoomOutButton.setEnabled(false);
        else
            zoomOutButton.setEnabled(true);
        if (verticalZoom == 2f )
            verticalZoomInButton.setEnabled(false);
        else
            verticalZoomInButton.setEnabled(true);
        if (verticalZoom == 0.25f )
            verticalZoomOutButton.setEnabled(false);
        else
            verticalZoomOutButton.setEnabled(true);

        // file name
        if (effect.filePath == null) {
            fileNameField.setText("");
        }
        else {
            File file = new File(effect.filePath);
            String filename = file.getName();
            fileNameField.setText(filename);
        }

        // gain slider in dB
        gainSlider.setValue( (int) ( 10f * effect.gainDb));
        String s = Double.toString(Round.round(effect.gainDb, 1)); // one decimal place
        // The previous flag is restored rather than cleared, so a caller that already suppressed
        // updates stays suppressed after this returns.
        boolean wasSuppressed = suppressUpdates;
        suppressUpdates = true;
        gainField.setText(s);
        suppressUpdates = wasSuppressed;


        // repaint the graph
        graphPanel.repaint();
    }

    /**
     * Enable and disable the controls.
     *
     *@param b true to enable the controls, false to disable them.
     */
    public void enableControls( boolean b) {
        // gain controls
        gainSlider.setEnabled(b);
        gainField.setEnabled(b);
        browseButton.setEnabled(b);
    }

}
