/*
 * Builds and runs the editing controls for one channel's compressor curve: a clickable curve
 * graph, vertical sliders for ratio, mix and the two gains, horizontal sliders with text fields
 * for threshold, attack, release, hold and smoothing, and buttons and check boxes for removing
 * points, resetting, linking and bypass. Controls write through setters on panel.compressor, and
 * most paths then call panel.updateData so the owning CompressorPanel can refresh its views. The
 * class shares state with the three sibling panels in panel.bandPanels: with the link box on, the
 * selected point index and the check box states are copied to all of them. The mouse handlers
 * treat the point whose flag isPointLinked reports as the selected one, and mousePressed must set
 * dragging before mouseDragged moves anything. Typed values commit on Enter, on focus loss, or,
 * when Version.NEXT_VERSION is set, through a task scheduled 800 ms after each keystroke.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.version.Version;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implements every listener interface itself, so each handler picks its branch by comparing
 * e.getSource(), or the event's document, against the fields below. Change listeners are
 * registered only on sliders, and stateChanged relies on that when it casts the event source to
 * JSlider.
 */
final class CompressorControlsPanel extends JPanel implements ChangeListener, FocusListener, ActionListener, ItemListener, MouseListener, MouseMotionListener, DocumentListener {
    /**
     * The only component that has this panel as its mouse and motion listener. The mouse handlers
     * turn its pixel coordinates into decibels using its leftMargin and fixed 16-pixel margins on
     * the right, top and bottom.
     */
    CurveGraphPanel curveGraph;
    /**
     * Built from this panel and the compressor, and placed in the bottom-right column, where it
     * takes all of that column's extra height.
     */
    CompressorReadout sectionTable;
    /**
     * Shown only when Version.NEXT_VERSION is set; otherwise the constructor hides it right after
     * adding it.
     */
    MeterPanel nextVersionNotice;
    JLabel headerLabel;
    JSlider ratioSlider;
    JTextField ratioField;
    JSlider thresholdSlider;
    JTextField thresholdField;
    JTextField attackField;
    JSlider attackSlider;
    JTextField releaseField;
    JSlider releaseSlider;
    JTextField gainField;
    JSlider gainSlider;
    JTextField sideGainField;
    JSlider sideGainSlider;
    JSlider wetSlider;
    JTextField holdField;
    JSlider holdSlider;
    JTextField smoothingField;
    JSlider smoothingSlider;
    JRadioButton modeOneRadio;
    JRadioButton modeTwoRadio;
    JCheckBox linkCheckBox;
    JCheckBox bypassCheckBox;
    JButton removeButton;
    JButton resetButton;
    /**
     * Index passed to every compressor getter and setter. It is stored near the end of the
     * constructor, after the children are built, and is read only in event handlers; curveGraph
     * receives the same value as a constructor argument.
     */
    int channel;
    /**
     * Index of the curve point that ratio and threshold edits target. It starts at 0, is changed
     * by the mouse handlers and the remove button, and is copied into every band panel while the
     * link box is on.
     */
    int selectedPoint;
    /**
     * Set by mousePressed when a press lands on a point, in a point's column, or inserts a new
     * point; cleared by mouseReleased. mouseDragged does nothing while it is false.
     */
    private boolean dragging;
    /**
     * Read only in actionPerformed's mode branches and itemStateChanged's link branch, where it is
     * passed on as the last argument to setSmoothingFlag and setLinked.
     */
    private boolean updatingLinked;
    /**
     * Owning panel. It supplies the compressor, the bandPanels array of siblings, the executor and
     * ticks counter used by scheduleUpdate, and the active flag that silences document events.
     */
    final CompressorPanel panel;

