/*
 * Builds a two-tab Swing editor for a Chorus effect and keeps its text fields, sliders, check
 * boxes and radio buttons in step with the effect's values. Edits go into the effect through the
 * listener methods. Enter in a field, or a change on a focused slider, sends the value with false.
 * Losing focus resends it with true, and toggles send with true at once. Most writes are followed
 * by updateData, which reads every value back from the effect and rewrites the controls.
 * Right-clicking a field or slider picks the matching automation from the effect for an
 * activate/deactivate popup, and arrow and page keys on each field are bound to per-field action
 * objects.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * ChorusPanel is a gui interface for the chorus class.
 *
 **/

public class ChorusPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, ChangeListener {
    
    /**
     * Holds the two tabs built in the constructor: leftPanel with the per-channel vox, max, min
     * and rate controls plus the polarity and linked boxes, and gainPanel with gain, dry and wet
     * mix and the stereo/mono choice.
     */
    JTabbedPane tabbedPane;
    
    /**
     * Polarity boxes for the two channels; itemStateChanged sends their state with true, and
     * updateData sets them from getPolarityLeft and getPolarityRight.
     */
    JCheckBox polarityLeftCheckBox;
    JCheckBox polarityRightCheckBox;
    
    /**
     * The field shows the effect's gain as a float, while the slider works in tenths of it. A gain
     * of 3.5 sits at slider position 35, so the slider's -200 to 200 range covers the field's
     * accepted -20 to 20.
     */
    JTextField gainLeftField;
    JSlider gainLeftSlider;
    
    /**
     * Right-channel gain uses the same units and limits as the left: the field accepts -20 to 20
     * and the slider holds tenths.
     */
    JTextField gainRightField;
    JSlider gainRightSlider;
    
    /**
     * This box both sets and shows the effect's linked flag: itemStateChanged calls setLinked with
     * its state, and updateData reads effect.linked back into it.
     */
    JCheckBox inverseCheckBox;
    
    /**
     * Rate field and slider for the left channel; the field round-trips the effect's float while
     * the slider holds its integer part, so a rate of 7.5 shows as "7.5" with the slider at 7.
     */
    JTextField rateLeftField;
    JSlider rateLeftSlider;
    
    /**
     * Right-channel rate pair, with the same 0 to 20 limits and the same float-in-field,
     * integer-on-slider split as the left.
     */
    JTextField rateRightField;
    JSlider rateRightSlider;
    
    /**
     * Vox is handled as a whole number from 0 to 100. The field text is parsed as a float and cut
     * down with an int cast before the range check, so "12.9" becomes 12.
     */
    JTextField voxLeftField;
    JSlider voxLeftSlider;
    
    /**
     * Right-channel vox pair, parsed, truncated and checked exactly as the left one.
     */
    JTextField voxRightField;
    JSlider voxRightSlider;
    
    /**
     * Max pair for the left channel: the field accepts 10 to 210 with fractions, and the slider is
     * set to the truncated value.
     */
    JTextField maxLeftField;
    JSlider maxLeftSlider;
    
    /**
     * Right-channel max pair with the same 10 to 210 limits.
     */
    JTextField maxRightField;
    JSlider maxRightSlider;
    
    /**
     * Min pair for the left channel: the field accepts 5 to 105 with fractions, and the slider
     * shows the integer part.
     */
    JTextField minLeftField;
    JSlider minLeftSlider;
    
    /**
     * Right-channel min pair, 5 to 105 like the left.
     */
    JTextField minRightField;
    JSlider minRightSlider;
    
    /**
     * The mix controls show percent from 0 to 100 while the effect holds a fraction from 0 to 1;
     * typing 40 sends 0.4, and a fraction read back is scaled by 100 for display.
     */
    JTextField dryMixField;
    JSlider dryMixSlider;
    
    /**
     * Wet mix pair, with the same percent-to-fraction conversion as the dry mix.
     */
    JTextField wetMixField;
    JSlider wetMixSlider;
    
    /**
     * No ButtonGroup is set up for these two buttons here. updateData keeps them opposite by
     * selecting stereo from !getMono() and mono from getMono().
     */
    JRadioButton stereoRadioButton;
    JRadioButton monoRadioButton;
    
    /**
     * A single popup menu serves all twelve automatable controls; showPopupMenu stores which
     * automation it acts on and sets the item visibility just before showing it.
     */
    private JPopupMenu popupMenu;
    /**
     * Only one of the two items is visible at a time, chosen from automation.getIsActive() each
     * time the popup opens.
     */
    private JMenuItem activateMenuItem;
    private JMenuItem deactivateMenuItem;
    
    /**
     * The automation chosen by the most recent popup. It is null until showPopupMenu has picked
     * one, and actionPerformed calls it when an activate or deactivate item is chosen, so the
     * items depend on the popup having set it first.
     */
    private Automation automation;
    
    //The EffectInterface that this panel controls. 
    Chorus effect;
    
    /** 
     * Constructs a new ChorusPanel.
     **/
    
    public ChorusPanel(Chorus effect, AudioFormat format) {
        
        // The panel itself is a one-cell grid holding the tabbed pane, which is added near the end
        // of the constructor once both tab panels are built.
        GridBagLayout thisLayout = new GridBagLayout();
        GridBagConstraints thisConstraints = new GridBagConstraints();
        
        this.setLayout(thisLayout);
        
        // left tab panel--
        
        JPanel leftPanel = new JPanel();
        
        // leftPanel puts the left channel in grid column 0 and the right channel in column 1. Row
        // 0 holds the headers, row 1 the channel control panels and row 2 the polarity boxes. The
        // linked box sits in row 3 under the left column.
        GridBagLayout leftPanelLayout = new GridBagLayout();
        GridBagConstraints leftPanelConstraints = new GridBagConstraints();
        
        leftPanel.setLayout(leftPanelLayout);
        
        // add header above the left-channel controls
        
        JLabel leftHeaderLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{315055700782355304L, 2436086250667884500L}).toString()));
        
        // One GridBagConstraints object is reused and modified between components. This works
        // because setConstraints stores a clone, insets included, so a later change only affects
        // components registered after it.
        leftPanelConstraints.gridx = 0;
        leftPanelConstraints.gridy = 0;
        leftPanelConstraints.weightx = 1.0;
        leftPanelConstraints.weighty = 0.0;
        // The top and left insets set here stay on the constraints object and carry over to later
        // leftPanel components until changed.
        leftPanelConstraints.insets.top = 5;
        leftPanelConstraints.insets.left = 5;
        leftPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Headers keep their natural size (fill NONE) and have no vertical weight, so leftPanel's
        // spare height goes to the channel panels in row 1.
        leftPanelConstraints.fill = GridBagConstraints.NONE;
        
        leftPanelLayout.setConstraints(leftHeaderLabel, leftPanelConstraints);
        leftPanel.add(leftHeaderLabel);
        
        // left-channel panel
        
        JPanel leftChannelPanel = new JPanel();
        
        // leftChannelPanel lays out four columns: vox (0), max (1), min (2) and rate (3). Each
        // column has its label in row 0, its field in row 1 and its slider in row 2.
        GridBagLayout leftChannelPanelLayout = new GridBagLayout();
        GridBagConstraints leftChannelPanelConstraints = new GridBagConstraints();
        
        leftChannelPanel.setLayout(leftChannelPanelLayout);
        
        // add vox left label
        
        JLabel voxLeftFieldLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{-2137180481812688656L, -9057314116072271441L}).toString()));
        
        leftChannelPanelConstraints.gridx = 0;
        leftChannelPanelConstraints.gridy = 0;
        leftChannelPanelConstraints.weightx = 1.0;
        leftChannelPanelConstraints.weighty = 0.0;
        leftChannelPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        // fill BOTH lets labels, fields and sliders stretch to their cells. Only the slider rows
        // get weighty 1.0 below, so the sliders take any extra height.
        leftChannelPanelConstraints.fill = GridBagConstraints.BOTH;
        
        leftChannelPanelLayout.setConstraints(voxLeftFieldLabel, leftChannelPanelConstraints);
        leftChannelPanel.add(voxLeftFieldLabel);
        
        // add vox left field
        
        voxLeftField = new JTextField(6);
        
        // A field and its slider share one tooltip text, looked up through the effect's language
        // table like every visible string in this panel.
        voxLeftField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-1174047110060108387L, -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        
        // Each field gets three listeners. Enter goes to actionPerformed, leaving the field goes
        // to focusLost, and mouse press and release go to the automation popup.
        voxLeftField.addActionListener(this);
        voxLeftField.addFocusListener(this);
        voxLeftField.addMouseListener(this);
        
        // insets.top 5 separates the field from its label above; the next column's label resets it
        // to 0 so labels stay flush with row 0.
        leftChannelPanelConstraints.gridy = 1;
        leftChannelPanelConstraints.insets.top = 5;
        
        leftChannelPanelLayout.setConstraints(voxLeftField, leftChannelPanelConstraints);
        leftChannelPanel.add(voxLeftField);
        
        // create labels for the ticks on the vox sliders
        
        Hashtable labels;

        // A raw Hashtable keyed by Integer slider positions, the form JSlider.setLabelTable takes.
        // The same table is later handed to the right vox slider as well.
        labels = new Hashtable();
        labels.put(Integer.valueOf(0), new SliderLabel("0"));
        labels.put(Integer.valueOf(20), new SliderLabel("20"));
        labels.put(Integer.valueOf(40), new SliderLabel("40"));
        labels.put(Integer.valueOf(60), new SliderLabel("60"));
        labels.put(Integer.valueOf(80), new SliderLabel("80"));
        labels.put(Integer.valueOf(100), new SliderLabel("100"));

        // add vox left slider
        
        voxLeftSlider = new JSlider(JSlider.VERTICAL, 0, 100, 2);
        
        // Whatever start position the constructor call gives, updateData at the end of the
        // constructor moves every slider to the effect's value. Major ticks every 20 and minor
        // ticks every 5 line up with the labels above.
        voxLeftSlider.setMajorTickSpacing(20);
        voxLeftSlider.setMinorTickSpacing(5);
        voxLeftSlider.setPaintTicks(true);
        voxLeftSlider.setPaintLabels(true);
        voxLeftSlider.setLabelTable(labels);
        voxLeftSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-1174047110060108387L, -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        // Sliders get three listeners. stateChanged writes while the slider is moved, focusLost
        // resends its value with true, and mouse events open the automation popup.
        voxLeftSlider.addChangeListener(this);
        voxLeftSlider.addFocusListener(this);
        voxLeftSlider.addMouseListener(this);
        
        leftChannelPanelConstraints.gridy = 2;
        // weighty 1.0 is set only for slider rows and reset to 0.0 for the next label, so the
        // label and field rows keep their preferred height.
        leftChannelPanelConstraints.weighty = 1.0;
        
        leftChannelPanelLayout.setConstraints(voxLeftSlider, leftChannelPanelConstraints);
        leftChannelPanel.add(voxLeftSlider);
        
        // add max left label
        
        JLabel maxLeftFieldLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{8055662238500640779L, -8494315080338495157L, -239682643734302469L, 867875696531442973L}).toString()));
        
        // Column 1 starts here. insets.left 5 stays set for the rest of this panel's columns, and
        // insets.top goes back to 0 for the label row.
        leftChannelPanelConstraints.gridx = 1;
        leftChannelPanelConstraints.gridy = 0;
        leftChannelPanelConstraints.weighty = 0.0;
        leftChannelPanelConstraints.insets.left = 5;
        leftChannelPanelConstraints.insets.top = 0;
        
        leftChannelPanelLayout.setConstraints(maxLeftFieldLabel, leftChannelPanelConstraints);
        leftChannelPanel.add(maxLeftFieldLabel);
        
        // add max left field
        
        maxLeftField = new JTextField(6);
        
        maxLeftField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        
        maxLeftField.addActionListener(this);
        maxLeftField.addFocusListener(this);
        maxLeftField.addMouseListener(this);
        
        leftChannelPanelConstraints.gridy = 1;
        leftChannelPanelConstraints.insets.top = 5;
        
        leftChannelPanelLayout.setConstraints(maxLeftField, leftChannelPanelConstraints);
        leftChannelPanel.add(maxLeftField);
        
        // add max left slider
        
        Hashtable maxLabels = new Hashtable();
        // Labels every 50 from 10 to 210 line up with major tick spacing 50 counted from the
        // slider minimum of 10.
        maxLabels.put(Integer.valueOf(10), new SliderLabel("10"));
        maxLabels.put(Integer.valueOf(60), new SliderLabel("60"));
        maxLabels.put(Integer.valueOf(110), new SliderLabel("110"));
        maxLabels.put(Integer.valueOf(160), new SliderLabel("160"));
        maxLabels.put(Integer.valueOf(210), new SliderLabel("210"));

        // The slider range 10 to 210 is the same interval that actionPerformed and focusLost
        // accept from the max fields.
        maxLeftSlider = new JSlider(JSlider.VERTICAL, 10, 210, 20);
        
        maxLeftSlider.setMajorTickSpacing(50);
        // Minor ticks every 10 give five steps between labelled ticks; the slider itself still
        // moves in steps of 1.
        maxLeftSlider.setMinorTickSpacing(10);
        maxLeftSlider.setPaintTicks(true);
        maxLeftSlider.setPaintLabels(true);
        maxLeftSlider.setLabelTable(maxLabels);
        maxLeftSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        maxLeftSlider.addChangeListener(this);
        maxLeftSlider.addFocusListener(this);
        maxLeftSlider.addMouseListener(this);
        
        leftChannelPanelConstraints.gridy = 2;
        leftChannelPanelConstraints.weighty = 1.0;
        
        leftChannelPanelLayout.setConstraints(maxLeftSlider, leftChannelPanelConstraints);
        leftChannelPanel.add(maxLeftSlider);
        
        // add min left label
        
        JLabel minLeftFieldLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{6842770950385710192L, 7865326698934823474L, 5897644754478999161L, 8918033563255609763L}).toString()));
        
        // Column 2 holds the min controls; weighty and insets.top are reset because the previous
        // component was a slider row.
        leftChannelPanelConstraints.gridx = 2;
        leftChannelPanelConstraints.gridy = 0;
        leftChannelPanelConstraints.weighty = 0.0;
        leftChannelPanelConstraints.insets.top = 0;
        
        leftChannelPanelLayout.setConstraints(minLeftFieldLabel, leftChannelPanelConstraints);
        leftChannelPanel.add(minLeftFieldLabel);
        
        // add min left field
        
        minLeftField = new JTextField(6);
        
        minLeftField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{8191087540586026680L, -8345085709648717852L, -6711985919110966608L, 917295650403108508L, 4254941625569650532L, 1271075436864564726L, 6935782629706466897L, 201095369158185573L, -935123001199968985L, 9078986042048244618L}).toString()));
        
        minLeftField.addActionListener(this);
        minLeftField.addFocusListener(this);
        minLeftField.addMouseListener(this);
        
        leftChannelPanelConstraints.gridy = 1;
        leftChannelPanelConstraints.insets.top = 5;
        
        leftChannelPanelLayout.setConstraints(minLeftField, leftChannelPanelConstraints);
        leftChannelPanel.add(minLeftField);
        
        // add min left slider
        
        Hashtable minLabels = new Hashtable();
        // Min labels start at the slider minimum of 5 and step by 20 up to 105, matching major
        // tick spacing 20.
        minLabels.put(Integer.valueOf(5), new SliderLabel("5"));
        minLabels.put(Integer.valueOf(25), new SliderLabel("25"));
        minLabels.put(Integer.valueOf(45), new SliderLabel("45"));
        minLabels.put(Integer.valueOf(65), new SliderLabel("65"));
        minLabels.put(Integer.valueOf(85), new SliderLabel("85"));
        minLabels.put(Integer.valueOf(105), new SliderLabel("105"));

        // Range 5 to 105 matches the limits that the min fields accept in actionPerformed and
        // focusLost.
        minLeftSlider = new JSlider(JSlider.VERTICAL, 5, 105, 20);
        
        minLeftSlider.setMajorTickSpacing(20);
        minLeftSlider.setMinorTickSpacing(5);
        minLeftSlider.setPaintTicks(true);
        minLeftSlider.setPaintLabels(true);
        minLeftSlider.setLabelTable(minLabels);
        minLeftSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        minLeftSlider.addChangeListener(this);
        minLeftSlider.addFocusListener(this);
        minLeftSlider.addMouseListener(this);
        
        leftChannelPanelConstraints.gridy = 2;
        leftChannelPanelConstraints.weighty = 1.0;
        
        leftChannelPanelLayout.setConstraints(minLeftSlider, leftChannelPanelConstraints);
        leftChannelPanel.add(minLeftSlider);
        
        // add rate left label
        
        JLabel rateLeftFieldLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{-3855647329240108144L, 6587617152044264220L, 1930943004892284279L}).toString()));
        
        // Column 3, the last in this panel, holds the rate controls.
        leftChannelPanelConstraints.gridx = 3;
        leftChannelPanelConstraints.gridy = 0;
        leftChannelPanelConstraints.weighty = 0.0;
        leftChannelPanelConstraints.insets.top = 0;
        
        leftChannelPanelLayout.setConstraints(rateLeftFieldLabel, leftChannelPanelConstraints);
        leftChannelPanel.add(rateLeftFieldLabel);
        
        // add rate left field
        
        rateLeftField = new JTextField(6);
        
        rateLeftField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        
        rateLeftField.addActionListener(this);
        rateLeftField.addFocusListener(this);
        rateLeftField.addMouseListener(this);
        
        leftChannelPanelConstraints.gridy = 1;
        leftChannelPanelConstraints.insets.top = 5;
        
        leftChannelPanelLayout.setConstraints(rateLeftField, leftChannelPanelConstraints);
        leftChannelPanel.add(rateLeftField);
        
        // add rate left slider
        
        Hashtable rateLabels = new Hashtable();
        // Rate labels every 5 from 0 to 20 line up with the major ticks set on the rate sliders.
        rateLabels.put(Integer.valueOf(0), new SliderLabel("0"));
        rateLabels.put(Integer.valueOf(5), new SliderLabel("5"));
        rateLabels.put(Integer.valueOf(10), new SliderLabel("10"));
        rateLabels.put(Integer.valueOf(15), new SliderLabel("15"));
        rateLabels.put(Integer.valueOf(20), new SliderLabel("20"));

        // Whole steps over 0..20. The rate fields accept fractions in the same range, which the
        // slider shows truncated.
        rateLeftSlider = new JSlider(JSlider.VERTICAL, 0, 20, 20);
        
        // Major ticks every 5 and minor ticks every 1 put a tick at each whole rate step the
        // slider can take.
        rateLeftSlider.setMajorTickSpacing(5);
        rateLeftSlider.setMinorTickSpacing(1);
        rateLeftSlider.setPaintTicks(true);
        rateLeftSlider.setPaintLabels(true);
        rateLeftSlider.setLabelTable(rateLabels);
        rateLeftSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        rateLeftSlider.addChangeListener(this);
        rateLeftSlider.addFocusListener(this);
        rateLeftSlider.addMouseListener(this);
        
        leftChannelPanelConstraints.gridy = 2;
        leftChannelPanelConstraints.weighty = 1.0;
        
        leftChannelPanelLayout.setConstraints(rateLeftSlider, leftChannelPanelConstraints);
        leftChannelPanel.add(rateLeftSlider);
        
        // Back in leftPanel: the left channel panel takes row 1, column 0. It stretches both ways
        // with weighty 1.0, so it receives the spare height.
        leftPanelConstraints.gridy = 1;
        leftPanelConstraints.weighty = 1.0;
        leftPanelConstraints.insets.top = 5;
        leftPanelConstraints.fill = GridBagConstraints.BOTH;
        
        leftPanelLayout.setConstraints(leftChannelPanel, leftPanelConstraints);
        leftPanel.add(leftChannelPanel);
                
        // add polarity check box
               
        polarityLeftCheckBox = new JCheckBox(effect.getLanguage().get(new ObfuscatedString(new long[]{-7935772749335667036L, -5671764879532830347L}).toString()));
        // Starts unselected. updateData later sets it from getPolarityLeft, and that fires
        // itemStateChanged only if the state actually changes.
        polarityLeftCheckBox.setSelected(false);
        
        polarityLeftCheckBox.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-7567601276469907727L, 1169703001736439689L, -6325047635071670979L, 9132237014687025581L, -8238081338770641720L, -4086136766668800294L, 711077375032904843L, 2863049665867672214L}).toString()));
        // Only an item listener is added; the polarity box has no mouse listener, so it never
        // opens the automation popup.
        polarityLeftCheckBox.addItemListener(this);

        // Row 2, under the channel panel. Weight goes back to 0 and fill to NONE, so the box keeps
        // its natural size.
        leftPanelConstraints.gridy = 2;
        leftPanelConstraints.weighty = 0.0;
        leftPanelConstraints.fill = GridBagConstraints.NONE;

        leftPanelLayout.setConstraints(polarityLeftCheckBox, leftPanelConstraints);
        
        leftPanel.add(polarityLeftCheckBox);
        
        // add header above the right-channel controls
        
        JLabel rightHeaderLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{9193921696905542870L, -3079667743947376373L}).toString()));
        
        // The right side starts in column 1. insets.left 20 separates the two channels, and it
        // stays in force for the right channel panel, the right polarity box and the linked box
        // below.
        leftPanelConstraints.gridx = 1;
        leftPanelConstraints.gridy = 0;
        leftPanelConstraints.insets.top = 0;
        leftPanelConstraints.insets.right = 5;
        leftPanelConstraints.insets.left = 20;
        
        leftPanelLayout.setConstraints(rightHeaderLabel, leftPanelConstraints);
        
        leftPanel.add(rightHeaderLabel);
        
        // right-channel panel
        
        JPanel rightChannelPanel = new JPanel();
        
        // The right channel panel repeats the left layout column for column, using its own
        // constraints object.
        GridBagLayout rightChannelPanelLayout = new GridBagLayout();
        GridBagConstraints rightChannelPanelConstraints = new GridBagConstraints();
        
        rightChannelPanel.setLayout(rightChannelPanelLayout);
        
        // add vox right label
        
        JLabel voxRightFieldLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{-2137180481812688656L, -9057314116072271441L}).toString()));
        
        // Constraints for the right channel are set up from scratch because this is a new
        // GridBagConstraints, not the left one.
        rightChannelPanelConstraints.gridx = 0;
        rightChannelPanelConstraints.gridy = 0;
        rightChannelPanelConstraints.weightx = 1.0;
        rightChannelPanelConstraints.weighty = 0.0;
        rightChannelPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        rightChannelPanelConstraints.fill = GridBagConstraints.BOTH;
        
        rightChannelPanelLayout.setConstraints(voxRightFieldLabel, rightChannelPanelConstraints);
        rightChannelPanel.add(voxRightFieldLabel);
        
        // add vox right field
        
        voxRightField = new JTextField(6);
        
        voxRightField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-1174047110060108387L, -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        
        voxRightField.addActionListener(this);
        voxRightField.addFocusListener(this);
        voxRightField.addMouseListener(this);
        
        rightChannelPanelConstraints.gridy = 1;
        rightChannelPanelConstraints.insets.top = 5;
        
        rightChannelPanelLayout.setConstraints(voxRightField, rightChannelPanelConstraints);
        rightChannelPanel.add(voxRightField);
        
        // add vox right slider
        
        voxRightSlider = new JSlider(JSlider.VERTICAL, 0, 100, 2);
        
        voxRightSlider.setMajorTickSpacing(20);
        voxRightSlider.setMinorTickSpacing(5);
        voxRightSlider.setPaintTicks(true);
        voxRightSlider.setPaintLabels(true);
        // Shares the vox label table built for the left slider, so both vox sliders show the same
        // 0 to 100 labels.
        voxRightSlider.setLabelTable(labels);
        voxRightSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-1174047110060108387L, -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        voxRightSlider.addChangeListener(this);
        voxRightSlider.addFocusListener(this);
        voxRightSlider.addMouseListener(this);
        
        rightChannelPanelConstraints.gridy = 2;
        rightChannelPanelConstraints.weighty = 1.0;
        
        rightChannelPanelLayout.setConstraints(voxRightSlider, rightChannelPanelConstraints);
        rightChannelPanel.add(voxRightSlider);
        
        // add max right label
        
        JLabel maxRightFieldLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{8055662238500640779L, -8494315080338495157L, -239682643734302469L, 867875696531442973L}).toString()));
        
        // Column 1 of the right channel panel: max, with the same insets as the left side.
        rightChannelPanelConstraints.gridx = 1;
        rightChannelPanelConstraints.gridy = 0;
        rightChannelPanelConstraints.weighty = 0.0;
        rightChannelPanelConstraints.insets.left = 5;
        rightChannelPanelConstraints.insets.top = 0;
        
        rightChannelPanelLayout.setConstraints(maxRightFieldLabel, rightChannelPanelConstraints);
        rightChannelPanel.add(maxRightFieldLabel);
        
        // add max right field
        
        maxRightField = new JTextField(6);
        
        maxRightField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        
        maxRightField.addActionListener(this);
        maxRightField.addFocusListener(this);
        maxRightField.addMouseListener(this);
        
        rightChannelPanelConstraints.gridy = 1;
        rightChannelPanelConstraints.insets.top = 5;
        
        rightChannelPanelLayout.setConstraints(maxRightField, rightChannelPanelConstraints);
        rightChannelPanel.add(maxRightField);
        
        // add max right slider
        
        maxRightSlider = new JSlider(JSlider.VERTICAL, 10, 210, 20);
        
        maxRightSlider.setMajorTickSpacing(50);
        maxRightSlider.setMinorTickSpacing(10);
        maxRightSlider.setPaintTicks(true);
        maxRightSlider.setPaintLabels(true);
        // Uses the max label table built for the left slider.
        maxRightSlider.setLabelTable(maxLabels);
        maxRightSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        maxRightSlider.addChangeListener(this);
        maxRightSlider.addFocusListener(this);
        maxRightSlider.addMouseListener(this);
        
        rightChannelPanelConstraints.gridy = 2;
        rightChannelPanelConstraints.weighty = 1.0;
        
        rightChannelPanelLayout.setConstraints(maxRightSlider, rightChannelPanelConstraints);
        rightChannelPanel.add(maxRightSlider);
        
        // add min right label
        
        JLabel minRightFieldLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{6842770950385710192L, 7865326698934823474L, 5897644754478999161L, 8918033563255609763L}).toString()));
        
        // Column 2: min controls for the right channel.
        rightChannelPanelConstraints.gridx = 2;
        rightChannelPanelConstraints.gridy = 0;
        rightChannelPanelConstraints.weighty = 0.0;
        rightChannelPanelConstraints.insets.top = 0;
        
        rightChannelPanelLayout.setConstraints(minRightFieldLabel, rightChannelPanelConstraints);
        rightChannelPanel.add(minRightFieldLabel);
        
        // add min right field
        
        minRightField = new JTextField(6);
        
        minRightField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{8191087540586026680L, -8345085709648717852L, -6711985919110966608L, 917295650403108508L, 4254941625569650532L, 1271075436864564726L, 6935782629706466897L, 201095369158185573L, -935123001199968985L, 9078986042048244618L}).toString()));
        
        minRightField.addActionListener(this);
        minRightField.addFocusListener(this);
        minRightField.addMouseListener(this);
        
        rightChannelPanelConstraints.gridy = 1;
        rightChannelPanelConstraints.insets.top = 5;
        
        rightChannelPanelLayout.setConstraints(minRightField, rightChannelPanelConstraints);
        rightChannelPanel.add(minRightField);
        
        // add min right slider
        
        minRightSlider = new JSlider(JSlider.VERTICAL, 5, 105, 20);
        
        minRightSlider.setMajorTickSpacing(20);
        minRightSlider.setMinorTickSpacing(5);
        minRightSlider.setPaintTicks(true);
        minRightSlider.setPaintLabels(true);
        // Uses the min label table built for the left slider.
        minRightSlider.setLabelTable(minLabels);
        minRightSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        minRightSlider.addChangeListener(this);
        minRightSlider.addFocusListener(this);
        minRightSlider.addMouseListener(this);
        
        rightChannelPanelConstraints.gridy = 2;
        rightChannelPanelConstraints.weighty = 1.0;
        
        rightChannelPanelLayout.setConstraints(minRightSlider, rightChannelPanelConstraints);
        rightChannelPanel.add(minRightSlider);
        
        // add rate right label
        
        JLabel rateRightFieldLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{-3855647329240108144L, 6587617152044264220L, 1930943004892284279L}).toString()));
        
        // Column 3: rate controls for the right channel.
        rightChannelPanelConstraints.gridx = 3;
        rightChannelPanelConstraints.gridy = 0;
        rightChannelPanelConstraints.weighty = 0.0;
        rightChannelPanelConstraints.insets.top = 0;
        
        rightChannelPanelLayout.setConstraints(rateRightFieldLabel, rightChannelPanelConstraints);
        rightChannelPanel.add(rateRightFieldLabel);
        
        // add rate right field
        
        rateRightField = new JTextField(6);
        
        rateRightField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        
        rateRightField.addActionListener(this);
        rateRightField.addFocusListener(this);
        rateRightField.addMouseListener(this);
        
        rightChannelPanelConstraints.gridy = 1;
        rightChannelPanelConstraints.insets.top = 5;
        
        rightChannelPanelLayout.setConstraints(rateRightField, rightChannelPanelConstraints);
        rightChannelPanel.add(rateRightField);
        
        // add rate right slider
        
        rateRightSlider = new JSlider(JSlider.VERTICAL, 0, 20, 20);
        
        rateRightSlider.setMajorTickSpacing(5);
        rateRightSlider.setMinorTickSpacing(1);
        rateRightSlider.setPaintTicks(true);
        rateRightSlider.setPaintLabels(true);
        // Uses the rate label table built for the left slider.
        rateRightSlider.setLabelTable(rateLabels);
        rateRightSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        rateRightSlider.addChangeListener(this);
        rateRightSlider.addFocusListener(this);
        rateRightSlider.addMouseListener(this);
        
        rightChannelPanelConstraints.gridy = 2;
        rightChannelPanelConstraints.weighty = 1.0;
        
        rightChannelPanelLayout.setConstraints(rateRightSlider, rightChannelPanelConstraints);
        rightChannelPanel.add(rateRightSlider);
        
        // The right channel panel goes into row 1, column 1, with the same stretch settings as the
        // left channel panel.
        leftPanelConstraints.gridy = 1;
        leftPanelConstraints.weighty = 1.0;
        leftPanelConstraints.insets.top = 5;
        leftPanelConstraints.fill = GridBagConstraints.BOTH;
        
        leftPanelLayout.setConstraints(rightChannelPanel, leftPanelConstraints);
        leftPanel.add(rightChannelPanel);
        
        // add polarity check box
               
        polarityRightCheckBox = new JCheckBox(effect.getLanguage().get(new ObfuscatedString(new long[]{-7935772749335667036L, -5671764879532830347L}).toString()));
        polarityRightCheckBox.setSelected(false);
        
        polarityRightCheckBox.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-7567601276469907727L, 1169703001736439689L, -6325047635071670979L, 9132237014687025581L, -8238081338770641720L, -4086136766668800294L, 711077375032904843L, 2863049665867672214L}).toString()));
        polarityRightCheckBox.addItemListener(this);

        // Row 2 of column 1, under the right channel panel; fill returns to NONE so the box keeps
        // its natural size.
        leftPanelConstraints.gridy = 2;
        leftPanelConstraints.weighty = 0.0;
        leftPanelConstraints.fill = GridBagConstraints.NONE;

        leftPanelLayout.setConstraints(polarityRightCheckBox, leftPanelConstraints);
        
        leftPanel.add(polarityRightCheckBox);
        
        // add linked check box
        
        inverseCheckBox = new JCheckBox(effect.getLanguage().get(new ObfuscatedString(new long[]{6296524174214530401L, 7524304228355811915L, -8733526090162305847L}).toString()));
        
        // The item listener sends the box's state to setLinked with true, followed by updateData.
        inverseCheckBox.addItemListener(this);
        inverseCheckBox.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{2935553900877679789L, -5863511293464026353L, -2783509119126536201L, -1261655523268357870L, -1688402793799717451L, -4655947935076033809L, -7362980892928287570L, 4562084668527108031L, 8656497489490925264L}).toString()));
        
        // Row 3, column 0, below the left polarity box. It keeps insets.left 20 from the
        // right-column settings, while insets.right is cleared.
        leftPanelConstraints.gridx = 0;
        leftPanelConstraints.gridy = 3;
        leftPanelConstraints.insets.right = 0;

        leftPanelLayout.setConstraints(inverseCheckBox, leftPanelConstraints);
        
        leftPanel.add(inverseCheckBox);
        
        //--gain tab panel
        
        JPanel gainPanel = new JPanel();
        
        // gainPanel columns: 0 and 1 hold the left and right gain, 4 and 5 the dry and wet mix, 6
        // the stereo/mono panel and 7 a sizer. No component is placed in columns 2 or 3.
        GridBagLayout gainPanelLayout = new GridBagLayout();
        GridBagConstraints gainPanelConstraints = new GridBagConstraints();
        
        gainPanel.setLayout(gainPanelLayout);
        
        JLabel gainLeftLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{2245601380301289393L, 7369740175769464714L, 683527307094390202L}).toString()));
       
        gainPanelConstraints.gridx = 0;
        gainPanelConstraints.gridy = 0;
        // weightx 0.0 keeps these columns at their preferred width. The sizer in column 7 has
        // weightx 1.0 and takes all spare width, which keeps the controls packed to the left.
        gainPanelConstraints.weightx = 0.0;
        gainPanelConstraints.weighty = 0.0;
        gainPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        gainPanelConstraints.fill = GridBagConstraints.BOTH;
        gainPanelConstraints.insets.top = 5;
        
        gainPanelLayout.setConstraints(gainLeftLabel, gainPanelConstraints);
        
        gainPanel.add(gainLeftLabel);
        
        // add gain left field
        
        gainLeftField = new JTextField(6);
        
        // The gain field listens for Enter and focus loss like the other fields; its mouse
        // listener is added after the tooltip below.
        gainLeftField.addActionListener(this);
        gainLeftField.addFocusListener(this);
        gainLeftField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
        gainLeftField.addMouseListener(this);
        
        gainPanelConstraints.gridy = 1;
        
        gainPanelLayout.setConstraints(gainLeftField, gainPanelConstraints);
        
        gainPanel.add(gainLeftField);
        
        // add gain left slider
        
        Hashtable gainLabels = new Hashtable();

        // Gain slider positions are tenths of the gain. The label at position -200 reads -20, so
        // the slider moves in steps of 0.1 across -20 to 20.
        gainLabels.put(Integer.valueOf(-200), new SliderLabel("-20"));
        gainLabels.put(Integer.valueOf(-100), new SliderLabel("-10"));
        gainLabels.put(Integer.valueOf(0), new SliderLabel("0"));
        gainLabels.put(Integer.valueOf(100), new SliderLabel("10"));
        gainLabels.put(Integer.valueOf(200), new SliderLabel("20"));

        // Range -200 to 200 stands for gain -20 to 20. stateChanged divides the position by 10.0f,
        // and updateData multiplies the gain by 10.0f and truncates.
        gainLeftSlider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
        
        // Major ticks every 100 fall on the five labels, and minor ticks every 20 mark each 2.0 of
        // gain.
        gainLeftSlider.setMajorTickSpacing(100);
        gainLeftSlider.setMinorTickSpacing(20);
        gainLeftSlider.setPaintTicks(true);
        gainLeftSlider.setPaintLabels(true);
        gainLeftSlider.setLabelTable(gainLabels);
        gainLeftSlider.addChangeListener(this);
        gainLeftSlider.addFocusListener(this);
        gainLeftSlider.addMouseListener(this);
        
        gainLeftSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
       
        gainPanelConstraints.gridy = 2;
        gainPanelConstraints.weighty = 1.0;
       
        gainPanelLayout.setConstraints(gainLeftSlider, gainPanelConstraints);
        
        gainPanel.add(gainLeftSlider);
        
        JLabel gainRightLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{-3711006760695977724L, 6240528492440584706L, 3232865814739332948L}).toString()));
        
        // Column 1 for the right gain. insets.left 5 separates it from the left gain, and
        // insets.top returns to 0 for the label.
        gainPanelConstraints.gridx = 1;
        gainPanelConstraints.gridy = 0;
        gainPanelConstraints.weighty = 0.0;
        gainPanelConstraints.insets.top = 0;
        gainPanelConstraints.insets.left = 5;
        
        gainPanelLayout.setConstraints(gainRightLabel, gainPanelConstraints);
        gainPanel.add(gainRightLabel);
        
        // add gain right field
        
        gainRightField = new JTextField(6);
        
        gainRightField.addActionListener(this);
        gainRightField.addFocusListener(this);
        gainRightField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
        gainRightField.addMouseListener(this);
        
        gainPanelConstraints.gridy = 1;
        gainPanelConstraints.insets.top = 5;
        
        gainPanelLayout.setConstraints(gainRightField, gainPanelConstraints);
        
        gainPanel.add(gainRightField);
        
        // add gain right slider
                
        gainRightSlider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
        
        gainRightSlider.setMajorTickSpacing(100);
        gainRightSlider.setMinorTickSpacing(20);
        gainRightSlider.setPaintTicks(true);
        gainRightSlider.setPaintLabels(true);
        // Shares the gain label table, so both gain sliders read in the same -20 to 20 units.
        gainRightSlider.setLabelTable(gainLabels);
        gainRightSlider.addChangeListener(this);
        gainRightSlider.addFocusListener(this);
        
        gainRightSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
       
        gainRightSlider.addMouseListener(this);
        
        gainPanelConstraints.gridy = 2;
        gainPanelConstraints.weighty = 1.0;
        
        gainPanelLayout.setConstraints(gainRightSlider, gainPanelConstraints);
        
        gainPanel.add(gainRightSlider);
        
        // add dry mix label
        
        JLabel dryMixLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{8097055726000621180L, 1095869553994198831L}).toString()));
        
        // Dry mix starts in column 4 with a left inset of 20, set off from the gain pair.
        gainPanelConstraints.gridx = 4;
        gainPanelConstraints.gridy = 0;
        gainPanelConstraints.weighty = 0.0;
        gainPanelConstraints.insets.top = 0;
        gainPanelConstraints.insets.left = 20;
        
        gainPanelLayout.setConstraints(dryMixLabel, gainPanelConstraints);
        gainPanel.add(dryMixLabel);
        
        // add dry mix field
        
        dryMixField = new JTextField(6);
        
        // The dry mix field and slider share a tooltip text from the language table.
        dryMixField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
        
        dryMixField.addActionListener(this);
        dryMixField.addFocusListener(this);
        dryMixField.addMouseListener(this);
        
        gainPanelConstraints.gridy = 1;
        gainPanelConstraints.insets.top = 5;
        
        gainPanelLayout.setConstraints(dryMixField, gainPanelConstraints);
        
        gainPanel.add(dryMixField);
        
        // add dry mix slider
        
        Hashtable mixLabels = new Hashtable();

        // Mix labels every 20 from 0 to 100, in percent.
        mixLabels.put(Integer.valueOf(0), new SliderLabel("0"));
        mixLabels.put(Integer.valueOf(20), new SliderLabel("20"));
        mixLabels.put(Integer.valueOf(40), new SliderLabel("40"));
        mixLabels.put(Integer.valueOf(60), new SliderLabel("60"));
        mixLabels.put(Integer.valueOf(80), new SliderLabel("80"));
        mixLabels.put(Integer.valueOf(100), new SliderLabel("100"));

        // Slider in percent, 0 to 100. The effect receives the position divided by 100, so
        // position 100 is a fraction of 1.0.
        dryMixSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        
        dryMixSlider.setMajorTickSpacing(20);
        dryMixSlider.setMinorTickSpacing(5);
        dryMixSlider.setPaintTicks(true);
        dryMixSlider.setPaintLabels(true);
        dryMixSlider.setLabelTable(mixLabels);
        dryMixSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
        dryMixSlider.addChangeListener(this);
        dryMixSlider.addFocusListener(this);
        dryMixSlider.addMouseListener(this);
        
        gainPanelConstraints.gridy = 2;
        gainPanelConstraints.weighty = 1.0;
        
        gainPanelLayout.setConstraints(dryMixSlider, gainPanelConstraints);
        
        gainPanel.add(dryMixSlider);
        
        // add wet mix label
        
        JLabel wetMixLabel = new JLabel(effect.getLanguage().get(new ObfuscatedString(new long[]{4232350357398654438L, -1056492197230039016L}).toString()));
        
        // Column 5 for wet mix, back to a left inset of 5 next to dry mix.
        gainPanelConstraints.gridx = 5;
        gainPanelConstraints.gridy = 0;
        gainPanelConstraints.weighty = 0.0;
        gainPanelConstraints.insets.top = 0;
        gainPanelConstraints.insets.left = 5;
        
        gainPanelLayout.setConstraints(wetMixLabel, gainPanelConstraints);
        gainPanel.add(wetMixLabel);
        
        // add wet mix field
        
        wetMixField = new JTextField(6);
        
        wetMixField.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
        
        wetMixField.addActionListener(this);
        wetMixField.addFocusListener(this);
        wetMixField.addMouseListener(this);
        
        gainPanelConstraints.gridy = 1;
        gainPanelConstraints.insets.top = 5;
        
        gainPanelLayout.setConstraints(wetMixField, gainPanelConstraints);
        
        gainPanel.add(wetMixField);
        
        // add wet mix slider
        
        wetMixSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        
        wetMixSlider.setMajorTickSpacing(20);
        wetMixSlider.setMinorTickSpacing(5);
        wetMixSlider.setPaintTicks(true);
        wetMixSlider.setPaintLabels(true);
        // Shares the mix label table with the dry mix slider.
        wetMixSlider.setLabelTable(mixLabels);
        wetMixSlider.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
        wetMixSlider.addChangeListener(this);
        wetMixSlider.addFocusListener(this);
        wetMixSlider.addMouseListener(this);
        
        gainPanelConstraints.gridy = 2;
        gainPanelConstraints.weighty = 1.0;
        
        gainPanelLayout.setConstraints(wetMixSlider, gainPanelConstraints);
        
        gainPanel.add(wetMixSlider);

        // stereo/mono panel
        
        JPanel stereoMonoPanel = new JPanel();
        
        // A nested panel stacks the stereo and mono buttons in column 6 of gainPanel.
        GridBagLayout stereoMonoLayout = new GridBagLayout();
        GridBagConstraints stereoMonoConstraints = new GridBagConstraints();
        
        stereoMonoPanel.setLayout(stereoMonoLayout);
        
        // add stereo radio button
        
        stereoRadioButton = new JRadioButton(effect.getLanguage().get(new ObfuscatedString(new long[]{9132615493683641632L, 4534015340936023728L}).toString()));
        stereoRadioButton.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-4692893572954484893L, 940756848602132952L, 7944683147523954974L, 7237760017281907753L, -9111764412297976601L, -5575024349419094241L}).toString()));
        // Changes go to itemStateChanged. Clicking the selected stereo button deselects it, so
        // setMono gets true, and updateData then selects mono and clears stereo.
        stereoRadioButton.addItemListener(this);
        
        
        stereoMonoConstraints.gridx = 0;
        stereoMonoConstraints.gridy = 0;
        stereoMonoConstraints.weightx = 1.0;
        stereoMonoConstraints.weighty = 0.0;
        // HORIZONTAL fill with weightx 1.0 lets both buttons span the nested panel's width.
        stereoMonoConstraints.fill = GridBagConstraints.HORIZONTAL;
        stereoMonoConstraints.anchor = GridBagConstraints.NORTHWEST;
        
        stereoMonoLayout.setConstraints(stereoRadioButton, stereoMonoConstraints);
        
        stereoMonoPanel.add(stereoRadioButton);
        
        monoRadioButton = new JRadioButton(effect.getLanguage().get(new ObfuscatedString(new long[]{1902296100608067599L, 971424662473412155L}).toString()));
        monoRadioButton.setToolTipText(effect.getLanguage().get(new ObfuscatedString(new long[]{-6180000149800612073L, 8285594314072026987L, 8993853169060215758L, -6052034944970274598L, 867244896943201342L, 8803823028997513838L}).toString()));
        // Mono's item listener sends its own state straight to setMono, the opposite of the stereo
        // branch.
        monoRadioButton.addItemListener(this);
        
        stereoMonoConstraints.gridy = 1;
        stereoMonoConstraints.insets.top = 5;
        
        stereoMonoLayout.setConstraints(monoRadioButton, stereoMonoConstraints);
        
        stereoMonoPanel.add(monoRadioButton);
        
        // add sizer panel
        
        JPanel spacePanel = new JPanel();
        
        // A blank panel with weighty 1.0 in row 2 takes the nested panel's spare height, so both
        // buttons stay at the top.
        stereoMonoConstraints.gridy = 2;
        stereoMonoConstraints.weighty = 1.0;
        
        stereoMonoLayout.setConstraints(spacePanel, stereoMonoConstraints);
        
        stereoMonoPanel.add(spacePanel);
        
        // The stereo/mono panel goes into gainPanel at the current row 2 with weighty 1.0 and the
        // top inset of 5 left over from the wet mix row. That aligns it with the sliders.
        gainPanelConstraints.gridx = 6;
        gainPanelConstraints.insets.left = 20;
        
        gainPanelLayout.setConstraints(stereoMonoPanel, gainPanelConstraints);
        
        gainPanel.add(stereoMonoPanel);
        
        // add invisible sizer
        
        spacePanel = new JPanel();
        // spacePanel is reassigned to a new sizer; the earlier one stays inside stereoMonoPanel.
        // This one fills column 7 of row 2 with weightx 1.0.
        gainPanelConstraints.gridx = 7;
        gainPanelConstraints.weightx = 1.0;
        
        gainPanelLayout.setConstraints(spacePanel, gainPanelConstraints);
        
        gainPanel.add(spacePanel);
        
        // add invisible sizer
        
        spacePanel = new JPanel();
        // Another sizer in row 3 of column 7 with weighty 1.0. Rows 2 and 3 then split gainPanel's
        // spare height.
        gainPanelConstraints.gridy = 3;
        gainPanelConstraints.weighty = 1.0;
        
        gainPanelLayout.setConstraints(spacePanel, gainPanelConstraints);
        
        gainPanel.add(spacePanel);
                
        // setup tabbedPane with tab panes panels
               
        tabbedPane = new JTabbedPane();
        // The tab titles come from the effect's language table; the first tab holds leftPanel and
        // the second gainPanel.
        tabbedPane.add(effect.getLanguage().get(new ObfuscatedString(new long[]{3803332881161848551L, 2312081531832723105L}).toString()), leftPanel);
        tabbedPane.add(effect.getLanguage().get(new ObfuscatedString(new long[]{3346339494927299549L, 2758446487870478685L}).toString()), gainPanel);
        
        // add tabbedPane
        
        thisConstraints.gridx = 0;
        // The tabbed pane fills the whole panel: weights 1.0 in both directions and fill BOTH.
        thisConstraints.gridy = 0;
        thisConstraints.weightx = 1.0;
        thisConstraints.weighty = 1.0;
        thisConstraints.fill = GridBagConstraints.BOTH;
        thisConstraints.anchor = GridBagConstraints.NORTHWEST;
        
        thisLayout.setConstraints(tabbedPane, thisConstraints);
        
        this.add(tabbedPane);
        
        // add popup menu
        
        popupMenu = new JPopupMenu();
        // popupMenu.add with a String creates and returns the JMenuItem. The returned item is kept
        // so actionPerformed can compare the event source against it.
        activateMenuItem = popupMenu.add(effect.getLanguage().get(new ObfuscatedString(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
        activateMenuItem.addActionListener(this);
        deactivateMenuItem = popupMenu.add(effect.getLanguage().get(new ObfuscatedString(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
        deactivateMenuItem.addActionListener(this);
        
        // No automation is selected until the first popup.
        automation = null;
        
        // this.effect is assigned only here. The layout code above used the constructor parameter,
        // and updateData below reads the field, so this assignment has to come before that call.
        this.effect = effect;
        
        // setup input and action maps for the arrow and page keys of the text fields.
        
        final ChorusVoxLeftDecrementAction actionBD = new ChorusVoxLeftDecrementAction(this);
        // Actions are built four per field in the order Down, Up, Page Down and Page Up, going by
        // the bindings below. B is vox left, 1 vox right, 2 max left, 3 max right, 4 min left and
        // 5 min right. 6 is rate left, 7 rate right, 8 gain left, 9 gain right, 10 dry mix and 11
        // wet mix. Each action is given this panel.
        final ChorusVoxLeftIncrementAction actionBU = new ChorusVoxLeftIncrementAction(this);
        final DecrementVoxLeft5Action actionBPD = new DecrementVoxLeft5Action(this);
        final IncrementVoxLeft5Action actionBPU = new IncrementVoxLeft5Action(this);
        
        final ChorusParamDownAction action1D = new ChorusParamDownAction(this);
        final ChorusParamUpAction action1U = new ChorusParamUpAction(this);
        final ChorusParamDownCoarseAction action1PD = new ChorusParamDownCoarseAction(this);
        final ChorusParamUpCoarseAction action1PU = new ChorusParamUpCoarseAction(this);
        
        final ChorusMaxLeftDownAction action2D = new ChorusMaxLeftDownAction(this);
        final ChorusSliderRIncrementByOneAction action2U = new ChorusSliderRIncrementByOneAction(this);
        final ChorusSliderRDecrementByTenAction action2PD = new ChorusSliderRDecrementByTenAction(this);
        final ChorusSliderRIncrementByTenAction action2PU = new ChorusSliderRIncrementByTenAction(this);
        
        final ChorusSliderTDecrementByOneAction action3D = new ChorusSliderTDecrementByOneAction(this);
        final ChorusSliderTIncrementByOneAction action3U = new ChorusSliderTIncrementByOneAction(this);
        final ChorusSliderTDecrementByTenAction action3PD = new ChorusSliderTDecrementByTenAction(this);
        final ChorusSliderTIncrementByTenAction action3PU = new ChorusSliderTIncrementByTenAction(this);
        
        final ChorusSliderVDecrementByOneAction action4D = new ChorusSliderVDecrementByOneAction(this);
        final ChorusSliderVIncrementByOneAction action4U = new ChorusSliderVIncrementByOneAction(this);
        final ChorusSliderVDecrementByFiveAction action4PD = new ChorusSliderVDecrementByFiveAction(this);
        final ChorusSliderVIncrementByFiveAction action4PU = new ChorusSliderVIncrementByFiveAction(this);
        
        final ChorusSliderXDecrementByOneAction action5D = new ChorusSliderXDecrementByOneAction(this);
        final ChorusSliderXIncrementByOneAction action5U = new ChorusSliderXIncrementByOneAction(this);
        final ChorusSliderXDecrementByFiveAction action5PD = new ChorusSliderXDecrementByFiveAction(this);
        final ChorusMinRightIncrementAction action5PU = new ChorusMinRightIncrementAction(this);
        
        final ChorusRateLeftDecrementAction action6D = new ChorusRateLeftDecrementAction(this);
        final IncrementRateLeftAction action6U = new IncrementRateLeftAction(this);
        final DecrementRateLeftAction action6PD = new DecrementRateLeftAction(this);
        final IncrementRateLeftAltAction action6PU = new IncrementRateLeftAltAction(this);
        
        final DecrementRateRightAction action7D = new DecrementRateRightAction(this);
        final IncrementRateRightAction action7U = new IncrementRateRightAction(this);
        final DecrementRateRightAltAction action7PD = new DecrementRateRightAltAction(this);
        final IncrementRateRightAltAction action7PU = new IncrementRateRightAltAction(this);
        
        final DecrementGainLeftAction action8D = new DecrementGainLeftAction(this);
        final IncrementGainLeftAction action8U = new IncrementGainLeftAction(this);
        final DecrementGainLeft20Action action8PD = new DecrementGainLeft20Action(this);
        final IncrementGainLeft20Action action8PU = new IncrementGainLeft20Action(this);
        
        final DecrementGainRightAction action9D = new DecrementGainRightAction(this);
        final IncrementGainRightAction action9U = new IncrementGainRightAction(this);
        final DecrementGainRight20Action action9PD = new DecrementGainRight20Action(this);
        final IncrementGainRight20Action action9PU = new IncrementGainRight20Action(this);
        
        final DecrementDryMixAction action10D = new DecrementDryMixAction(this);
        final IncrementDryMixAction action10U = new IncrementDryMixAction(this);
        final DecrementDryMix5Action action10PD = new DecrementDryMix5Action(this);
        final IncrementDryMix5Action action10PU = new IncrementDryMix5Action(this);
        
        final DecrementWetMixAction action11D = new DecrementWetMixAction(this);
        final IncrementWetMixAction action11U = new IncrementWetMixAction(this);
        final DecrementWetMix5Action action11PD = new DecrementWetMix5Action(this);
        final ChorusMixUpAction action11PU = new ChorusMixUpAction(this);
        
        // setup vox left control with actions
        
        voxLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        // The input map turns a key stroke into a string key, and the action map turns that key
        // into an action. The same four string keys are used on every field, but each field's own
        // action map points them at that field's actions.
        voxLeftField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), actionBD);
        
        // WHEN_FOCUSED bindings act only while this field has keyboard focus; the sliders keep
        // their own key handling.
        voxLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        voxLeftField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), actionBU);
        
        voxLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        voxLeftField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), actionBPD);
        
        voxLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        voxLeftField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), actionBPU);
        
        // setup vox right control with actions
        
        voxRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        // Vox right binds the same four keys to action group 1.
        voxRightField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action1D);
        
        voxRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        voxRightField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action1U);
        
        voxRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        voxRightField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action1PD);
        
        voxRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        voxRightField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action1PU);
        
        // Max left binds Down, Up, Page Down and Page Up to group 2.
        maxLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        maxLeftField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action2D);

        maxLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        maxLeftField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action2U);

        maxLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        maxLeftField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action2PD);

        maxLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        maxLeftField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action2PU);
        
        // Max right binds the four keys to group 3.
        maxRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        maxRightField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action3D);

        maxRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        maxRightField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action3U);

        maxRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        maxRightField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action3PD);

        maxRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        maxRightField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action3PU);
        
        // Min left binds the four keys to group 4.
        minLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        minLeftField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action4D);

        minLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        minLeftField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action4U);

        minLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        minLeftField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action4PD);

        minLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        minLeftField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action4PU);
        
        // Min right binds the four keys to group 5.
        minRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        minRightField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action5D);

        minRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        minRightField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action5U);

        minRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        minRightField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action5PD);

        minRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        minRightField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action5PU);
        
        // Rate left binds the four keys to group 6.
        rateLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        rateLeftField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action6D);

        rateLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        rateLeftField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action6U);

        rateLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        rateLeftField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action6PD);

        rateLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        rateLeftField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action6PU);
        
        // Rate right binds the four keys to group 7.
        rateRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        rateRightField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action7D);

        rateRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        rateRightField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action7U);

        rateRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        rateRightField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action7PD);

        rateRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        rateRightField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action7PU);
        
        // Gain left binds the four keys to group 8.
        gainLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        gainLeftField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action8D);

        gainLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        gainLeftField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action8U);

        gainLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        gainLeftField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action8PD);

        gainLeftField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        gainLeftField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action8PU);
        
        // Gain right binds the four keys to group 9.
        gainRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        gainRightField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action9D);

        gainRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        gainRightField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action9U);

        gainRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        gainRightField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action9PD);

        gainRightField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        gainRightField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action9PU);
        
        // Dry mix binds the four keys to group 10.
        dryMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        dryMixField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action10D);

        dryMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        dryMixField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action10U);

        dryMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        dryMixField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action10PD);

        dryMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        dryMixField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action10PU);
        
        // Wet mix binds the four keys to group 11.
        wetMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        wetMixField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), action11D);

        wetMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        wetMixField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), action11U);

        wetMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        wetMixField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), action11PD);

        wetMixField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        wetMixField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), action11PU);
        
        // use the panel's own focus traversal policy
        setFocusTraversalPolicy(new ChorusPanelFocusPolicy(this));
        
        // Fills every control from the effect. No slider has focus yet, so stateChanged ignores
        // the resulting change events. A check box or radio button whose state changes here fires
        // itemStateChanged, which writes that state back and runs updateData again before this
        // call returns.
        updateData();
        
    }
    
    /** 
     * Sets the effect that this panel will control. 
     * @param newEffect sets the effect
     **/
    
    public void setEffect(EffectInterface newEffect) {
        // A null or non-Chorus argument is ignored and the current effect is kept.
        if(newEffect == null) return;
        if(!(newEffect instanceof Chorus)) return;
        // Only the reference changes. The controls keep the previous effect's values until
        // updateData is called.
        effect = (Chorus) newEffect;
    }
        
    /** 
     * react to action events for the user interface.
     **/
    
    public void actionPerformed(ActionEvent ae) {
        
        // Handles Enter in a field: the text is parsed, range-checked and sent with false. Bad or
        // out-of-range text moves focus to the matching slider and returns without updateData. The
        // field keeps its text, and the focus move fires focusLost for it, which shows the error
        // dialog.
        if(ae.getSource() == voxLeftField) {
            try {
                // Parse, then cast: "55.8" becomes 55, and "-0.4" casts to 0 and so passes the
                // check below.
                float newValue = Float.parseFloat(voxLeftField.getText());
                int valueInteger = (int) newValue;
                // The check runs on the truncated integer, so anything from 0 up to but not
                // including 101 is accepted.
                if((valueInteger < 0) || (valueInteger > 100)) {
                    voxLeftSlider.grabFocus();
                    return;
                } else {
                    // Valid input is sent with false; when the field later loses focus, focusLost
                    // parses the same text again and sends it with true.
                    effect.setVoxLeft(valueInteger, false);
                }
                // Rewrites every control from the effect, so this field now shows whatever
                // getVoxLeft returns.
                updateData();
            } catch(NumberFormatException exception) {
                // Empty or non-numeric text, which Float.parseFloat rejects, takes the same path
                // as an out-of-range value.
                voxLeftSlider.grabFocus();
            }
        } else if(ae.getSource() == maxLeftField) {
            try {
                float tempValue = Float.parseFloat(maxLeftField.getText());
                // Max is kept as a float, so 20.5 goes through unchanged. Only 10 to 210 inclusive
                // passes; 9.9 and 210.1 fail.
                if((tempValue < 10.0f) || (tempValue > 210.0f)) {
                    this.maxLeftSlider.grabFocus();
                    return;
                } else {
                    effect.setMaxLeft(tempValue, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                this.maxLeftSlider.grabFocus();
            }
        } else if(ae.getSource() == this.minLeftField) {
            try {
                float tempValue = Float.parseFloat(this.minLeftField.getText());
                // Min accepts 5 to 105 inclusive, fractions kept.
                if((tempValue < 5.0f) || (tempValue > 105.0f)) {
                    this.minLeftSlider.grabFocus();
                    return;
                } else {
                    effect.setMinLeft(tempValue, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                this.minLeftSlider.grabFocus();
            }
        } else if(ae.getSource() == this.rateLeftField) {
            try {
                float tempValue = Float.parseFloat(this.rateLeftField.getText());
                // Rate accepts 0 to 20 inclusive; a fraction such as 0.5 reaches the effect,
                // though the slider will show 0.
                if((tempValue < 0.0f) || (tempValue > 20.0f)) {
                    this.rateLeftSlider.grabFocus();
                    return;
                } else {
                    effect.setRateLeft(tempValue, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                this.rateLeftSlider.grabFocus();
            }
        } else if(ae.getSource() == this.gainLeftField) {
            try {
                float tempValue = Float.parseFloat(this.gainLeftField.getText());
                // The field takes gain in its own units, -20 to 20, with no scaling. Only the
                // slider path in stateChanged divides by 10.
                if((tempValue < -20.0f) || (tempValue > 20.0f)) {
                    this.gainLeftSlider.grabFocus();
                    return;
                } else {
                    effect.setGainLeft(tempValue, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                this.gainLeftSlider.grabFocus();
            }
        } else if(ae.getSource() == voxRightField) {
            try {
                float newValue = Float.parseFloat(voxRightField.getText());
                int valueInteger = (int) newValue;
                // Right vox is truncated and checked the same way as the left.
                if((valueInteger < 0) || (valueInteger > 100)) {
                    voxRightSlider.grabFocus();
                    return;
                } else {
                    effect.setVoxRight(valueInteger, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                voxRightSlider.grabFocus();
            }
        } else if(ae.getSource() == maxRightField) {
            try {
                float tempValue = Float.parseFloat(this.maxRightField.getText());
                // Same 10 to 210 rule as the left max.
                if((tempValue < 10.0f) || (tempValue > 210.0f)) {
                    this.maxRightSlider.grabFocus();
                    return;
                } else {
                    effect.setMaxRight(tempValue, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                this.maxRightSlider.grabFocus();
            }
        } else if(ae.getSource() == this.minRightField) {
            try {
                float tempValue = Float.parseFloat(this.minRightField.getText());
                // Same 5 to 105 rule as the left min.
                if((tempValue < 5.0f) || (tempValue > 105.0f)) {
                    this.minRightSlider.grabFocus();
                    return;
                } else {
                    effect.setMinRight(tempValue, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                this.minRightSlider.grabFocus();
            }
        } else if(ae.getSource() == this.rateRightField) {
            try {
                float tempValue = Float.parseFloat(this.rateRightField.getText());
                // Same 0 to 20 rule as the left rate.
                if((tempValue < 0.0f) || (tempValue > 20.0f)) {
                    this.rateRightSlider.grabFocus();
                    return;
                } else {
                    effect.setRateRight(tempValue, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                this.rateRightSlider.grabFocus();
            }
        } else if(ae.getSource() == this.gainRightField) {
            try {
                float tempValue = Float.parseFloat(this.gainRightField.getText());
                // Same -20 to 20 rule as the left gain.
                if((tempValue < -20.0f) || (tempValue > 20.0f)) {
                    this.gainRightSlider.grabFocus();
                    return;
                } else {
                    effect.setGainRight(tempValue, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                this.gainRightSlider.grabFocus();
            }
   }  else if(ae.getSource() == this.dryMixField) {
            try {
                float tempValue = Float.parseFloat(this.dryMixField.getText());
                // Percent becomes a fraction before the check. "75" gives 0.75 and is accepted,
                // while "150" gives 1.5 and sends focus to the slider.
                tempValue = tempValue/100;
                if((tempValue < 0.0f) || (tempValue > 1.0f)) {
                    this.dryMixSlider.grabFocus();
                    return;
                } else {
                    effect.setDryMix(tempValue, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                this.dryMixSlider.grabFocus();
            }
        } else if(ae.getSource() == this.wetMixField) {
            try {
                float tempValue = Float.parseFloat(this.wetMixField.getText());
                // Wet mix uses the same percent-to-fraction step: "20" is sent as 0.2.
                tempValue = tempValue/100;
                if((tempValue < 0.0f) || (tempValue > 1.0f)) {
                    this.wetMixSlider.grabFocus();
                    return;
                } else {
                    effect.setWetMix(tempValue, false);
                }
                updateData();
            } catch(NumberFormatException exception) {
                this.wetMixSlider.grabFocus();
            }
        }  else if (ae.getSource() == this.activateMenuItem) {
            // Acts on the automation that showPopupMenu stored just before the menu appeared. Both
            // menu branches pass true as the second argument.
            automation.setIsActive(true, true);
        } else if (ae.getSource() == this.deactivateMenuItem) {
            // Deactivate clears the active state on that same stored automation; no updateData
            // follows either menu branch.
            automation.setIsActive(false, true);
        } 
    }
    
    /** 
     * react to events generated by the sliders.
     **/
    
    public void stateChanged(ChangeEvent ce) {   
          // Change events also come from the setValue calls in updateData. The hasFocus test lets
          // only the slider being used write, so filling the controls does not write back into the
          // effect. An accepted change is sent with false, then updateData runs.
          if(ce.getSource() == this.voxLeftSlider) {
            if(voxLeftSlider.hasFocus()) {
                // Vox takes the slider's integer directly; no conversion is needed.
                effect.setVoxLeft(voxLeftSlider.getValue(), false);
                updateData();
            }
        } else if(ce.getSource() == this.maxLeftSlider) {
            if(maxLeftSlider.hasFocus()) {
                // Slider positions are whole numbers, so moving the slider replaces any fraction
                // the effect held. With max 20.5 and the slider at 20, a move to 21 sends 21.
                effect.setMaxLeft(maxLeftSlider.getValue(), false);
                updateData();
            }
        } else if(ce.getSource() == this.minLeftSlider) {
            if(minLeftSlider.hasFocus()) {
                effect.setMinLeft(minLeftSlider.getValue(), false);
                updateData();
            }
        } else if(ce.getSource() == this.rateLeftSlider) {
            if(rateLeftSlider.hasFocus()) {
                // Rate gets the integer position; finer values can only come from the field.
                effect.setRateLeft(rateLeftSlider.getValue(), false);
                updateData();
            }
        } else if(ce.getSource() == this.gainLeftSlider) {
            if(gainLeftSlider.hasFocus()) {
                // Tenths to gain: position -35 sends -3.5f.
                effect.setGainLeft(gainLeftSlider.getValue()/10.0f, false);
                updateData();
            }
        } else if(ce.getSource() == this.voxRightSlider) {
            if(voxRightSlider.hasFocus()) {
                effect.setVoxRight(voxRightSlider.getValue(), false);
                updateData();
            }
        } else if(ce.getSource() == this.maxRightSlider) {
            if(maxRightSlider.hasFocus()) {
                effect.setMaxRight(maxRightSlider.getValue(), false);
                updateData();
            }
        } else if(ce.getSource() == this.minRightSlider) {
            if(minRightSlider.hasFocus()) {
                effect.setMinRight(minRightSlider.getValue(), false);
                updateData();
            }
        } else if(ce.getSource() == this.rateRightSlider) {
            if(rateRightSlider.hasFocus()) {
                // Right rate, like the left, sends only whole values from the slider.
                effect.setRateRight(rateRightSlider.getValue(), false);
                updateData();
            }
        } else if(ce.getSource() == this.gainRightSlider) {
            if(gainRightSlider.hasFocus()) {
                // Right gain divides by 10.0f just as the left does.
                effect.setGainRight(gainRightSlider.getValue()/10.0f, false);
                updateData();
            }
        } else if(ce.getSource() == this.dryMixSlider) {
            if(dryMixSlider.hasFocus()) { 
                // The cast to float comes before the division. Integer division would turn every
                // position below 100 into 0; with the cast, position 40 sends 0.4f.
                effect.setDryMix(((float) dryMixSlider.getValue())/100, false);
                updateData();
            }
        } else if(ce.getSource() == this.wetMixSlider) {
            if(wetMixSlider.hasFocus()) {
                // Wet mix divides by 100 after the same float cast.
                effect.setWetMix(((float) wetMixSlider.getValue())/100, false);
                updateData();
            }
        } 
        
    }
    
    /** 
     * react to events generated by the check boxes and radio buttons.
     **/

    public void itemStateChanged(ItemEvent ie) {
        // Check boxes and radio buttons send their state with true at once, unlike fields and
        // sliders. updateData afterwards may flip other toggles, which fires this method again for
        // them.
        if(ie.getSource() == this.inverseCheckBox) {
            effect.setLinked(inverseCheckBox.isSelected(), true);
            updateData();
        } else if(ie.getSource() == this.polarityLeftCheckBox) {
            // The polarity state goes straight to the effect; updateData then sets the box from
            // getPolarityLeft.
            effect.setPolarityLeft(polarityLeftCheckBox.isSelected(), true);
            updateData();
        } else if(ie.getSource() == this.polarityRightCheckBox) {
            effect.setPolarityRight(polarityRightCheckBox.isSelected(), true);
            updateData();
        } else if(ie.getSource() == this.stereoRadioButton) {
            // Stereo selected means mono false. Deselecting stereo sets mono true, and updateData
            // then selects the mono button, whose own event repeats setMono(true).
            effect.setMono(!stereoRadioButton.isSelected(), true);
            updateData();
        } else if(ie.getSource() == this.monoRadioButton) {
            // Mono's state goes straight to setMono; updateData then sets stereo to the opposite.
            effect.setMono(monoRadioButton.isSelected(), true);
            updateData();
        }
    }
    
    /** 
     * can be used to react to gaining focus on controls.
     **/
      
    public void focusGained(FocusEvent e) {}
    
    /** 
     * react to losing focus on controls.
     **/
    
    public void focusLost(FocusEvent fe) {
        // Leaving a field is where bad text is reported. A modal error dialog shows the accepted
        // range, focus is requested back for the field, and updateData replaces the text with the
        // effect's current value. Valid text is sent with true.
        if((fe.getSource() == voxLeftField)) {
            try {
                // Truncated to an integer before checking, as in actionPerformed.
                float newValue = Float.parseFloat(voxLeftField.getText());
                int valueInteger = (int) newValue;
                if((valueInteger < 0) || (valueInteger > 100)) {
                    // The message joins two texts from effect.language with the bounds written in
                    // as " 0 " and " 100". Those bounds are separate from the check above, so
                    // changing a range means changing both. These dialogs read the language field
                    // directly, while the constructor goes through getLanguage().
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    // Focus is requested back for the field so the user can correct the value.
                    voxLeftField.grabFocus();
                } else {
                    effect.setVoxLeft(valueInteger, true);
                }
                // Runs for both branches. After a rejected "150" the field shows the previous vox
                // value again; after valid text it shows what getVoxLeft returns.
                updateData();
            } catch(NumberFormatException exception) {
                // Unparseable text, such as an empty field, gets a different message with no
                // bounds and the same recovery.
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                voxLeftField.grabFocus();
                updateData();
            }
        } else if(fe.getSource() == this.maxLeftField) {
            try {
                float tempValue = Float.parseFloat(this.maxLeftField.getText());
                // Example: "250" shows the 10 to 210 dialog, focus returns to the field, and
                // updateData puts the previous max back in it.
                if((tempValue < 10.0f) || (tempValue > 210.0f)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 10 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 210", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    maxLeftField.grabFocus();
                } else {
                    effect.setMaxLeft(tempValue, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                maxLeftField.grabFocus();
                updateData();
            }
        } else if(fe.getSource() == this.minLeftField) {
            try {
                float tempValue = Float.parseFloat(this.minLeftField.getText());
                // Min dialog bounds are 5 and 105, matching this check.
                if((tempValue < 5.0f) || (tempValue > 105.0f)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 5 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 105", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    minLeftField.grabFocus();
                } else {
                    effect.setMinLeft(tempValue, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                minLeftField.grabFocus();
                updateData();
            }
        } else if(fe.getSource() == this.rateLeftField) {
            try {
                float tempValue = Float.parseFloat(this.rateLeftField.getText());
                // Rate dialog bounds are 0 and 20.
                if((tempValue < 0.0f) || (tempValue > 20.0f)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    rateLeftField.grabFocus();
                } else {
                    effect.setRateLeft(tempValue, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.rateLeftField.grabFocus();
                updateData();
            }
        } else if(fe.getSource() == this.gainLeftField) {
            try {
                float tempValue = Float.parseFloat(this.gainLeftField.getText());
                // Gain dialog bounds are -20 and 20, in the field's own units.
                if((tempValue < -20.0f) || (tempValue > 20.0f)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " -20 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    gainLeftField.grabFocus();
                } else {
                    effect.setGainLeft(tempValue, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                gainLeftField.grabFocus();
                updateData();
            }
        } else if((fe.getSource() == voxRightField)) {
            try {
                float newValue = Float.parseFloat(voxRightField.getText());
                int valueInteger = (int) newValue;
                // Right vox uses the same truncation and 0 to 100 bounds as the left.
                if((valueInteger < 0) || (valueInteger > 100)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    voxRightField.grabFocus();
                } else {
                    effect.setVoxRight(valueInteger, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                voxRightField.grabFocus();
                updateData();
            }
        } else if(fe.getSource() == this.maxRightField) {
            try {
                float tempValue = Float.parseFloat(this.maxRightField.getText());
                // Right max: 10 to 210, same recovery as the left.
                if((tempValue < 10.0f) || (tempValue > 210.0f)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 10 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 210", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    maxRightField.grabFocus();
                } else {
                    effect.setMaxRight(tempValue, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                maxRightField.grabFocus();
                updateData();
            }
        } else if(fe.getSource() == this.minRightField) {
            try {
                float tempValue = Float.parseFloat(this.minRightField.getText());
                // Right min: 5 to 105.
                if((tempValue < 5.0f) || (tempValue > 105.0f)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 5 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 105", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    minRightField.grabFocus();
                } else {
                    effect.setMinRight(tempValue, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                minRightField.grabFocus();
                updateData();
            }
        } else if(fe.getSource() == this.rateRightField) {
            try {
                float tempValue = Float.parseFloat(this.rateRightField.getText());
                // Right rate: 0 to 20.
                if((tempValue < 0.0f) || (tempValue > 20.0f)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    rateRightField.grabFocus();
                } else {
                    effect.setRateRight(tempValue, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                rateRightField.grabFocus();
                updateData();
            }
        } else if(fe.getSource() == this.gainRightField) {
            try {
                float tempValue = Float.parseFloat(this.gainRightField.getText());
                // Right gain: -20 to 20.
                if((tempValue < -20.0f) || (tempValue > 20.0f)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " -20 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.gainRightField.grabFocus();
                } else {
                    effect.setGainRight(tempValue, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                this.gainRightField.grabFocus();
                updateData();
            }
        } else if(fe.getSource() == this.dryMixField) {
            try {
                float tempValue = Float.parseFloat(this.dryMixField.getText());
                // The percent is divided by 100 before checking, as in actionPerformed, but the
                // dialog still prints the bounds in percent, 0 and 100.
                tempValue = tempValue/100;
                if((tempValue < 0.0f) || (tempValue > 1.0f)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.dryMixField.grabFocus();
                } else {
                    effect.setDryMix(tempValue, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                // Here updateData runs before grabFocus, the reverse of the other fields. In both
                // orders the field ends up showing the effect's value and focus is requested for
                // it.
                updateData();
                this.dryMixField.grabFocus();
            }
        } else if(fe.getSource() == this.wetMixField) {
            try {
                float tempValue = Float.parseFloat(this.wetMixField.getText());
                // Wet mix follows the dry mix steps: divide by 100, check 0 to 1, report 0 to 100.
                tempValue = tempValue/100;
                if((tempValue < 0.0f) || (tempValue > 1.0f)) {
                    JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + effect.language.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    this.wetMixField.grabFocus();
                } else {
                    effect.setWetMix(tempValue, true);
                }
                updateData();
            } catch(NumberFormatException exception) {
                JOptionPane.showMessageDialog(this, effect.language.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.language.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                // The same updateData-then-grabFocus order as the dry mix catch.
                updateData();
                this.wetMixField.grabFocus();
            }
        } else if(fe.getSource() == this.voxLeftSlider) {
            // A slider leaving focus resends its current position with true, so a drag sent step
            // by step with false ends with one call carrying true. The conversion matches
            // stateChanged: tenths for gain, percent for the two mixes, and whole numbers
            // otherwise. A slider still at the effect's value resends that value, which keeps a
            // typed value between two positions.
            effect.setVoxLeft(voxLeftSlider.getValue(), true);
        } else if(fe.getSource() == this.maxLeftSlider) {
            // Example: with effect max 20.5 and the slider at 20, (int) 20.5 equals 20, so 20.5 is
            // resent rather than 20. After a drag to 23 the test fails and 23 is sent. Slider
            // branches here do not call updateData.
            effect.setMaxLeft(maxLeftSlider.getValue() == (int) effect.getMaxLeft() ? effect.getMaxLeft() : maxLeftSlider.getValue(), true);
        } else if(fe.getSource() == this.minLeftSlider) {
            // Min follows the same rule: an effect value of 7.25 with the slider at 7 resends
            // 7.25.
            effect.setMinLeft(minLeftSlider.getValue() == (int) effect.getMinLeft() ? effect.getMinLeft() : minLeftSlider.getValue(), true);
        } else if(fe.getSource() == this.rateLeftSlider) {
            // Rate example: 0.5 with the slider at 0 resends 0.5, while a slider moved to 3 sends
            // 3.
            effect.setRateLeft(rateLeftSlider.getValue() == (int) effect.getRateLeft() ? effect.getRateLeft() : rateLeftSlider.getValue(), true);
        } else if(fe.getSource() == this.gainLeftSlider) {
            // Gain compares in tenths. An effect value of -3.57 gives (int) -35.7 = -35, so a
            // slider at -35 resends -3.57, while -36 sends -3.6f.
            effect.setGainLeft(gainLeftSlider.getValue() == (int) (effect.getGainLeft()*10.0f) ? effect.getGainLeft() : gainLeftSlider.getValue()/10.0f, true);
        } else if(fe.getSource() == this.voxRightSlider) {
            // Vox is an integer on both sides, so the slider value is sent as is.
            effect.setVoxRight(voxRightSlider.getValue(), true);
        } else if(fe.getSource() == this.maxRightSlider) {
            // Right max uses the same truncated comparison as the left.
            effect.setMaxRight(maxRightSlider.getValue() == (int) effect.getMaxRight() ? effect.getMaxRight() : maxRightSlider.getValue(), true);
        } else if(fe.getSource() == this.minRightSlider) {
            // Right min, same rule.
            effect.setMinRight(minRightSlider.getValue() == (int) effect.getMinRight() ? effect.getMinRight() : minRightSlider.getValue(), true);
        } else if(fe.getSource() == this.rateRightSlider) {
            // Right rate, same rule.
            effect.setRateRight(rateRightSlider.getValue() == (int) effect.getRateRight() ? effect.getRateRight() : rateRightSlider.getValue(), true);
        } else if(fe.getSource() == this.gainRightSlider) {
            // Right gain compares in tenths like the left.
            effect.setGainRight(gainRightSlider.getValue() == (int) (effect.getGainRight()*10.0f) ? effect.getGainRight() : gainRightSlider.getValue()/10.0f, true);
        } else if(fe.getSource() == this.dryMixSlider) {
            // The comparison uses the same expression updateData uses to place this slider. A
            // slider left where updateData put it resends the exact fraction, such as 0.755, and a
            // slider moved to 40 sends 0.4f.
            effect.setDryMix(dryMixSlider.getValue() == (int) Round.round(effect.getDryMix()*100.0f, 0) ? effect.getDryMix() : ((float) dryMixSlider.getValue())/100, true);
        } else if(fe.getSource() == this.wetMixSlider) {
            // Wet mix uses the same comparison against updateData's slider expression.
            effect.setWetMix(wetMixSlider.getValue() == (int) Round.round(effect.getWetMix()*100.0f, 0) ? effect.getWetMix() : ((float) wetMixSlider.getValue())/100, true);
        }
        
    }
    
    /**
     * Empty: the popup opens from mousePressed and mouseReleased instead.
     */
    public void mouseClicked(MouseEvent me) {
    }
    
    /** 
     * shows the automation popup menu for the control that was right-clicked.
     **/
    
    private void showPopupMenu(MouseEvent me) {
        // Both the right button and isPopupTrigger must hold. Platforms report the popup trigger
        // on press or on release, so mousePressed and mouseReleased both call this method, and
        // whichever event carries the trigger opens the menu.
        if(!SwingUtilities.isRightMouseButton(me)) return;
        
        if(!me.isPopupTrigger()) return;
        
        // Either half of a field/slider pair selects the same one of the twelve automations. Any
        // other source returns before the automation field or the menu is changed.
        if((me.getSource() == rateLeftField) || (me.getSource() == rateLeftSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_RATELEFT);
        } else if((me.getSource() == voxLeftField ) || (me.getSource() == voxLeftSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_VOXLEFT);
        } else if((me.getSource() == minLeftField )||(me.getSource() == minLeftSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_MINLEFT);
        } else if((me.getSource() == maxLeftField) || (me.getSource() == maxLeftSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_MAXLEFT);
        } else if((me.getSource() == gainLeftField) || (me.getSource() == gainLeftSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_GAINLEFT);
        } else if((me.getSource() == rateRightField) || (me.getSource() == rateRightSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_RATERIGHT);
        } else if((me.getSource() == voxRightField) || (me.getSource() == voxRightSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_VOXRIGHT);    
        } else if((me.getSource() == minRightField) || (me.getSource() == minRightSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_MINRIGHT);      
        } else if((me.getSource() == maxRightField) || (me.getSource() == maxRightSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_MAXRIGHT);
        } else if((me.getSource() == gainRightField) || (me.getSource() == gainRightSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_GAINRIGHT);
        } else if((me.getSource() == dryMixField) || (me.getSource() == dryMixSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_DRYMIX);   
        } else if((me.getSource() == wetMixField) || (me.getSource() == wetMixSlider)) {
            automation = effect.getAutomation(Chorus.AUTOMATION_WETMIX);
        } else return;
            
        // Visibility is read from the automation each time the menu opens, so an active automation
        // offers only the deactivate item and an inactive one only activate.
        activateMenuItem.setVisible(!automation.getIsActive());
        deactivateMenuItem.setVisible(automation.getIsActive()); 
        
        // Shown at the click point relative to the clicked control. The chosen item is handled in
        // actionPerformed, which acts on the automation stored above.
        popupMenu.show((Component) me.getSource(), me.getX(), me.getY()); 
    }
   
    /** 
     * react to clicking on controls.
     **/
    
    public void mousePressed(MouseEvent me) {
        // The press may carry the popup trigger on some platforms; showPopupMenu checks for it.
        showPopupMenu(me);
    }
    
    /** 
     * react to clicking on controls.
     **/
    
    public void mouseReleased(MouseEvent me) {
        // The release may carry the popup trigger on other platforms; the same check applies.
        showPopupMenu(me);
    }
    
    /**
     * Empty: entering a control needs no handling.
     */
    public void mouseEntered(MouseEvent me) {
    }
    
    /**
     * Empty: leaving a control needs no handling.
     */
    public void mouseExited(MouseEvent me) {
    }
    
    /** 
     * updateData sets the controls so that they reflect the state of
     * the effect be processed.
     **/
    
    public void updateData() {
        // Reads every value back from the effect and writes it to both field and slider.
        // stateChanged drops change events from these setValue calls unless that slider has focus.
        // Toggles that change state fire itemStateChanged, which writes back and calls this method
        // again.
        voxLeftField.setText(Integer.toString(effect.getVoxLeft()));
        // Vox is an int, so slider and field show the same number.
        voxLeftSlider.setValue(effect.getVoxLeft());
        
        // Max, min and rate fields show the effect's value in full (whole values without ".0"), so
        // the next focusLost parses back the same value; the sliders hold the truncated integer.
        maxLeftField.setText(String.valueOf(effect.getMaxLeft()).replaceAll("\\.0$", ""));
        // The (int) cast truncates: a max of 20.9 puts the slider at 20 while the field shows
        // "20.9".
        maxLeftSlider.setValue((int) effect.getMaxLeft());
        
        minLeftField.setText(String.valueOf(effect.getMinLeft()).replaceAll("\\.0$", ""));
        // Min slider truncated the same way: 7.25 shows at 7.
        minLeftSlider.setValue((int) effect.getMinLeft());
        
        rateLeftField.setText(String.valueOf(effect.getRateLeft()).replaceAll("\\.0$", ""));
        // Rate 0.5 puts the slider at 0 while the field keeps "0.5".
        rateLeftSlider.setValue((int) effect.getRateLeft());
        
        voxRightField.setText(Integer.toString(effect.getVoxRight()));
        voxRightSlider.setValue(effect.getVoxRight());
        
        maxRightField.setText(String.valueOf(effect.getMaxRight()).replaceAll("\\.0$", ""));
        maxRightSlider.setValue((int) effect.getMaxRight());
        
        minRightField.setText(String.valueOf(effect.getMinRight()).replaceAll("\\.0$", ""));
        minRightSlider.setValue((int) effect.getMinRight());
        
        rateRightField.setText(String.valueOf(effect.getRateRight()).replaceAll("\\.0$", ""));
        rateRightSlider.setValue((int) effect.getRateRight());
        
        polarityLeftCheckBox.setSelected(effect.getPolarityLeft());
        
        polarityRightCheckBox.setSelected(effect.getPolarityRight());
        
        // The linked box reads the effect's linked field directly rather than through a getter.
        inverseCheckBox.setSelected(effect.linked);
        // Gain slider in tenths, truncated toward zero: 3.57 gives 35, and -3.57 gives -35.
        gainLeftSlider.setValue((int) (effect.getGainLeft()*10.0f));
        
        // String.valueOf shows the gain with its fraction.
        gainLeftField.setText(String.valueOf(effect.getGainLeft()));
        
        // Right gain slider, tenths and truncation as on the left.
        gainRightSlider.setValue((int) (effect.getGainRight()*10.0f));
        
        gainRightField.setText(String.valueOf(effect.getGainRight()));
        
        // The mix is scaled to percent and passed through Round.round with 0. The same value goes
        // to slider and field, and focusLost compares against this same expression.
        dryMixSlider.setValue((int) Round.round(effect.getDryMix()*100.0f, 0));
        dryMixField.setText(Integer.toString((int) Round.round(effect.getDryMix()*100.0f, 0)));
        
        // Wet mix gets the same scaled value on both controls.
        wetMixSlider.setValue((int) Round.round(effect.getWetMix()*100.0f, 0));
        wetMixField.setText(Integer.toString((int) Round.round(effect.getWetMix()*100.0f, 0)));
        
        // The radio buttons are set opposite from one getMono value. A button whose state changes
        // fires itemStateChanged, which sends the same mono state back.
        stereoRadioButton.setSelected(!effect.getMono());
        monoRadioButton.setSelected(effect.getMono());
        
        polarityLeftCheckBox.setSelected(effect.getPolarityLeft());
        polarityRightCheckBox.setSelected(effect.getPolarityRight());
    }
    
    /** 
     * enables or disables the controls based on the given boolean.
     **/
    
    public void enableControls(boolean value) {
        // Turns every field, slider, check box and radio button on or off together. It leaves
        // values alone, does not call updateData, and leaves the tabbed pane and popup menu
        // unchanged.
        voxLeftField.setEnabled(value);
        voxLeftSlider.setEnabled(value);
        
        maxLeftField.setEnabled(value);
        maxLeftSlider.setEnabled(value);
        
        minLeftField.setEnabled(value);
        minLeftSlider.setEnabled(value);
        
        rateLeftField.setEnabled(value);
        rateLeftSlider.setEnabled(value);
        
        voxRightField.setEnabled(value);
        voxRightSlider.setEnabled(value);
        
        maxRightField.setEnabled(value);
        maxRightSlider.setEnabled(value);
        
        minRightField.setEnabled(value);
        minRightSlider.setEnabled(value);
        
        rateRightField.setEnabled(value);
        rateRightSlider.setEnabled(value);
        
        polarityLeftCheckBox.setEnabled(value);
        polarityRightCheckBox.setEnabled(value);
        
        inverseCheckBox.setEnabled(value);
        
        // Gain controls follow the same on/off value as the channel controls.
        gainLeftSlider.setEnabled(value);
        gainLeftField.setEnabled(value);
        
        gainRightSlider.setEnabled(value);
        gainRightField.setEnabled(value);
        
        dryMixSlider.setEnabled(value);
        dryMixField.setEnabled(value);
        
        wetMixSlider.setEnabled(value);
        wetMixField.setEnabled(value);
        
        // The stereo and mono buttons are switched with the rest, so neither can change the effect
        // while disabled.
        stereoRadioButton.setEnabled(value);
        monoRadioButton.setEnabled(value);
        
        polarityLeftCheckBox.setEnabled(value);
        polarityRightCheckBox.setEnabled(value);
    }
}