    /**
     * Lays out a two-by-two grid: the graph at top left, the vertical sliders at top right, the
     * horizontal slider rows at bottom left, and the buttons and readout at bottom right. It then
     * binds arrow and page keys on each text field. Sliders start at fixed positions (ratio 90,
     * threshold -250, attack 20, release 50, the others 0); nothing here loads the compressor's
     * values into them.
     */
    CompressorControlsPanel(CompressorPanel panel, int channel, Compressor compressor) {
        super();
        this.panel = panel;
        
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbConstraints = new GridBagConstraints();
        setLayout(gbLayout);
        
        // Mouse and motion events from the graph come back to this panel. The hand cursor is the
        // only cue that the plot can be clicked.
        curveGraph = new CurveGraphPanel(panel, channel, compressor);
        curveGraph.addMouseListener(this);
        curveGraph.addMouseMotionListener(this);
        curveGraph.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        // gbConstraints is reused for all four children, so values set here carry over: the
        // 5-pixel left, top and right insets apply to every cell, and fill BOTH with weighty 1
        // also applies to topPanel, which changes only gridx and weightx.
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 0;
        gbConstraints.weightx = 1.0;
        gbConstraints.weighty = 1.0;
        gbConstraints.anchor = GridBagConstraints.NORTHWEST;
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.insets.left = 5;
        gbConstraints.insets.top = 5;
        gbConstraints.insets.right = 5;
        gbLayout.setConstraints(curveGraph, gbConstraints);
        add(curveGraph);
        
        // Four columns, each with a caption in row 0, an optional field in row 1 and a vertical
        // slider in row 2. Only the slider rows get weighty 1, so the sliders take the extra
        // height while captions and fields stay compact.
        JPanel topPanel = new JPanel();
        GridBagLayout gbLayout2 = new GridBagLayout();
        GridBagConstraints gbConstraints2 = new GridBagConstraints();
        topPanel.setLayout(gbLayout2);
        
        headerLabel = new JLabel(compressor.language.get(new ObfuscatedString(new long[]{583594353195839529L, 5003276689382679764L}).toString()));
        
        gbConstraints2.gridx = 0;
        gbConstraints2.gridy = 0;
        gbConstraints2.weightx = 1.0;
        gbConstraints2.weighty = 0.0;
        gbConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gbConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gbLayout2.setConstraints(headerLabel, gbConstraints2);
        topPanel.add(headerLabel);

        ratioField = new JTextField(6);
        ratioField.setText(new ObfuscatedString(new long[]{3559740411525119659L, -7647132946432367859L}).toString());
        ratioField.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{3995170891438125209L, -552203718737842440L, 1124927708096697695L, 5407962635604746658L, -8917350080055409713L, 1038649665514262001L}).toString()));
        // Disabled, with fixed text and no listeners or key bindings, unlike every other field
        // here. The ratio can therefore be changed only through the slider or by pressing and
        // dragging on the graph.
        ratioField.setEnabled(false);
        gbConstraints2.gridy = 1;
        gbConstraints2.insets.top = 5;
        gbLayout2.setConstraints(ratioField, gbConstraints2);
        topPanel.add(ratioField);
        
        // Label positions follow stateChanged's mapping: 0 and 50 are stage ratios 10 and 5, 90 is
        // 1:1, and 130 and 180 are division ratios 5 and 10. Minor ticks every 5 positions fall on
        // half steps of the ratio.
        Hashtable<Integer, JLabel> outputTable;
        (outputTable = new Hashtable<Integer, JLabel>()).put(0, new SliderLabel("1:10"));
        outputTable.put(50, new SliderLabel("1:5"));
        outputTable.put(90, new SliderLabel("1:1"));
        outputTable.put(130, new SliderLabel("5:1"));
        outputTable.put(180, new SliderLabel("10:1"));
        ratioSlider = new JSlider(JSlider.VERTICAL, 0, 180, 90);
        ratioSlider.setMinorTickSpacing(5);
        ratioSlider.setPaintTicks(true);
        ratioSlider.setPaintLabels(true);
        ratioSlider.setLabelTable(outputTable);
        ratioSlider.addChangeListener(this);
        // Each slider has this panel as its focus listener, so focusLost commits the slider's
        // final value with the last argument true when the user moves away from it.
        ratioSlider.addFocusListener(this);
        ratioSlider.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{3995170891438125209L, -552203718737842440L, 1124927708096697695L, 5407962635604746658L, -8917350080055409713L, 1038649665514262001L}).toString()));
        gbConstraints2.gridy = 2;
        gbConstraints2.weighty = 1.0;
        gbLayout2.setConstraints(ratioSlider, gbConstraints2);
        topPanel.add(ratioSlider);
        
        JLabel label0 = new JLabel(compressor.language.get(new ObfuscatedString(new long[]{1094690918362781953L, -2389890884875313781L}).toString()));
        
        gbConstraints2.gridx = 1;
        gbConstraints2.gridy = 0;
        gbConstraints2.weighty = 0.0;
        gbConstraints2.insets.top = 0;
        gbConstraints2.insets.left = 5;
        gbLayout2.setConstraints(label0, gbConstraints2);
        topPanel.add(label0);
        
        Hashtable<Integer, JLabel> wetTable;
        (wetTable = new Hashtable<Integer, JLabel>()).put(0, new SliderLabel(new ObfuscatedString(new long[]{-8906154798548005640L, -3289594348827003388L}).toString()));
        wetTable.put(100, new SliderLabel(new ObfuscatedString(new long[]{8566934481398488460L, 5516401111351037417L}).toString()));
        // Positions 0..100 are divided by 100 in both handlers, so position 35 sets a mix amount
        // of 0.35.
        wetSlider = new JSlider(JSlider.VERTICAL, 0, 100, 0);
        wetSlider.setMajorTickSpacing(10);
        wetSlider.setMinorTickSpacing(5);
        wetSlider.setPaintTicks(true);
        wetSlider.setPaintLabels(true);
        wetSlider.setLabelTable(wetTable);
        wetSlider.addChangeListener(this);
        wetSlider.addFocusListener(this);
        wetSlider.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{6491125517612809748L, 9124285779960921347L, 2993816488465956200L, -1449601368570304876L}).toString()));
        gbConstraints2.gridy = 2;
        gbConstraints2.weighty = 1.0;
        gbConstraints2.insets.top = 5;
        gbLayout2.setConstraints(wetSlider, gbConstraints2);
        topPanel.add(wetSlider);
        
        JLabel label1 = new JLabel(compressor.language.get(new ObfuscatedString(new long[]{7064586364523013736L, 133950327284610085L, -7215658579926682073L}).toString()));
        
        gbConstraints2.gridx = 2;
        gbConstraints2.gridy = 0;
        gbConstraints2.weighty = 0.0;
        gbConstraints2.insets.top = 0;
        gbConstraints2.insets.left = 5;
        gbLayout2.setConstraints(label1, gbConstraints2);
        topPanel.add(label1);
        
        // The owning panel also receives mouse events from this field, as it does from the attack,
        // release and side gain fields and sliders. The document listener feeds the delayed commit
        // in scheduleUpdate.
        gainField = new JTextField(6);
        gainField.addFocusListener(this);
        gainField.addActionListener(this);
        gainField.addMouseListener(panel);
        gainField.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{3603479884824103453L, -1372024198848517689L, 306930865766645684L, 9193964621160015601L, 8052298177758503210L, 1177411915709660510L}).toString()));
        gainField.getDocument().addDocumentListener(this);
        gbConstraints2.gridy = 1;
        gbConstraints2.insets.top = 5;
        gbLayout2.setConstraints(gainField, gbConstraints2);
        topPanel.add(gainField);
        
        Hashtable<Integer, JLabel> gainTable;
        (gainTable = new Hashtable<Integer, JLabel>()).put(-200, new SliderLabel("-20"));
        gainTable.put(-100, new SliderLabel("-10"));
        gainTable.put(0, new SliderLabel("0"));
        gainTable.put(100, new SliderLabel("10"));
        gainTable.put(200, new SliderLabel("20"));
        gainSlider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
        gainSlider.setMajorTickSpacing(100);
        gainSlider.setMinorTickSpacing(20);
        gainSlider.setPaintTicks(true); 
        gainSlider.setPaintLabels(true);
        gainSlider.setLabelTable(gainTable);
        gainSlider.addChangeListener(this);
        gainSlider.addFocusListener(this);
        gainSlider.addMouseListener(panel);
        gainSlider.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{3603479884824103453L, -1372024198848517689L, 306930865766645684L, 9193964621160015601L, 8052298177758503210L, 1177411915709660510L}).toString()));
        gbConstraints2.gridy = 2;
        gbConstraints2.weighty = 1.0;
        gbLayout2.setConstraints(gainSlider, gbConstraints2);
        topPanel.add(gainSlider);
        
        JLabel label2 = new JLabel(compressor.language.get(new ObfuscatedString(new long[]{-804646280847096606L, 4221119428686945562L, 4504141096595599319L}).toString()));
        
        gbConstraints2.gridx = 3;
        gbConstraints2.gridy = 0;
        gbConstraints2.weighty = 0.0;
        gbConstraints2.insets.top = 0;
        gbConstraints2.insets.left = 5;
        gbLayout2.setConstraints(label2, gbConstraints2);
        topPanel.add(label2);
        
        sideGainField = new JTextField(6);
        sideGainField.addFocusListener(this);
        sideGainField.addActionListener(this);
        sideGainField.addMouseListener(panel);
        sideGainField.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{-5236873688679890979L, 1792680252543792554L, 2886071122381386203L, 6444522283042171407L, -3073192252727569232L, 2238066232020708632L}).toString()));
        sideGainField.getDocument().addDocumentListener(this);
        gbConstraints2.gridy = 1;
        gbConstraints2.insets.top = 5;
        gbLayout2.setConstraints(sideGainField, gbConstraints2);
        topPanel.add(sideGainField);
        
        // Uses the same tenths-of-a-decibel scale as gainSlider and is given the same label table,
        // so the labels read -20..20 as well.
        sideGainSlider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
        sideGainSlider.setMajorTickSpacing(100);
        sideGainSlider.setMinorTickSpacing(20);
        sideGainSlider.setPaintTicks(true); 
        sideGainSlider.setPaintLabels(true); 
        sideGainSlider.setLabelTable(gainTable);
        sideGainSlider.addChangeListener(this);
        sideGainSlider.addFocusListener(this);
        sideGainSlider.addMouseListener(panel);
        sideGainSlider.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{-5236873688679890979L, 1792680252543792554L, 2886071122381386203L, 6444522283042171407L, -3073192252727569232L, 2238066232020708632L}).toString()));
        gbConstraints2.gridy = 2;
        gbConstraints2.weighty = 1.0;
        gbLayout2.setConstraints(sideGainSlider, gbConstraints2);
        topPanel.add(sideGainSlider);

        // topPanel goes to the right of the graph with weightx 0, so extra width goes to the
        // graph.
        gbConstraints.gridx = 1;
        gbConstraints.weightx = 0.0;
        gbLayout.setConstraints(topPanel, gbConstraints);
        add(topPanel);
        
        // Rows of caption, text field and horizontal slider; only the slider column gets weightx
        // 1. Row 3 is never used, and GridBagLayout gives an empty row no size, so hold sits
        // directly under release.
        JPanel middlePanel = new JPanel();
        GridBagLayout gbLayout3 = new GridBagLayout();
        GridBagConstraints gbConstraints3 = new GridBagConstraints();
        middlePanel.setLayout(gbLayout3);
        
        JLabel label12 = new JLabel(compressor.language.get(new ObfuscatedString(new long[]{-402169347525445025L, 1795747557031708652L, -3695612037004877338L}).toString()));
        
        gbConstraints3.gridx = 0;
        gbConstraints3.gridy = 0;
        gbConstraints3.weightx = 0.0;
        // weighty 1 is never reset in this panel, so every row shares its extra height equally.
        gbConstraints3.weighty = 1.0;
        gbConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gbConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gbLayout3.setConstraints(label12, gbConstraints3);
        middlePanel.add(label12);
        
        // Enabled only while an interior point is selected: mousePressed disables it for the first
        // and last points, which the reset button puts at -50 and 0 dB and the drag code never
        // moves off those ends.
        thresholdField = new JTextField(6);
        thresholdField.addActionListener(this);
        thresholdField.addFocusListener(this);
        thresholdField.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{5983045797277680422L, -5980114275413742904L, 3287901351862045267L, -8477280587049824704L, 5286255926950094653L, -1014261763823504055L}).toString()));
        thresholdField.getDocument().addDocumentListener(this);
        gbConstraints3.gridx = 1;
        gbConstraints3.insets.left = 5;
        gbLayout3.setConstraints(thresholdField, gbConstraints3);
        middlePanel.add(thresholdField);

        Hashtable<Integer, JLabel> thresholdTable;
        (thresholdTable = new Hashtable<Integer, JLabel>()).put(-500, new SliderLabel("  -50  "));
        thresholdTable.put(-400, new SliderLabel("  -40  "));
        thresholdTable.put(-300, new SliderLabel("  -30  "));
        thresholdTable.put(-200, new SliderLabel("  -20  "));
        thresholdTable.put(-100, new SliderLabel("  -10  "));
        thresholdTable.put(0, new SliderLabel("  0  "));
        thresholdSlider = new JSlider(JSlider.HORIZONTAL, -500, 0, -250);
        thresholdSlider.setMajorTickSpacing(100);
        thresholdSlider.setMinorTickSpacing(20);
        thresholdSlider.setPaintTicks(true); 
        thresholdSlider.setPaintLabels(true); 
        thresholdSlider.setLabelTable(thresholdTable);
        thresholdSlider.addChangeListener(this);
        thresholdSlider.addFocusListener(this);
        thresholdSlider.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{5983045797277680422L, -5980114275413742904L, 3287901351862045267L, -8477280587049824704L, 5286255926950094653L, -1014261763823504055L}).toString()));
        gbConstraints3.gridx = 2;
        gbConstraints3.weightx = 1.0;
        gbLayout3.setConstraints(thresholdSlider, gbConstraints3);
        middlePanel.add(thresholdSlider);
        
        JLabel label21 = new JLabel(compressor.language.get(new ObfuscatedString(new long[]{7781308120499217492L, -9011680135298872007L, 8307536109747154818L}).toString()));
        gbConstraints3.gridx = 0;
        gbConstraints3.gridy = 1;
        gbConstraints3.weightx = 0.0;
        gbConstraints3.insets.left = 0;
        gbLayout3.setConstraints(label21, gbConstraints3);
        middlePanel.add(label21);
        
        attackField = new JTextField(6);
        attackField.addActionListener(this);
        attackField.addFocusListener(this);
        attackField.addMouseListener(panel);
        attackField.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{-6584711984518034299L, 584125999613155990L, -8229302303178884019L, -7116704101550108021L, -1103932173224339274L}).toString()));
        attackField.getDocument().addDocumentListener(this);
        gbConstraints3.gridx = 1;
        gbConstraints3.insets.left = 5;
        gbLayout3.setConstraints(attackField, gbConstraints3);
        middlePanel.add(attackField);

        Hashtable<Integer, JLabel> inputTable;
        (inputTable = new Hashtable<Integer, JLabel>()).put(0, new SliderLabel("0"));
        inputTable.put(20, new SliderLabel("20"));
        inputTable.put(40, new SliderLabel("40"));
        inputTable.put(60, new SliderLabel("60"));
        inputTable.put(80, new SliderLabel("80"));
        inputTable.put(100, new SliderLabel("100"));
        // Milliseconds, with no scaling, so slider and field agree only on whole numbers.
        // atModelValue truncates getAttackMs to compare them.
        attackSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 20);
        attackSlider.setMajorTickSpacing(20);
        attackSlider.setMinorTickSpacing(10);
        attackSlider.setPaintTicks(true); 
        attackSlider.setPaintLabels(true); 
        attackSlider.setLabelTable(inputTable);
        attackSlider.addChangeListener(this);
        attackSlider.addFocusListener(this);
        attackSlider.addMouseListener(panel);
        attackSlider.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{-6584711984518034299L, 584125999613155990L, -8229302303178884019L, -7116704101550108021L, -1103932173224339274L}).toString()));
        gbConstraints3.gridx = 2;
        gbConstraints3.weightx = 1.0;
        gbLayout3.setConstraints(attackSlider, gbConstraints3);
        middlePanel.add(attackSlider);
        
        JLabel label3 = new JLabel(compressor.language.get(new ObfuscatedString(new long[]{6016395121690318888L, -4355034381897345152L, 8469587548796870622L}).toString()));
        gbConstraints3.gridx = 0;
        gbConstraints3.gridy = 2;
        gbConstraints3.weightx = 0.0;
        gbConstraints3.insets.left = 0;
        gbConstraints3.insets.top = 5;
        gbLayout3.setConstraints(label3, gbConstraints3);
        middlePanel.add(label3);
        
        releaseField = new JTextField(6);
        releaseField.addFocusListener(this);
        releaseField.addActionListener(this);
        releaseField.addMouseListener(panel);
        releaseField.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{-2495459663638697316L, -6512566677343810292L, 5382306141800070561L, -1783226778497051914L, -8429943421651302371L}).toString()));
        releaseField.getDocument().addDocumentListener(this);
        gbConstraints3.gridx = 1;
        gbConstraints3.insets.left = 5;
        gbLayout3.setConstraints(releaseField, gbConstraints3);
        middlePanel.add(releaseField);
        
        Hashtable<Integer, JLabel> kneeTable;
        (kneeTable = new Hashtable<Integer, JLabel>()).put(0, new SliderLabel("0"));
        kneeTable.put(100, new SliderLabel("100"));
        kneeTable.put(200, new SliderLabel("200"));
        kneeTable.put(300, new SliderLabel("300"));
        kneeTable.put(400, new SliderLabel("400"));
        kneeTable.put(500, new SliderLabel("500"));
        // Whole units 0..500 passed to setReleaseMs unscaled. atModelValue does not check this
        // slider, so each change event applies its value.
        releaseSlider = new JSlider(JSlider.HORIZONTAL, 0, 500, 50);
        releaseSlider.setMajorTickSpacing(100);
        releaseSlider.setMinorTickSpacing(50);
        releaseSlider.setPaintTicks(true); 
        releaseSlider.setPaintLabels(true); 
        releaseSlider.setLabelTable(kneeTable);
        releaseSlider.addChangeListener(this);
        releaseSlider.addFocusListener(this);
        releaseSlider.addMouseListener(panel);
        releaseSlider.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{-2495459663638697316L, -6512566677343810292L, 5382306141800070561L, -1783226778497051914L, -8429943421651302371L}).toString()));
        gbConstraints3.gridx = 2;
        gbConstraints3.weightx = 1.0;
        gbLayout3.setConstraints(releaseSlider, gbConstraints3);
        middlePanel.add(releaseSlider);
        
        JLabel label4 = new JLabel(compressor.language.get(new ObfuscatedString(new long[]{1855947399194954568L, -8691460575848235095L, 9042025553945677748L}).toString()));
        gbConstraints3.gridx = 0;
        gbConstraints3.gridy = 4;
        gbConstraints3.weightx = 0.0;
        gbConstraints3.insets.left = 0;
        gbConstraints3.insets.top = 5;
        gbLayout3.setConstraints(label4, gbConstraints3);
        middlePanel.add(label4);
        
        holdField = new JTextField(6);
        holdField.addFocusListener(this);
        holdField.addActionListener(this);
        holdField.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{-6925082837799612601L, -5579736663848672791L, -5032141062904441593L, -8350262508816303902L, -4089264828529344501L, -3760444066023291145L, 6183360670858901443L, 6686880611582402323L}).toString()));
        holdField.getDocument().addDocumentListener(this);
        gbConstraints3.gridx = 1;
        gbConstraints3.insets.left = 5;
        gbLayout3.setConstraints(holdField, gbConstraints3);
        middlePanel.add(holdField);
        
        Hashtable<Integer, JLabel> rangeTable;
        (rangeTable = new Hashtable<Integer, JLabel>()).put(0, new SliderLabel("0"));
        rangeTable.put(2, new SliderLabel("2"));
        rangeTable.put(4, new SliderLabel("4"));
        rangeTable.put(6, new SliderLabel("6"));
        rangeTable.put(8, new SliderLabel("8"));
        rangeTable.put(10, new SliderLabel("10"));
        // Whole units 0..10 with a tick at each unit. Like release, it is not checked by
        // atModelValue.
        holdSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 0);
        holdSlider.setMajorTickSpacing(2);
        holdSlider.setMinorTickSpacing(1);
        holdSlider.setPaintTicks(true); 
        holdSlider.setPaintLabels(true); 
        holdSlider.setLabelTable(rangeTable);
        holdSlider.addChangeListener(this);
        holdSlider.addFocusListener(this);
        holdSlider.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{-6925082837799612601L, -5579736663848672791L, -5032141062904441593L, -8350262508816303902L, -4089264828529344501L, -3760444066023291145L, 6183360670858901443L, 6686880611582402323L}).toString()));
        gbConstraints3.gridx = 2;
        gbConstraints3.weightx = 1.0;
        gbLayout3.setConstraints(holdSlider, gbConstraints3);
        middlePanel.add(holdSlider);

        // Row 5 holds the two mode radios side by side, in the caption and field columns.
        modeOneRadio = new JRadioButton(compressor.language.get(new ObfuscatedString(new long[]{-4591995312750888034L, -3165304999953308857L}).toString()));
        modeOneRadio.setToolTipText(compressor.language.get(new ObfuscatedString(new long[]{-8584084508157960420L, -4248370503075247334L, 7415505711014114620L, -3696819789852648517L, 4865367639705057280L, 6417992626871443888L}).toString()));
        modeOneRadio.addActionListener(this);
        gbConstraints3.gridx = 0;
        gbConstraints3.gridy = 5;
        gbConstraints3.weightx = 0.0;
        gbConstraints3.insets.left = 0;
        gbConstraints3.insets.top = 5;
        gbLayout3.setConstraints(modeOneRadio, gbConstraints3);
        middlePanel.add(modeOneRadio);
        
        modeTwoRadio = new JRadioButton(compressor.getLanguage().get(new ObfuscatedString(new long[]{3859158623871556046L, -8499993924221824094L, 7395276895810781851L}).toString()));
        modeTwoRadio.setToolTipText(compressor.getLanguage().get(new ObfuscatedString(new long[]{-8211700805104214007L, 2513839218178578562L, 2636669773793618273L, 8289512462125939430L, 5018766509890011245L, -8815260319790792295L, -1859946063622055071L}).toString()));
        modeTwoRadio.addActionListener(this);
        gbConstraints3.gridx = 1;
        gbConstraints3.insets.left = 5;
        gbLayout3.setConstraints(modeTwoRadio, gbConstraints3);
        middlePanel.add(modeTwoRadio);
        
        JLabel label6 = new JLabel(compressor.getLanguage().get(new ObfuscatedString(new long[]{-2969925347724292070L, 6020892589328050983L, 2422246018656165922L}).toString()));
        gbConstraints3.gridx = 0;
        gbConstraints3.gridy = 6;
        gbConstraints3.weightx = 0.0;
        gbConstraints3.insets.left = 0;
        gbLayout3.setConstraints(label6, gbConstraints3);
        middlePanel.add(label6);
        
        smoothingField = new JTextField(6);
        smoothingField.addFocusListener(this);
        smoothingField.addActionListener(this);
        smoothingField.setToolTipText(compressor.getLanguage().get(new ObfuscatedString(new long[]{3520321474416065252L, 9092556101179986703L, 6597908826245784401L, 1993697552026320013L, -3062770395767919623L, -7849273710751197633L, 1009079826635625694L, -6753447783840800370L}).toString()));
        smoothingField.getDocument().addDocumentListener(this);
        gbConstraints3.gridx = 1;
        gbConstraints3.insets.left = 5;
        gbLayout3.setConstraints(smoothingField, gbConstraints3);
        middlePanel.add(smoothingField);

        Hashtable<Integer, JLabel> rangeTextTable;
        (rangeTextTable = new Hashtable<Integer, JLabel>()).put(0, new SliderLabel("0"));
        rangeTextTable.put(20, new SliderLabel("20"));
        rangeTextTable.put(40, new SliderLabel("40"));
        rangeTextTable.put(60, new SliderLabel("60"));
        rangeTextTable.put(80, new SliderLabel("80"));
        rangeTextTable.put(100, new SliderLabel("100"));
        // Starts disabled in effect only once mode one is chosen: actionPerformed toggles this
        // slider and its field along with the radios.
        smoothingSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        smoothingSlider.setMajorTickSpacing(20);
        smoothingSlider.setMinorTickSpacing(10);
        smoothingSlider.setPaintTicks(true); 
        smoothingSlider.setPaintLabels(true); 
        smoothingSlider.setLabelTable(rangeTextTable);
        smoothingSlider.addChangeListener(this);
        smoothingSlider.addFocusListener(this);
        smoothingSlider.setToolTipText(compressor.getLanguage().get(new ObfuscatedString(new long[]{3520321474416065252L, 9092556101179986703L, 6597908826245784401L, 1993697552026320013L, -3062770395767919623L, -7849273710751197633L, 1009079826635625694L, -6753447783840800370L}).toString()));
        gbConstraints3.gridx = 2;
        gbConstraints3.weightx = 1.0;
        gbLayout3.setConstraints(smoothingSlider, gbConstraints3);
        middlePanel.add(smoothingSlider);
        
        // Bottom-left cell. weighty 0 leaves extra height to the graph above it. The 5-pixel
        // bottom inset added here stays in gbConstraints and also applies to bottomPanel.
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 1;
        gbConstraints.weightx = 1.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.insets.bottom = 5;
        gbLayout.setConstraints(middlePanel, gbConstraints);
        add(middlePanel);
        
        // Single column, top to bottom: two buttons, two check boxes, the readout, and the notice
        // anchored at the bottom.
        JPanel bottomPanel = new JPanel();
        GridBagLayout gbLayout4 = new GridBagLayout();
        GridBagConstraints gbConstraints4 = new GridBagConstraints();
        bottomPanel.setLayout(gbLayout4);
        
        removeButton = new JButton(compressor.getLanguage().get(new ObfuscatedString(new long[]{-2212977017885878356L, -3326100623653746193L}).toString()));
        removeButton.addActionListener(this);
        removeButton.setToolTipText(compressor.getLanguage().get(new ObfuscatedString(new long[]{9222801466282218966L, -6847115931747745524L, 6427289177029065827L, 3881292432801547614L}).toString()));
        // Both buttons get the same fixed 100x25 preferred size, whatever the length of their
        // looked-up labels.
        removeButton.setPreferredSize(new Dimension(100, 25));
        gbConstraints4.gridx = 0;
        gbConstraints4.gridy = 0;
        gbConstraints4.weightx = 1.0;
        gbConstraints4.weighty = 0.0;
        gbConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gbLayout4.setConstraints(removeButton, gbConstraints4);
        bottomPanel.add(removeButton);
        
        resetButton = new JButton(compressor.getLanguage().get(new ObfuscatedString(new long[]{-7003369448676842207L, -3823438412222124593L, -1367615541698135395L}).toString()));
        resetButton.addActionListener(this);
        resetButton.setToolTipText(compressor.getLanguage().get(new ObfuscatedString(new long[]{-6354828522706013947L, 8116130234274360355L, -4941368427866572072L, -1456054764335475853L, 2037981274107805710L}).toString()));
        resetButton.setPreferredSize(new Dimension(100, 25));
        gbConstraints4.gridy = 1;
        gbConstraints4.insets.top = 5;
        gbLayout4.setConstraints(resetButton, gbConstraints4);
        bottomPanel.add(resetButton);

        linkCheckBox = new JCheckBox(compressor.getLanguage().get(new ObfuscatedString(new long[]{4505119777988418729L, 1205931408489811115L, 1332583796042072029L}).toString()));
        // An item listener rather than an action listener, so itemStateChanged also runs when a
        // sibling panel calls setSelected on this box with a different value; the propagation in
        // itemStateChanged depends on that.
        linkCheckBox.addItemListener(this);
        linkCheckBox.setToolTipText(compressor.getLanguage().get(new ObfuscatedString(new long[]{-2199438760474615992L, -3995164372523222973L, -3857776144336796357L, 6024789176547850743L, -8431898720132124983L, -283649505848602566L, -3665542825076337090L}).toString()));
        gbConstraints4.gridy = 2;
        gbLayout4.setConstraints(linkCheckBox, gbConstraints4);
        bottomPanel.add(linkCheckBox);
        
        bypassCheckBox = new JCheckBox(compressor.getLanguage().get(new ObfuscatedString(new long[]{4718003256602396518L, -7413756417388203205L}).toString()));
        bypassCheckBox.addItemListener(this);
        bypassCheckBox.setToolTipText(compressor.getLanguage().get(new ObfuscatedString(new long[]{1738219039355312506L, 4191230924534378386L, 314456263821160264L, -589287323662261170L, 8875848234625654790L, 5970285477512406566L, -2816664437297145866L}).toString()));
        gbConstraints4.gridy = 3;
        gbLayout4.setConstraints(bypassCheckBox, gbConstraints4);
        bottomPanel.add(bypassCheckBox);
        
        // The readout is the only row with weighty 1 and fill BOTH, so it absorbs the column's
        // spare height.
        sectionTable = new CompressorReadout(this, compressor);
        gbConstraints4.gridy = 4;
        gbConstraints4.weighty = 1.0;
        gbConstraints4.fill = GridBagConstraints.BOTH;
        gbLayout4.setConstraints(sectionTable, gbConstraints4);
        bottomPanel.add(sectionTable);
        
        nextVersionNotice = new MeterPanel();
        nextVersionNotice.enabled = true;
        nextVersionNotice.setToolTipText(compressor.getLanguage().get(new ObfuscatedString(new long[]{-7562706144760385177L, 1100347085209489644L, 4655059669332328229L, -3322318628835654584L, 5317865555532619842L, 6503686843216310219L}).toString()));
        gbConstraints4.gridy = 5;
        gbConstraints4.weighty = 0.0;
        gbConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gbConstraints4.anchor = GridBagConstraints.SOUTHWEST;
        gbLayout4.setConstraints(nextVersionNotice, gbConstraints4);
        bottomPanel.add(nextVersionNotice);
        
        // With Version.NEXT_VERSION off, the notice is hidden and insertUpdate and removeUpdate
        // return at once, so typed values commit only on Enter or focus loss.
        if(!Version.NEXT_VERSION) {
            nextVersionNotice.setVisible(false);
        }

        // bottomPanel goes in the bottom-right cell with weightx 0, so the horizontal sliders in
        // middlePanel get the extra width.
        gbConstraints.gridx = 1;
        gbConstraints.gridy = 1;
        gbConstraints.weightx = 0.0;
        gbConstraints.weighty = 1.0;
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbLayout.setConstraints(bottomPanel, gbConstraints);
        add(bottomPanel);
        
        this.channel = channel;
        
        dragging = false;
        
        // Arrow and page key actions for the text fields.
        CompressorBandThresholdDownAction compressorBandThresholdDownAction = new CompressorBandThresholdDownAction(this);
        // One action object per key and field; each receives this panel, so it can reach the
        // field, slider and compressor of this channel.
        CompressorBandThresholdUpAction compressorBandThresholdUpAction = new CompressorBandThresholdUpAction(this);
        CompressorBandThresholdDownTwentyAction compressorBandThresholdDownTwentyAction = new CompressorBandThresholdDownTwentyAction(this);
        CompressorBandThresholdUpTwentyAction compressorBandThresholdUpTwentyAction = new CompressorBandThresholdUpTwentyAction(this);
        CompressorBandAttackDownOneAction compressorBandAttackDownOneAction = new CompressorBandAttackDownOneAction(this);
        CompressorBandAttackUpOneAction compressorBandAttackUpOneAction = new CompressorBandAttackUpOneAction(this);
        CompressorBandAttackDownTenAction compressorBandAttackDownTenAction = new CompressorBandAttackDownTenAction(this);
        CompressorBandAttackUpTenAction compressorBandAttackUpTenAction = new CompressorBandAttackUpTenAction(this);
        CompressorBandReleaseDownAction compressorBandReleaseDownAction = new CompressorBandReleaseDownAction(this);
        CompressorBandReleaseUpAction compressorBandReleaseUpAction = new CompressorBandReleaseUpAction(this);
        CompressorBandReleaseDownCoarseAction compressorBandReleaseDownCoarseAction = new CompressorBandReleaseDownCoarseAction(this);
        CompressorBandReleaseUpCoarseAction compressorBandReleaseUpCoarseAction = new CompressorBandReleaseUpCoarseAction(this);
        CompressorBandHoldDownAction compressorBandHoldDownAction = new CompressorBandHoldDownAction(this);
        CompressorBandHoldUpAction compressorBandHoldUpAction = new CompressorBandHoldUpAction(this);
        CompressorBandHoldDownAltAction compressorBandHoldDownAltAction = new CompressorBandHoldDownAltAction(this);
        CompressorBandHoldUpAltAction compressorBandHoldUpAltAction = new CompressorBandHoldUpAltAction(this);
        CompressorBandGainDownAction compressorBandGainDownAction = new CompressorBandGainDownAction(this);
        CompressorBandGainUpAction compressorBandGainUpAction = new CompressorBandGainUpAction(this);
        CompressorBandGainDownCoarseAction compressorBandGainDownCoarseAction = new CompressorBandGainDownCoarseAction(this);
        CompressorBandGainUpCoarseAction compressorBandGainUpCoarseAction = new CompressorBandGainUpCoarseAction(this);
        CompressorBandSideGainDownAction compressorBandSideGainDownAction = new CompressorBandSideGainDownAction(this);
        CompressorBandSideGainUpAction compressorBandSideGainUpAction = new CompressorBandSideGainUpAction(this);
        CompressorBandSideGainDownCoarseAction compressorBandSideGainDownCoarseAction = new CompressorBandSideGainDownCoarseAction(this);
        CompressorBandSideGainUpCoarseAction compressorBandSideGainUpCoarseAction = new CompressorBandSideGainUpCoarseAction(this);
        CompressorBandSmoothingDownAction compressorBandSmoothingDownAction = new CompressorBandSmoothingDownAction(this);
        CompressorBandSmoothingUpAction compressorBandSmoothingUpAction = new CompressorBandSmoothingUpAction(this);
        CompressorBandSmoothingDownCoarseAction compressorBandSmoothingDownCoarseAction = new CompressorBandSmoothingDownCoarseAction(this);
        CompressorBandSmoothingUpCoarseAction compressorBandSmoothingUpCoarseAction = new CompressorBandSmoothingUpCoarseAction(this);
        
        // Each field binds the same four keys (Down, Up, Page Down, Page Up) to the same four
        // action names in its WHEN_FOCUSED input map. Each field has its own action map, so the
        // shared names resolve to that field's own actions. Arrow keys get the first pair of
        // actions named for the field, and page keys the second pair.
        thresholdField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        thresholdField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), compressorBandThresholdDownAction);
        thresholdField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        thresholdField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), compressorBandThresholdUpAction);
        thresholdField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        thresholdField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), compressorBandThresholdDownTwentyAction);
        thresholdField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        thresholdField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), compressorBandThresholdUpTwentyAction);
        
        attackField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        attackField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), compressorBandAttackDownOneAction);
        attackField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        attackField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), compressorBandAttackUpOneAction);
        attackField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        attackField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), compressorBandAttackDownTenAction);
        attackField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        attackField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), compressorBandAttackUpTenAction);
        
        releaseField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        releaseField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), compressorBandReleaseDownAction);
        releaseField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        releaseField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), compressorBandReleaseUpAction);
        releaseField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        releaseField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), compressorBandReleaseDownCoarseAction);
        releaseField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        releaseField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), compressorBandReleaseUpCoarseAction);
        
        // Hold's page keys use the pair of actions whose names end in Alt, where the other fields
        // use their Ten, Twenty or Coarse pairs.
        holdField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        holdField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), compressorBandHoldDownAction);
        holdField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        holdField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), compressorBandHoldUpAction);
        holdField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        holdField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), compressorBandHoldDownAltAction);
        holdField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        holdField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), compressorBandHoldUpAltAction);
        
        gainField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        gainField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), compressorBandGainDownAction);
        gainField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        gainField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), compressorBandGainUpAction);
        gainField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        gainField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), compressorBandGainDownCoarseAction);
        gainField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        gainField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), compressorBandGainUpCoarseAction);
        
        sideGainField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        sideGainField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), compressorBandSideGainDownAction);
        sideGainField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        sideGainField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), compressorBandSideGainUpAction);
        sideGainField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        sideGainField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), compressorBandSideGainDownCoarseAction);
        sideGainField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        sideGainField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), compressorBandSideGainUpCoarseAction);
        
        smoothingField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        smoothingField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), compressorBandSmoothingDownAction);
        smoothingField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        smoothingField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), compressorBandSmoothingUpAction);
        smoothingField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        smoothingField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), compressorBandSmoothingDownCoarseAction);
        smoothingField.getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        smoothingField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), compressorBandSmoothingUpCoarseAction);
    }

    /**
     * Live updates while a slider moves. Each branch converts the integer slider value to the
     * setter's unit and then calls updateData. The last argument is false here; focusLost repeats
     * the same call with true. A slider that updateData has put where the compressor's value
     * lies applies nothing, so a typed value between two positions is not rounded.
     */
    public final void stateChanged(ChangeEvent e) {
        // Runs first for every slider. When updateData has just placed the slider at the
        // compressor's value, the event is ignored: a typed threshold of -12.34 shows at position
        // -123, and applying it would store -12.3. The cast assumes only sliders have this change
        // listener.
        if(atModelValue((JSlider)e.getSource())) return;
        if(e.getSource() == ratioSlider) {
            // Ratio changes apply only while the slider has focus, a second guard beside
            // atModelValue so that programmatic moves of this slider never rewrite the segment
            // slope.
            if(ratioSlider.hasFocus()) {
                int ratioValue;
                float ratioTargetDivisionRatio = 1.0f;
                float ratioTargetStagesRatio = 1.0f;

                // Above 90 the slider sets the division ratio: 130 gives (130-80)/10 = 5.0 and 91
                // gives 1.1. Below 90 it sets the stages ratio: 50 gives (100-50)/10 = 5.0 and 0
                // gives 10.0. At exactly 90 both stay 1.0, and in every case one of the two is 1.
                if((ratioValue = ratioSlider.getValue()) > 90) {
                    ratioTargetDivisionRatio = ((float)(ratioValue - 80)) / 10.0f;
                    ratioTargetStagesRatio = 1.0f;
                } else if(ratioValue < 90) {
                    ratioTargetStagesRatio = ((float)(100 - ratioValue)) / 10.0f;
                    ratioTargetDivisionRatio = 1.0f;
                }
                
                // Keeps both ratios in [1, 10], the same bounds the graph handlers use. Over the
                // slider's 0..180 range the formulas already stay inside them, so the clamp only
                // bites if the range or formulas change.
                ratioTargetDivisionRatio = Math.max(Math.min(ratioTargetDivisionRatio, 10.0f), 1.0f);
                ratioTargetStagesRatio = Math.max(Math.min(ratioTargetStagesRatio, 10.0f), 1.0f);
                
                panel.compressor.setSegmentSlope(ratioTargetDivisionRatio, ratioTargetStagesRatio, channel, selectedPoint, false);

                panel.updateData();
            }
        } else if(e.getSource() == thresholdSlider) {
            // Tenths of a decibel: position -250 sets -25.0 dB on the selected point of this
            // channel.
            panel.compressor.setThreshold(((float)thresholdSlider.getValue()) / 10.0f, channel, selectedPoint, false);
            panel.updateData();
        } else if(e.getSource() == attackSlider) {
            // Attack is passed through unscaled, so position 20 is 20.0 ms.
            panel.compressor.setAttackMs((float)(attackSlider.getValue()), channel, false);
            panel.updateData();
        } else if(e.getSource() == releaseSlider) {
            panel.compressor.setReleaseMs(releaseSlider.getValue(), channel, false);
            panel.updateData();
        } else if(e.getSource() == gainSlider) {
            // Position 35 sets 3.5 dB; the side gain branch below uses the same scale.
            panel.compressor.setGainDb(((float)gainSlider.getValue()) / 10.0f, channel, false);
            panel.updateData();
        } else if(e.getSource() == sideGainSlider) {
            panel.compressor.setSideGainDb(((float)sideGainSlider.getValue()) / 10.0f, channel, false);
            panel.updateData();
        } else if(e.getSource() == wetSlider) {
            panel.compressor.setMixAmount(((float)wetSlider.getValue()) / 100.0f, channel, false);
            panel.updateData();
        } else if(e.getSource() == holdSlider) {
            // Hold and smoothing pass the position through as whole units, just as release does.
            panel.compressor.setHoldMs(holdSlider.getValue(), channel, false);
            panel.updateData();
        } else if(e.getSource() == smoothingSlider) {
            panel.compressor.setSmoothingMs(smoothingSlider.getValue(), channel, false);
            panel.updateData();
        }
    }

    public final void focusGained(FocusEvent e) {
    }

    /**
     * True when the slider sits where CompressorPanel.updateData puts it for the compressor's
     * current value. Only the sliders whose values can lie between two positions are checked.
     */
    private boolean atModelValue(JSlider slider) {
        Compressor c = panel.compressor;
        // Both slopes are read on every call, whichever slider is asked about; only the ratio
        // check uses them.
        float x = c.getSegmentSlopeX(channel, selectedPoint), y = c.getSegmentSlopeY(channel, selectedPoint);
        // Inverse of stateChanged's mapping, with truncation. x = 5 gives 80 + 50 = 130, y = 5
        // gives 100 - 50 = 50, and a dragged slope of y = 2.35 gives 100 - 23 = 77. So a slider at
        // 77 counts as matching even though 77 itself would set 2.3. If both slopes exceeded 1, y
        // would win, but every setter call in this class leaves one of them at 1.
        if(slider == ratioSlider) return slider.getValue() == ((x == 1.0f && y == 1.0f) ? 90 : (y > 1.0f) ? 100 - (int)(y * 10.0f) : 80 + (int)(x * 10.0f));
        // The int cast truncates toward zero, so -12.34 dB matches position -123, and a gain of
        // 3.47 dB matches 34.
        if(slider == thresholdSlider) return slider.getValue() == (int)(c.getThreshold(channel, selectedPoint) * 10.0f);
        if(slider == attackSlider) return slider.getValue() == (int)c.getAttackMs(channel);
        if(slider == gainSlider) return slider.getValue() == (int)(c.getGainDb(channel) * 10.0f);
        if(slider == sideGainSlider) return slider.getValue() == (int)(c.getSideGainDb(channel) * 10.0f);
        // Release, mix and hold fall through to false, so their change events always apply the
        // slider's value.
        return slider == smoothingSlider && slider.getValue() == (int)c.getSmoothingMs(channel);
    }

    /**
     * Commits a typed value when its field loses focus. Out-of-range or unparseable text shows an
     * error dialog, takes focus back and calls updateData without calling the setter, so that text
     * never reaches the compressor. Slider branches commit the slider's current value with true,
     * or the compressor's own value when the slider still sits where updateData put it.
     */
    public final void focusLost(FocusEvent e) {
        // Threshold must lie in -50..0 dB inclusive. The error message joins two looked-up phrases
        // around the bounds, giving phrase, -50, phrase, 0; the dialog title is a third lookup.
        if(e.getSource() == thresholdField) {
            try {
                float thresholdValue;
                if((((thresholdValue = Float.parseFloat(thresholdField.getText())) < -50.0f) || (thresholdValue > 0.0f))) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + " -50 " + panel.compressor.language.get(new ObfuscatedString(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + " 0", panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    // Focus goes back to the field so the user can correct the text. updateData
                    // still runs, with the compressor unchanged.
                    thresholdField.grabFocus();
                    panel.updateData();
                    return;
                }
                // A value already applied on Enter with false is applied again here with true when
                // the field is left.
                panel.compressor.setThreshold(thresholdValue, channel, selectedPoint, true);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    // Empty text and letters land here. Float.parseFloat ignores surrounding
                    // whitespace and accepts forms such as 1e1, which then go through the range
                    // check as 10.
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    panel.updateData();
                    thresholdField.grabFocus();
            }
        } else if(e.getSource() == attackField) {
            try {
                float inputValue;
                if((((inputValue = Float.parseFloat(attackField.getText())) < 0.0f) || (inputValue > 100.0f))) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + " 0 " + panel.compressor.language.get(new ObfuscatedString(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + " 100", panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    attackField.grabFocus();
                    panel.updateData();
                    return;
                }
                panel.compressor.setAttackMs(inputValue, channel, true);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    panel.updateData();
                    attackField.grabFocus();
            }
        } else if(e.getSource() == releaseField) {
            try {
                int kneeValue;
                // The text is parsed as a float and truncated before the check, so 499.9 commits
                // 499, 500.7 passes as 500 and -0.9 passes as 0. Only values of -1 or less, or 501
                // or more, are rejected.
                if((((kneeValue = (int)Float.parseFloat(releaseField.getText())) < 0))
                        || (kneeValue > 500)) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + " 0 " + panel.compressor.language.get(new ObfuscatedString(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + " 500", panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    releaseField.grabFocus();
                    panel.updateData();
                    return;
                }
                panel.compressor.setReleaseMs(kneeValue, channel, true);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    panel.updateData();
                    releaseField.grabFocus();
            }
        } else if(e.getSource() == holdField) {
            try {
                int rangeValue;
                // Same truncation as release: 10.5 passes as 10 and 9.99 commits 9.
                if((((rangeValue = (int)Float.parseFloat(holdField.getText())) < 0))
                        || (rangeValue > 10)) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + " 0 " + panel.compressor.language.get(new ObfuscatedString(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + " 10", panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    holdField.grabFocus();
                    panel.updateData();
                    return;
                }
                panel.compressor.setHoldMs(rangeValue, channel, true);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    panel.updateData();
                    holdField.grabFocus();
            }
        } else if(e.getSource() == smoothingField) {
            try {
                float rangeTextValue;
                // Smoothing keeps the float, so 12.5 reaches setSmoothingMs unchanged; its
                // messages use lookups of their own.
                if((((rangeTextValue = Float.parseFloat(smoothingField.getText())) < 0.0f))
                        || (rangeTextValue > 100.0f)) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + panel.compressor.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", panel.compressor.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    smoothingField.grabFocus();
                    panel.updateData();
                    return;
                }
                panel.compressor.setSmoothingMs(rangeTextValue, channel, true);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), panel.compressor.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    smoothingField.grabFocus();
                    panel.updateData();
            }
        } else if(e.getSource() == gainField) {
            try {
                float gainValue;
                // Gain and side gain accept -20..20 dB inclusive as floats, matching the sliders'
                // tenths scale.
                if((((gainValue = Float.parseFloat(gainField.getText())) < -20.0f))
                        || (gainValue > 20.0f)) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + " -20 " + panel.compressor.language.get(new ObfuscatedString(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + " 20", panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    gainField.grabFocus();
                    panel.updateData();
                    return;
                }
                panel.compressor.setGainDb(gainValue, channel, true);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    panel.updateData();
                    gainField.grabFocus();
            }
        } else if(e.getSource() == sideGainField) {
            try {
                float outputValue;
                if((((outputValue = Float.parseFloat(sideGainField.getText())) < -20.0f))
                        || (outputValue > 20.0f)) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + " -20 " + panel.compressor.language.get(new ObfuscatedString(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + " 20", panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    sideGainField.grabFocus();
                    panel.updateData();
                    return;
                }
                panel.compressor.setSideGainDb(outputValue, channel, true);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), panel.compressor.language.get(new ObfuscatedString(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), JOptionPane.ERROR_MESSAGE);
                    panel.updateData();
                    sideGainField.grabFocus();
            }
        } else if(e.getSource() == ratioSlider && atModelValue(ratioSlider)) {
            // Keeps the compressor's exact slopes: slopes (1, 2.35) stay 2.35 instead of becoming
            // the 2.3 that position 77 would give.
            panel.compressor.setSegmentSlope(panel.compressor.getSegmentSlopeX(channel, selectedPoint), panel.compressor.getSegmentSlopeY(channel, selectedPoint), channel, selectedPoint, true);
        } else if(e.getSource() == ratioSlider) {
            // Same mapping as stateChanged, without the focus check, since this branch runs
            // exactly when the slider has just lost focus.
            int ratioValue;
            float ratioTargetDivisionRatio = 1.0f;
            float ratioTargetStagesRatio = 1.0f;

            if((ratioValue = ratioSlider.getValue()) > 90) {
                ratioTargetDivisionRatio = ((float)(ratioValue - 80)) / 10.0f;
                ratioTargetStagesRatio = 1.0f;
            } else if(ratioValue < 90) {
                ratioTargetStagesRatio = ((float)(100 - ratioValue)) / 10.0f;
                ratioTargetDivisionRatio = 1.0f;
            }
            
            ratioTargetDivisionRatio = Math.max(Math.min(ratioTargetDivisionRatio, 10.0f), 1.0f);
            ratioTargetStagesRatio = Math.max(Math.min(ratioTargetStagesRatio, 10.0f), 1.0f);
            
            panel.compressor.setSegmentSlope(ratioTargetDivisionRatio, ratioTargetStagesRatio, channel, selectedPoint, true);
        } else if(e.getSource() == thresholdSlider) {
            // A slider left at position -123 for a threshold of -12.34 re-commits -12.34. Any
            // other position commits position/10.
            panel.compressor.setThreshold(atModelValue(thresholdSlider) ? panel.compressor.getThreshold(channel, selectedPoint) : ((float)thresholdSlider.getValue()) / 10.0f, channel, selectedPoint, true);
        } else if(e.getSource() == attackSlider) {
            panel.compressor.setAttackMs(atModelValue(attackSlider) ? panel.compressor.getAttackMs(channel) : (float)(attackSlider.getValue()), channel, true);
        } else if(e.getSource() == releaseSlider) {
            // Release, mix and hold have no model check, so their slider positions are committed
            // as they stand.
            panel.compressor.setReleaseMs(releaseSlider.getValue(), channel, true);
        } else if(e.getSource() == gainSlider) {
            panel.compressor.setGainDb(atModelValue(gainSlider) ? panel.compressor.getGainDb(channel) : ((float)gainSlider.getValue()) / 10.0f, channel, true);
        } else if(e.getSource() == sideGainSlider) {
            panel.compressor.setSideGainDb(atModelValue(sideGainSlider) ? panel.compressor.getSideGainDb(channel) : ((float)sideGainSlider.getValue()) / 10.0f, channel, true);
        } else if(e.getSource() == wetSlider) {
            panel.compressor.setMixAmount(((float)wetSlider.getValue()) / 100.0f, channel, true);
        } else if(e.getSource() == holdSlider) {
            panel.compressor.setHoldMs(holdSlider.getValue(), channel, true);
        } else if(e.getSource() == smoothingSlider) {
            panel.compressor.setSmoothingMs(atModelValue(smoothingSlider) ? panel.compressor.getSmoothingMs(channel) : smoothingSlider.getValue(), channel, true);
        }
    }

    /**
     * Handles Enter in the text fields, the mode radios and the two buttons. A valid typed value
     * is applied with false and then shown through updateData. An invalid one is not applied here:
     * focus moves to the matching slider, the field loses focus, and focusLost shows the error and
     * puts focus back in the field. Radio and button branches fall through to the single
     * updateData call at the end.
     */
    public final void actionPerformed(ActionEvent e) {
        if(e.getSource() == thresholdField) {
            try {
                float thresholdValue;
                if((((thresholdValue = Float.parseFloat(thresholdField.getText())) < -50.0f))
                        || (thresholdValue > 0.0f)) {
                    thresholdSlider.grabFocus();
                    return;
                }
                panel.compressor.setThreshold(thresholdValue, channel, selectedPoint, false);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    thresholdSlider.grabFocus();
            }
            return;
        } else if(e.getSource() == attackField) {
            try {
                float inputValue;
                if((((inputValue = Float.parseFloat(attackField.getText())) < 0.0f))
                        || (inputValue > 100.0f)) {
                    attackSlider.grabFocus();
                    return;
                }
                panel.compressor.setAttackMs(inputValue, channel, false);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    attackSlider.grabFocus();
            }
            return;
        } else if(e.getSource() == releaseField) {
            try {
                int kneeValue;
                if((((kneeValue = (int)Float.parseFloat(releaseField.getText())) < 0))
                        || (kneeValue > 500)) {
                    releaseSlider.grabFocus();
                    return;
                }
                panel.compressor.setReleaseMs(kneeValue, channel, false);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    releaseSlider.grabFocus();
            }
            return;
        } else if(e.getSource() == gainField) {
            try {
                float gainValue;
                if((((gainValue = Float.parseFloat(gainField.getText())) < -20.0f))
                        || (gainValue > 20.0f)) {
                    gainSlider.grabFocus();
                    return;
                }
                panel.compressor.setGainDb(gainValue, channel, false);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    gainSlider.grabFocus();
            }
            return;
        } else if(e.getSource() == sideGainField) {
            try {
                float outputValue;
                if((((outputValue = Float.parseFloat(sideGainField.getText())) < -20.0f))
                        || (outputValue > 20.0f)) {
                    sideGainSlider.grabFocus();
                    return;
                }
                panel.compressor.setSideGainDb(outputValue, channel, false);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    sideGainSlider.grabFocus();
            }
            return;
        } else if(e.getSource() == holdField) {
            try {
                int rangeValue;
                if((((rangeValue = (int)Float.parseFloat(holdField.getText())) < 0))
                        || (rangeValue > 10)) {
                    holdSlider.grabFocus();
                    return;
                }
                panel.compressor.setHoldMs(rangeValue, channel, false);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    holdSlider.grabFocus();
            }
            return;
        } else if(e.getSource() == smoothingField) {
            try {
                float rangeTextValue;
                if((((rangeTextValue = Float.parseFloat(smoothingField.getText())) < 0.0f))
                        || (rangeTextValue > 100.0f)) {
                    smoothingSlider.grabFocus();
                    return;
                }
                panel.compressor.setSmoothingMs(rangeTextValue, channel, false);
                panel.updateData();
            } catch (NumberFormatException nfe) {
                    smoothingSlider.grabFocus();
            }
            return;
        } else if(e.getSource() == modeOneRadio) {
            // The two radios are not in a ButtonGroup, so each branch selects its own radio and
            // clears the other by hand. Mode one disables the smoothing field and slider and mode
            // two enables them; the flag goes to the compressor with updatingLinked as the last
            // argument.
            panel.compressor.setSmoothingFlag(0, channel, updatingLinked);
            modeOneRadio.setSelected(true);
            modeTwoRadio.setSelected(false);
            smoothingField.setEnabled(false);
            smoothingSlider.setEnabled(false);
        } else if(e.getSource() == modeTwoRadio) {
            panel.compressor.setSmoothingFlag(1, channel, updatingLinked);
            modeOneRadio.setSelected(false);
            modeTwoRadio.setSelected(true);
            smoothingField.setEnabled(true);
            smoothingSlider.setEnabled(true);
        } else if(e.getSource() == removeButton) {
            // Only interior points can be removed. With 4 points, indexes 1 and 2 qualify; 0 and
            // 3, the ends of the curve, bring up the error dialog and return without updateData.
            if((selectedPoint != 0) && (selectedPoint != panel.compressor.getPointCount(channel)-1)) {
                panel.compressor.removePoint(channel, selectedPoint, linkCheckBox.isSelected(), true);

                // If the removed point was the last interior one, the selection steps back:
                // removing index 2 of 4 leaves 3 points, and 2 >= 3-1, so selectedPoint becomes 1.
                // Otherwise the same index now names the point that followed the removed one.
                if(selectedPoint >= panel.compressor.getPointCount(channel)-1) {
                    selectedPoint--;
                }

                // Keep a point selected after the removal.
                if(linkCheckBox.isSelected()) {
                    // With the link box on, the flag is set at that index on all three channels.
                    // The siblings' selectedPoint fields are not touched here.
                    for(int c=0; c<3; c++) {
                        panel.compressor.setPointLinked(true, c, selectedPoint);
                    }
                } else {
                    panel.compressor.setPointLinked(true, channel, selectedPoint);
                }
            } else {
                JOptionPane.showMessageDialog(this, panel.compressor.language.get(new ObfuscatedString(new long[]{3535085858796850906L, 468873914796230699L, -365643319058789785L, 4725084580606990357L}).toString()), panel.compressor.language.get(new ObfuscatedString(new long[]{-536257207231448030L, -546883060990887431L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if(e.getSource() == resetButton) {
            // Interior points are removed from the highest index down, so the lower indexes still
            // to be visited keep their meaning: with 5 points, d runs 3, 2, 1. The last argument
            // compares d with the point count, which is read again at each call.
            for(int d = panel.compressor.getPointCount(channel) - 2; d > 0; d--) {
                panel.compressor.removePoint(channel, d, linkCheckBox.isSelected(), (d == panel.compressor.getPointCount(channel) - 2));
            }
            // The two remaining points become a straight 1:1 line from -50 to 0 dB, with the flag
            // cleared on point 0 and set on point 1. This is done on all three channels when
            // linked, otherwise only on this one.
            if(linkCheckBox.isSelected()) {
                for(int d = 0; d < 3; d++) {
                    panel.compressor.setSegmentSlope(1.0f, 1.0f, d, 0, false);
                    panel.compressor.setThreshold(-50.0f, d, 0, false);
                    panel.compressor.setPointLinked(false, d, 0);
                    panel.compressor.setSegmentSlope(1.0f, 1.0f, d, 1, false);
                    panel.compressor.setThreshold(0.0f, d, 1, false);
                    panel.compressor.setPointLinked(true, d, 1);
                }
            } else {
                panel.compressor.setSegmentSlope(1.0f, 1.0f, channel, 0, false);
                panel.compressor.setThreshold(-50.0f, channel, 0, false);
                panel.compressor.setPointLinked(false, channel, 0);
                panel.compressor.setSegmentSlope(1.0f, 1.0f, channel, 1, false);
                panel.compressor.setThreshold(0.0f, channel, 1, false);
                panel.compressor.setPointLinked(true, channel, 1);
            }
        } else { 
            // Only the listed components have this action listener, so this return is reached only
            // if one is added without a branch, and no updateData follows.
            return; 
        }

        panel.updateData();
    }

    /**
     * Copies the link or bypass state to all three band panels and to the compressor, then
     * refreshes.
     */
    public final void itemStateChanged(ItemEvent e) {
        if(e.getSource() == linkCheckBox) {
            panel.compressor.setLinked(linkCheckBox.isSelected(), channel, updatingLinked);
            // updatingLinked is held false while the other band panels' check boxes are set, then
            // set true again. setLinked and setSmoothingFlag receive its current value. It starts
            // false, so calls before the first check box event finishes pass false.
            updatingLinked = false;
            // setSelected fires an item event only when a box's state actually changes. Each
            // sibling whose box differs runs this handler in turn, and the chain stops once all
            // three agree; this panel's own box already holds the new state and fires nothing.
            for(int c=0; c<3; c++) {
                panel.bandPanels[c].linkCheckBox.setSelected(linkCheckBox.isSelected());
            }
            panel.updateData();
            updatingLinked = true;
        } else if(e.getSource() == bypassCheckBox) {
            // Bypass is copied to every sibling the same way, and each sibling's link box is
            // disabled while bypass is on, so linking cannot be toggled while bypassed.
            updatingLinked = false;
            for(int c=0; c<3; c++) {
                panel.bandPanels[c].bypassCheckBox.setSelected(bypassCheckBox.isSelected());

                if(panel.bandPanels[c].bypassCheckBox.isSelected()) {
                    panel.bandPanels[c].linkCheckBox.setEnabled(false);
                } else {
                    panel.bandPanels[c].linkCheckBox.setEnabled(true);
                }
            }
            // Runs after the loop. Each sibling whose box changed has already made this call for
            // its own channel inside its own handler, because setSelected delivers the event at
            // once.
            panel.compressor.setMonoMode(bypassCheckBox.isSelected(), channel, true);
            panel.updateData();
            updatingLinked = true;
        }
    }

    public final void mouseExited(MouseEvent e) {
    }

    public final void mouseEntered(MouseEvent e) {
    }

    /**
     * Ends any drag. Only curveGraph delivers mouse events to this panel, so every release comes
     * from a press that started there.
     */
    public final void mouseReleased(MouseEvent e) {
        dragging = false;
    }

    /**
     * Selects, reshapes or inserts a curve point under the press. The plot spans leftMargin to
     * width-16 across, for -50..0 dB input, and 16 to height-16 down, for 0..-50 dB output. A hit
     * on a point selects it; a hit in a point's column selects it and sets the slope of its
     * segment from the press height; anything else inserts a new point. Each of the three outcomes
     * sets dragging.
     */
    public final void mousePressed(MouseEvent e) {
        if(e.getSource() == curveGraph) {
            Rectangle rect = curveGraph.getBounds();
            // Presses more than 2 pixels outside the plot are ignored. With width 316 and
            // leftMargin 50, x is accepted from 48 to 302; with height 232, y from 14 to 218.
            if((e.getX() < curveGraph.leftMargin - 2)
                    || (e.getX() > (rect.width - 16 + 2))) return;
            if((e.getY() > (rect.height - 16 + 2))
                    || (e.getY() < 14)) return;

            // Output level of point 0. The curve starts at -50 dB input, shifted by the side gain,
            // so a side gain of 3 dB puts point 0's output at -47.
            float tempSideGainDb = -50.0f + panel.compressor.getSideGainDb(channel);
            boolean insertNewPoint = true;
            
            MOUSECLICK: {
                // Check to see if the mouse click falls on an existing point.
                for(int c=0; c<panel.compressor.getPointCount(channel); c++) {
                    float temp = panel.compressor.getThreshold(channel, c);
                    // Input dB to pixel: x = leftMargin + plotWidth*(t+50)/50. With leftMargin 50
                    // and plotWidth 250, a threshold of -25 sits at x 175, -50 at 50 and 0 at 300.
                    float x = curveGraph.leftMargin
                                - ((((rect.width - curveGraph.leftMargin) - 16) * (temp - (-50.0f))) / (-50.0f));
                    // Each segment raises the output by its input span times slopeY/slopeX. From
                    // -50 to -20 with slopes (1,1) adds 30; from -20 to 0 with slopes (2,1) adds
                    // 20*1/2 = 10. With no side gain that gives outputs -50, -20 and -10.
                    if(c > 0) tempSideGainDb += (panel.compressor.getThreshold(channel, c) - panel.compressor.getThreshold(channel, c-1)) * panel.compressor.getSegmentSlopeY(channel, c) / panel.compressor.getSegmentSlopeX(channel, c);
                    // Output dB to pixel: y = 16 + plotHeight - plotHeight*(g+50)/50. With
                    // plotHeight 200, an output of -25 sits at y 116, 0 dB at the top, y 16, and
                    // -50 at y 216.
                    float y = 16 + (rect.height - 16 - 16)
                                + ((rect.height - 16 - 16) * (tempSideGainDb - (-50.0f))) / (-50.0f);

                    // Both coordinates must be strictly within 3 pixels of the point, a 5-by-5
                    // pixel target at integer mouse positions.
                    if((e.getX() > (x - 3.0f)) && (e.getX() < (x + 3.0f)) && (e.getY() > (y - 3.0f)) && (e.getY() < (y + 3.0f))) {
                        // If so, the user is trying to select it, so don't
                        //  insert a new point.

                        panel.compressor.setPointLinked(true, channel, c);

                        // The end points keep fixed thresholds, so their threshold controls are
                        // disabled. Point 0 has no segment on its left, so the ratio slider is
                        // disabled for it too.
                        if((c == 0) || (c == panel.compressor.getPointCount(channel)-1)) {
                            thresholdSlider.setEnabled(false);
                            thresholdField.setEnabled(false);
                        } else {
                            thresholdSlider.setEnabled(true);
                            thresholdField.setEnabled(true);
                        }

                        if(c == 0) {
                            ratioSlider.setEnabled(false);
                        } else {
                            ratioSlider.setEnabled(true);
                        }

                        // The flag is set on the chosen index and then cleared on every other
                        // index, on all three channels when linked. That leaves one flagged point
                        // in each affected channel, the one mouseDragged will move.
                        if(linkCheckBox.isSelected()) {
                            for(int ch=0; ch<3; ch++) {
                                panel.compressor.setPointLinked(true, ch, c);
                            }
                        }
                        for(int w=0; w<panel.compressor.getPointCount(channel); w++) {
                            if(w != c) {
                                panel.compressor.setPointLinked(false, channel, w);
                                if(linkCheckBox.isSelected()) {
                                    for(int ch=0; ch<3; ch++) {
                                        panel.compressor.setPointLinked(false, ch, w);
                                    }
                                }
                            }
                        }
                        // Siblings follow the selection only when linked, so each one's slider
                        // edits target the same point index.
                        selectedPoint = c;
                        if(linkCheckBox.isSelected()) {
                            for(int ch=0; ch<3; ch++) {
                                panel.bandPanels[ch].selectedPoint = c;
                            }
                        }
                        dragging = true;

                        insertNewPoint = false;

                        break MOUSECLICK;
                    }
                }
            
                // Second pass, reached only when no point was hit. A press anywhere in a point's
                // 5-pixel column selects that point and sets its segment slope from the press
                // height; a press in point 0's column returns at once, without updateData.
                for(int c=0; c<panel.compressor.getPointCount(channel); c++) {
                    float temp = panel.compressor.getThreshold(channel, c);
                    float x = curveGraph.leftMargin
                                - ((((rect.width - curveGraph.leftMargin) - 16) * (temp - (-50.0f))) / (-50.0f));

                    if((e.getX() > (x - 3.0f)) && (e.getX() < (x + 3.0f))) {
                        if(c == 0) return;
                        float leftPoint = panel.compressor.getThreshold(channel, c-1);

                        panel.compressor.setPointLinked(true, channel, c);

                        if(linkCheckBox.isSelected()) {
                            for(int ch=0; ch<3; ch++) {
                                panel.compressor.setPointLinked(true, ch, c);
                            }
                        }
                        for(int w=0; w<panel.compressor.getPointCount(channel); w++) {
                            if(w != c) {
                                panel.compressor.setPointLinked(false, channel, w);
                                if(linkCheckBox.isSelected()) {
                                    for(int ch=0; ch<3; ch++) {
                                        panel.compressor.setPointLinked(false, ch, w);
                                    }
                                }
                            }
                        }
                        selectedPoint = c;
                        if(linkCheckBox.isSelected()) {
                            for(int ch=0; ch<3; ch++) {
                                panel.bandPanels[ch].selectedPoint = c;
                            }
                        }
                        float ratio;
                        // Pixel to output dB, the inverse of the y mapping: y 16 gives 0 dB and y
                        // 16+plotHeight gives -50.
                        float temp1 = -50.0f + ((e.getY() - 16 - (rect.height - 32))) * (-50.0f) / (rect.height - 32);
                        tempSideGainDb = -50.0f + panel.compressor.getSideGainDb(channel);
                        // Adds the segments up to point c-1, giving the output level where the
                        // edited segment starts.
                        for(int d=1; d<c; d++) {
                            tempSideGainDb += (panel.compressor.getThreshold(channel, d) - panel.compressor.getThreshold(channel, d-1)) * panel.compressor.getSegmentSlopeY(channel, d) / panel.compressor.getSegmentSlopeX(channel, d);
                        }

                        // A press at or below the segment's start level gives the flattest slope,
                        // ratio 10. Otherwise ratio is input span over output rise. Example: a
                        // segment from -30 to -10 starting at output -30, pressed at -20, gives
                        // 20/10 = 2, stored as (2, 1); pressed at 0 it gives 20/30 = 0.67, which
                        // becomes ratio 1 and slope2 1.5.
                        float temp2 = Math.max(tempSideGainDb, temp1);
                        if(temp2 == tempSideGainDb) {
                            ratio = 10.0f;
                        } else {
                            ratio = (temp - leftPoint) / (temp2 - tempSideGainDb);
                        }

                        float slope2 = 1.0f;
                        if(ratio < 1.0f) {
                            slope2 = 1.0f / ratio;
                            ratio = 1.0f;
                        }
                        // After this both values lie in [1, 10] and at most one exceeds 1, the
                        // form atModelValue's ratio mapping expects. A ratio below 0.1 ends as
                        // slope2 10.
                        ratio = Math.max(Math.min(ratio, 10.0f), 1.0f);
                        slope2 = Math.max(Math.min(slope2, 10.0f), 1.0f);

                        // This channel gets true. Linked channels, this one included again, get
                        // the same slopes with false.
                        panel.compressor.setSegmentSlope(ratio, slope2, channel, c, true);

                        if(linkCheckBox.isSelected()) {
                            for(int ch=0; ch<3; ch++) {
                                panel.compressor.setSegmentSlope(ratio, slope2, ch, c, false);
                            }
                        }

                        dragging = true;

                        insertNewPoint = false;

                        break MOUSECLICK;
                    }
                }
            }
            
            // Nothing was hit, so a point is inserted at the press. Input dB comes from the
            // inverse of the x mapping: x 175 with leftMargin 50 and plotWidth 250 gives -25.
            // Presses in the 2-pixel border can give values slightly below -50 or above 0.
            if(insertNewPoint) {
                float temp = -50.0f
                        - ((e.getX() - curveGraph.leftMargin)
                                * (-50.0f)) / (rect.width - curveGraph.leftMargin - 16);
                float temp1 = -50.0f + ((e.getY() - 16 - (rect.height - 32))) * (-50.0f) / (rect.height - 32);

                // Finds c, the first point to the right of the press, and adds up the output level
                // at point c-1. A press to the right of every point leaves c equal to the point
                // count.
                int c = 1;
                tempSideGainDb = -50.0f + panel.compressor.getSideGainDb(channel);
                for(; c<panel.compressor.getPointCount(channel); c++) {
                    if(temp < panel.compressor.getThreshold(channel, c)) break;
                    tempSideGainDb += (panel.compressor.getThreshold(channel, c) - panel.compressor.getThreshold(channel, c-1)) * panel.compressor.getSegmentSlopeY(channel, c) / panel.compressor.getSegmentSlopeX(channel, c);
                }
                float leftPoint = panel.compressor.getThreshold(channel, c-1);

                float ratio;
                // Same slope rule as the column case: ratio 10 at or below the start level,
                // otherwise span over rise, folded into slope2 when below 1, then both clamped to
                // [1, 10].
                float temp2 = Math.max(tempSideGainDb, temp1);
                if(temp2 == tempSideGainDb) {
                    ratio = 10.0f;
                } else {
                    ratio = (temp - leftPoint) / (temp2 - tempSideGainDb);
                }

                float slope2 = 1.0f;
                if(ratio < 1.0f) {
                    slope2 = 1.0f / ratio;
                    ratio = 1.0f;
                }
                ratio = Math.max(Math.min(ratio, 10.0f), 1.0f);
                slope2 = Math.max(Math.min(slope2, 10.0f), 1.0f);

                // Every flag is cleared before the insert, on all linked channels as well, so the
                // only flagged point afterwards can be one that insertPoint sets.
                for(c=0; c<panel.compressor.getPointCount(channel); c++) {
                    panel.compressor.setPointLinked(false, channel, c);
                    if(linkCheckBox.isSelected()) {
                        for(int ch=0; ch<3; ch++) {
                            panel.compressor.setPointLinked(false, ch, c);
                        }
                    }
                }

                panel.compressor.insertPoint(temp, ratio, slope2, true, channel, linkCheckBox.isSelected(), true);

                // Select the newly inserted point.
                for(c=0; c<panel.compressor.getPointCount(channel); c++) {
                    // Takes the first flagged index as the selection, and copies it to the
                    // siblings when linked.
                    if(panel.compressor.isPointLinked(channel, c)) {
                        selectedPoint = c;
                        if(linkCheckBox.isSelected()) {
                            for(int ch=0; ch<3; ch++) {
                                panel.bandPanels[ch].selectedPoint = c;
                            }
                        }
                        break;
                    }
                }

                dragging = true;
            }
            // Runs after all three outcomes; the early returns for presses outside the plot or in
            // point 0's column skip it.
            panel.updateData();
        }
    }

    public final void mouseClicked(MouseEvent e) {
    }

    public final void mouseMoved(MouseEvent e) {
    }

    /**
     * Moves the selected point to follow the pointer during a drag begun in mousePressed. The
     * pointer's x becomes the point's threshold, clamped to -50..0 and pinned to 0 for the last
     * point; its y sets the slope of the segment ending at the point, by the same rule
     * mousePressed uses. Point 0 is never moved.
     */
    public final void mouseDragged(MouseEvent e) {
        if(e.getSource() != curveGraph) return;

        if(!dragging) return;

        if(selectedPoint == 0) return;

        float ratio;
        Rectangle rect = curveGraph.getBounds();
        float temp = -50.0f - (e.getX() - curveGraph.leftMargin)
                * (-50.0f) / (rect.width - curveGraph.leftMargin - 16);
        // Same pixel-to-dB conversions as mousePressed; plotWidth and plotHeight come from the
        // graph's current bounds on each event, so resizing mid-drag is followed.
        float temp1 = -50.0f + ((e.getY() - 16 - (rect.height - 32))) * (-50.0f) / (rect.height - 32);

        float tempSideGainDb = -50.0f + panel.compressor.getSideGainDb(channel);

        // Output level at the point left of the selection, where the edited segment starts.
        for(int c=1; c<selectedPoint; c++) {
            tempSideGainDb += (panel.compressor.getThreshold(channel, c) - panel.compressor.getThreshold(channel, c-1)) * panel.compressor.getSegmentSlopeY(channel, c) / panel.compressor.getSegmentSlopeX(channel, c);
        }
        float leftPoint = panel.compressor.getThreshold(channel, selectedPoint-1);

        float temp2 = Math.max(tempSideGainDb, temp1);
        if(temp2 == tempSideGainDb) {
            ratio = 10.0f;
        } else {
            ratio = (temp - leftPoint) / (temp2 - tempSideGainDb);
        }

        float slope2 = 1.0f;
        if(ratio < 1.0f) {
            slope2 = 1.0f / ratio;
            ratio = 1.0f;
        }
        ratio = Math.max(Math.min(ratio, 10.0f), 1.0f);
        slope2 = Math.max(Math.min(slope2, 10.0f), 1.0f);

        // x past the right edge gives 0 and past the left edge -50. The last point stays at 0
        // wherever the pointer goes, so only its slope changes.
        float pan = Math.max(Math.min(0.0f, temp), -50.0f);
        if(selectedPoint == panel.compressor.getPointCount(channel) - 1) pan = 0.0f;

        if(selectedPoint == 0) {
            panel.compressor.setSegmentSlope(ratio, slope2, channel, 0, false);
        } else {
            // Move the point that is currently selected.
            for(int c=0; c<panel.compressor.getPointCount(channel); c++) {
                // Reads the flagged index again rather than trusting selectedPoint. With no break
                // in the loop, the last flagged index wins.
                if(panel.compressor.isPointLinked(channel, c)) {
                    selectedPoint = c;
                    if(linkCheckBox.isSelected()) {
                        for(int ch=0; ch<3; ch++) {
                            panel.bandPanels[ch].selectedPoint = c;
                        }
                    }
                }
            }
            // Passes the clamped threshold, the new slopes, the flagged index and the link state
            // in one call.
            panel.compressor.insertPointSorted(pan, ratio, slope2, true, channel, selectedPoint, linkCheckBox.isSelected(), true);
        }

        // The moved point may have a new index after sorting.
        for(int c=0; c<panel.compressor.getPointCount(channel); c++) {
            // If points are kept in threshold order, dragging index 1 of points at -50, -30, -10
            // and 0 to -5 leaves it third, so selectedPoint becomes 2 here and, when linked, in
            // every sibling.
            if(panel.compressor.isPointLinked(channel, c)) {
                selectedPoint = c;
                if(linkCheckBox.isSelected()) {
                    for(int ch=0; ch<3; ch++) {
                        panel.bandPanels[ch].selectedPoint = c;
                    }
                }
            }
        }
    
        panel.updateData();
    }

    /**
     * Schedules a delayed commit for each character typed into a field. It does nothing when
     * Version.NEXT_VERSION is off or while panel.active is set, and only the field that has focus
     * schedules, so edits to unfocused fields are ignored.
     */
    public final void insertUpdate(DocumentEvent e) {
        if(!Version.NEXT_VERSION) {
            return;
        }

        if(panel.active) {
            return;
        }
        
        if(e.getDocument() == thresholdField.getDocument()) {
            if(thresholdField.hasFocus()) scheduleUpdate(thresholdField);
        } else if(e.getDocument() == attackField.getDocument()) {
            if(attackField.hasFocus()) scheduleUpdate(attackField);
        } else if(e.getDocument() == releaseField.getDocument()) {
            if(releaseField.hasFocus()) scheduleUpdate(releaseField);
        } else if(e.getDocument() == gainField.getDocument()) {
            if(gainField.hasFocus()) scheduleUpdate(gainField);
        } else if(e.getDocument() == sideGainField.getDocument()) {
            if(sideGainField.hasFocus()) scheduleUpdate(sideGainField);
        } else if(e.getDocument() == holdField.getDocument()) {
            if(holdField.hasFocus()) scheduleUpdate(holdField);
        } else if(e.getDocument() == smoothingField.getDocument()) {
            if(smoothingField.hasFocus()) scheduleUpdate(smoothingField);
        }
    }

    /**
     * Same checks as insertUpdate, so deletions schedule a commit too. Replacing selected text
     * usually arrives as a remove followed by an insert and schedules two tasks.
     */
    public final void removeUpdate(DocumentEvent e) {
        if(!Version.NEXT_VERSION) {
            return;
        }

        if(panel.active) {
            return;
        }

        if(e.getDocument() == thresholdField.getDocument()) {
            if(thresholdField.hasFocus()) scheduleUpdate(thresholdField);
        } else if(e.getDocument() == attackField.getDocument()) {
            if(attackField.hasFocus()) scheduleUpdate(attackField);
        } else if(e.getDocument() == releaseField.getDocument()) {
            if(releaseField.hasFocus()) scheduleUpdate(releaseField);
        } else if(e.getDocument() == gainField.getDocument()) {
            if(gainField.hasFocus()) scheduleUpdate(gainField);
        } else if(e.getDocument() == sideGainField.getDocument()) {
            if(sideGainField.hasFocus()) scheduleUpdate(sideGainField);
        } else if(e.getDocument() == holdField.getDocument()) {
            if(holdField.hasFocus()) scheduleUpdate(holdField);
        } else if(e.getDocument() == smoothingField.getDocument()) {
            if(smoothingField.hasFocus()) scheduleUpdate(smoothingField);
        }
    }

    /**
     * Attribute changes are ignored; typing in a plain text field reports through insertUpdate and
     * removeUpdate instead.
     */
    public final void changedUpdate(DocumentEvent e) {
    }
    
    /**
     * Without an executor on the panel, nothing is scheduled and ticks is left alone. Otherwise
     * each call bumps panel.ticks and schedules one EffectFieldCommitTask for this panel and
     * field, 800 ms later. Typing -12 gives three insert events, three increments and three
     * pending tasks.
     */
    private void scheduleUpdate(JTextField field) {
        if(panel.executor == null) return;
        panel.ticks++;
        EffectFieldCommitTask commitTask = new EffectFieldCommitTask(this, field);
        panel.executor.schedule(commitTask, 800L, TimeUnit.MILLISECONDS);
    }
}
