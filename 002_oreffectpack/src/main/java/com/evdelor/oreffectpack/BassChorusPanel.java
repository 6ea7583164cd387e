/*
 * Builds the two-tab Swing editor for a BassChorus effect and keeps it in step with the effect in
 * both directions. The first tab holds left and right vox, maximum delay, minimum delay and rate
 * Controls, two polarity checkboxes and the link checkbox. The second tab holds the gains, center
 * offset, dry and wet mix, and the stereo/mono pair. User edits arrive in itemStateChanged or
 * controlChanged and are written into the effect, and updateData then reloads every widget from
 * the effect's fields. Clicking a Control goes through controlClicked to one shared popup menu,
 * whose items switch that parameter's Automation on or off in actionPerformed.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.control.Control;
import com.evdelor.util.control.ControlEvent;
import com.evdelor.util.control.ControlListener;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/** A panel for editing the BassChorus effect */
public class BassChorusPanel extends JPanel
    implements EffectPanelInterface, ControlListener, ActionListener, ItemListener {
  /**
   * Target of every edit and the source read by updateData. Only the constructor and setEffect
   * assign it, and setEffect ignores arguments that are not BassChorus instances.
   */
  private BassChorus effect;

  /**
   * These components are package-private because BassChorusPanelFocusPolicy reads them directly to build the tab
   * order. Renaming or removing one means changing BassChorusPanelFocusPolicy too.
   */
  JTabbedPane tabs;
  Control voxLeft;
  Control rateLeft;
  JCheckBox polarityLeft;
  Control minLeft;
  Control maxLeft;
  Control minRight;
  Control maxRight;
  Control rateRight;
  Control voxRight;
  Control centerOffset;
  JCheckBox effectEnabled;
  Control dryMix;
  Control wetMix;
  JRadioButton monoButton;
  JRadioButton stereoButton;
  Control gainLeft;
  Control gainRight;
  JCheckBox polarityRight;
  private JSlider delaySlider;

  /**
   * Automation of the Control that was clicked most recently. It is null until the first
   * controlClicked, and actionPerformed acts on it.
   */
  private Automation automation;
  /**
   * One menu is shared by all Controls. controlClicked shows exactly one of its two items before
   * displaying it.
   */
  private JPopupMenu popupMenu;
  private JMenuItem enableItem;
  private JMenuItem disableItem;

  /**
   * Widgets are built first, then the effect is stored, then the focus policy is installed, and
   * finally updateData loads the initial values. Headings, labels and tooltips are looked up in
   * the effect's strings table.
   */
  public BassChorusPanel(BassChorus effect, AudioFormat format) {
    GridBagLayout layout;
    GridBagConstraints constraints;
    JPanel tab1;
    GridBagLayout tab1Layout;
    GridBagConstraints tab1Constraints;
    JLabel label;

    // Setup for this Panel
    layout = new GridBagLayout();
    constraints = new GridBagConstraints();
    setLayout(layout);

    /* Set up tab 1 panel **************************************************************************/

    // Create Panel
    tab1 = new JPanel();
    tab1Layout = new GridBagLayout();
    tab1Constraints = new GridBagConstraints();
    tab1.setLayout(tab1Layout);

    // Left Heading
    label = new JLabel(effect.strings.get(new ObfuscatedString(new long[] {315055700782355304L, 2436086250667884500L}).toString()));
    // tab1Constraints is reused for every component on the first tab. GridBagLayout.setConstraints
    // stores a copy, so any field set here stays in force for later components until it is
    // overwritten.
    tab1Constraints.gridx = 0;
    tab1Constraints.gridy = 0;
    tab1Constraints.weightx = 1.0;
    tab1Constraints.weighty = 0.0;
    tab1Constraints.insets.top = 5;
    tab1Constraints.insets.left = 5;
    tab1Constraints.anchor = GridBagConstraints.NORTHWEST;
    tab1Constraints.fill = GridBagConstraints.NONE;
    tab1Layout.setConstraints(label, tab1Constraints);
    tab1.add(label);

    // Left Sliders Panel
    JPanel tab1LeftPanel = new JPanel();
    GridBagLayout tab1LeftLayout = new GridBagLayout();
    GridBagConstraints tab1LeftConstraints = new GridBagConstraints();
    tab1LeftPanel.setLayout(tab1LeftLayout);

    // Vox - Left
    voxLeft = new Control();
    voxLeft.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {-2137180481812688656L, -9057314116072271441L}).toString()));
    voxLeft.setMinimum(0f);
    voxLeft.setMaximum(100f);
    voxLeft.setMajorTicks(20);
    voxLeft.setPage(5);
    voxLeft.setScale(1f);
    voxLeft.setDecimals(0);
    voxLeft.setOrientation(SwingConstants.VERTICAL);
    voxLeft.setExponential(false);
    voxLeft.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-1174047110060108387L, -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
    voxLeft.setLanguage(effect.strings);
    voxLeft.create();
    voxLeft.addControlListener(this);
    // Fill BOTH with weights of 1 lets all four slider columns share spare width and height
    // equally. The later Controls inherit these settings.
    tab1LeftConstraints.gridx = 0;
    tab1LeftConstraints.gridy = 0;
    tab1LeftConstraints.weightx = 1.0;
    tab1LeftConstraints.weighty = 1.0;
    tab1LeftConstraints.fill = GridBagConstraints.BOTH;
    tab1LeftConstraints.anchor = GridBagConstraints.NORTHWEST;
    tab1LeftLayout.setConstraints(voxLeft, tab1LeftConstraints);
    tab1LeftPanel.add(voxLeft);

    // Maximum Delay - Left
    maxLeft = new Control();
    maxLeft.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {8055662238500640779L, -8494315080338495157L, -239682643734302469L, 867875696531442973L}).toString()));
    maxLeft.setMinimum(10f);
    maxLeft.setMaximum(210f);
    maxLeft.setMajorTicks(Math.round(40f));
    maxLeft.setPage(10);
    maxLeft.setScale(1f);
    maxLeft.setDecimals(0);
    maxLeft.setOrientation(SwingConstants.VERTICAL);
    maxLeft.setExponential(false);
    maxLeft.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
    maxLeft.setLanguage(effect.strings);
    maxLeft.create();
    maxLeft.addControlListener(this);
    // Only the column and the left gap change here. Row, weights, fill and anchor carry over from
    // the vox Control's settings.
    tab1LeftConstraints.gridx = 1;
    tab1LeftConstraints.insets.left = 5;
    tab1LeftLayout.setConstraints(maxLeft, tab1LeftConstraints);
    tab1LeftPanel.add(maxLeft);

    // Minimum Delay - Left
    minLeft = new Control();
    minLeft.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {6842770950385710192L, 7865326698934823474L, 5897644754478999161L, 8918033563255609763L}).toString()));
    minLeft.setMinimum(5f);
    minLeft.setMaximum(105f);
    minLeft.setMajorTicks(Math.round(20f));
    minLeft.setPage(5);
    minLeft.setScale(1f);
    minLeft.setDecimals(0);
    minLeft.setOrientation(SwingConstants.VERTICAL);
    minLeft.setExponential(false);
    minLeft.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {8191087540586026680L, -8345085709648717852L, -6711985919110966608L, 917295650403108508L, 4254941625569650532L, 1271075436864564726L, 6935782629706466897L, 201095369158185573L, -935123001199968985L, 9078986042048244618L}).toString()));
    minLeft.setLanguage(effect.strings);
    minLeft.create();
    minLeft.addControlListener(this);
    // Column 2 places the minimum delay after the maximum delay, which matches the order used by
    // the focus policy.
    tab1LeftConstraints.gridx = 2;
    tab1LeftConstraints.insets.left = 5;
    tab1LeftLayout.setConstraints(minLeft, tab1LeftConstraints);
    tab1LeftPanel.add(minLeft);

    // Rate - Left
    rateLeft = new Control();
    rateLeft.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {-3855647329240108144L, 6587617152044264220L, 1930943004892284279L}).toString()));
    // Range 0 to 20 with a page step of 1, shown with two decimals so a fractional rate is kept.
    rateLeft.setMinimum(0f);
    rateLeft.setMaximum(20f);
    rateLeft.setMajorTicks(Math.round(4f));
    rateLeft.setPage(1);
    rateLeft.setScale(1f);
    rateLeft.setDecimals(2);
    rateLeft.setOrientation(SwingConstants.VERTICAL);
    rateLeft.setExponential(false);
    rateLeft.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
    rateLeft.setLanguage(effect.strings);
    rateLeft.create();
    rateLeft.addControlListener(this);
    tab1LeftConstraints.gridx = 3;
    tab1LeftConstraints.insets.left = 5;
    tab1LeftLayout.setConstraints(rateLeft, tab1LeftConstraints);
    tab1LeftPanel.add(rateLeft);

    // Row 1 is the only row on this tab with weighty 1, so the slider panel takes all extra
    // height. Column 0 and the top inset of 5 are still in force.
    tab1Constraints.gridy = 1;
    tab1Constraints.weighty = 1.0;
    tab1Constraints.insets.top = 5;
    tab1Layout.setConstraints(tab1LeftPanel, tab1Constraints);
    tab1.add(tab1LeftPanel);

    // The box starts unchecked, but updateData at the end of the constructor overwrites that with
    // the effect's polarityLeft value.
    polarityLeft = new JCheckBox(effect.strings.get(new ObfuscatedString(new long[] {-7935772749335667036L, -5671764879532830347L}).toString()));
    polarityLeft.setSelected(false);
    polarityLeft.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-7567601276469907727L, 1169703001736439689L, -6325047635071670979L, 9132237014687025581L, -8238081338770641720L, -4086136766668800294L, 711077375032904843L, 2863049665867672214L}).toString()));
    polarityLeft.addItemListener(this);
    // weighty goes back to 0 so the checkbox row keeps its preferred height and does not compete
    // with the sliders.
    tab1Constraints.gridy = 2;
    tab1Constraints.weighty = 0.0;
    tab1Layout.setConstraints(polarityLeft, tab1Constraints);
    tab1.add(polarityLeft);

    // Right Heading
    label = new JLabel(effect.strings.get(new ObfuscatedString(new long[] {9193921696905542870L, -3079667743947376373L}).toString()));
    // Column 1 holds the right channel. The left inset of 20 separates it from the left column and
    // carries over to the right slider panel and the right polarity box. The top inset is cleared
    // for this heading only.
    tab1Constraints.gridx = 1;
    tab1Constraints.gridy = 0;
    tab1Constraints.insets.top = 0;
    tab1Constraints.insets.right = 5;
    tab1Constraints.insets.left = 20;
    tab1Layout.setConstraints(label, tab1Constraints);
    tab1.add(label);

    // Right Sliders Panel
    JPanel tab1RightPanel = new JPanel();
    GridBagLayout tab1RightLayout = new GridBagLayout();
    GridBagConstraints tab1RightConstraints = new GridBagConstraints();
    tab1RightPanel.setLayout(tab1RightLayout);

    // Vox - Right
    voxRight = new Control();
    voxRight.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {-2137180481812688656L, -9057314116072271441L}).toString()));
    voxRight.setMinimum(0f);
    voxRight.setMaximum(100f);
    voxRight.setMajorTicks(20);
    voxRight.setPage(5);
    voxRight.setScale(1f);
    voxRight.setDecimals(0);
    voxRight.setOrientation(SwingConstants.VERTICAL);
    voxRight.setExponential(false);
    voxRight.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-1174047110060108387L, -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
    voxRight.setLanguage(effect.strings);
    voxRight.create();
    voxRight.addControlListener(this);
    tab1RightConstraints.gridx = 0;
    tab1RightConstraints.gridy = 0;
    tab1RightConstraints.weightx = 1.0;
    tab1RightConstraints.weighty = 1.0;
    tab1RightConstraints.fill = GridBagConstraints.BOTH;
    tab1RightConstraints.anchor = GridBagConstraints.NORTHWEST;
    tab1RightLayout.setConstraints(voxRight, tab1RightConstraints);
    tab1RightPanel.add(voxRight);

    // Maximum Delay - Right
    maxRight = new Control();
    maxRight.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {8055662238500640779L, -8494315080338495157L, -239682643734302469L, 867875696531442973L}).toString()));
    maxRight.setMinimum(10f);
    maxRight.setMaximum(210f);
    maxRight.setMajorTicks(Math.round(40f));
    maxRight.setPage(10);
    maxRight.setScale(1f);
    maxRight.setDecimals(0);
    maxRight.setOrientation(SwingConstants.VERTICAL);
    maxRight.setExponential(false);
    maxRight.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
    maxRight.setLanguage(effect.strings);
    maxRight.create();
    maxRight.addControlListener(this);
    tab1RightConstraints.gridx = 1;
    tab1RightConstraints.insets.left = 5;
    tab1RightLayout.setConstraints(maxRight, tab1RightConstraints);
    tab1RightPanel.add(maxRight);

    // Minimum Delay - Right
    minRight = new Control();
    minRight.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {6842770950385710192L, 7865326698934823474L, 5897644754478999161L, 8918033563255609763L}).toString()));
    minRight.setMinimum(5f);
    minRight.setMaximum(105f);
    minRight.setMajorTicks(Math.round(20f));
    minRight.setPage(5);
    minRight.setScale(1f);
    minRight.setDecimals(0);
    minRight.setOrientation(SwingConstants.VERTICAL);
    minRight.setExponential(false);
    minRight.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {8191087540586026680L, -8345085709648717852L, -6711985919110966608L, 917295650403108508L, 4254941625569650532L, 1271075436864564726L, 6935782629706466897L, 201095369158185573L, -935123001199968985L, 9078986042048244618L}).toString()));
    minRight.setLanguage(effect.strings);
    minRight.create();
    minRight.addControlListener(this);
    tab1RightConstraints.gridx = 2;
    tab1RightConstraints.insets.left = 5;
    tab1RightLayout.setConstraints(minRight, tab1RightConstraints);
    tab1RightPanel.add(minRight);

    // Rate - Right
    rateRight = new Control();
    rateRight.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {-3855647329240108144L, 6587617152044264220L, 1930943004892284279L}).toString()));
    rateRight.setMinimum(0f);
    rateRight.setMaximum(20f);
    rateRight.setMajorTicks(Math.round(4f));
    rateRight.setPage(1);
    rateRight.setScale(1f);
    rateRight.setDecimals(2);
    rateRight.setOrientation(SwingConstants.VERTICAL);
    rateRight.setExponential(false);
    rateRight.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
    rateRight.setLanguage(effect.strings);
    rateRight.create();
    rateRight.addControlListener(this);
    tab1RightConstraints.gridx = 3;
    tab1RightConstraints.insets.left = 5;
    tab1RightLayout.setConstraints(rateRight, tab1RightConstraints);
    tab1RightPanel.add(rateRight);

    // gridx is still 1 from the right heading. The top inset goes back to 5 so both slider panels
    // line up.
    tab1Constraints.gridy = 1;
    tab1Constraints.weighty = 1.0;
    tab1Constraints.insets.top = 5;
    tab1Layout.setConstraints(tab1RightPanel, tab1Constraints);
    tab1.add(tab1RightPanel);

    // Its state is overwritten by updateData from the effect's polarityRight field.
    polarityRight = new JCheckBox(effect.strings.get(new ObfuscatedString(new long[] {-7935772749335667036L, -5671764879532830347L}).toString()));
    polarityRight.setSelected(false);
    polarityRight.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-7567601276469907727L, 1169703001736439689L, -6325047635071670979L, 9132237014687025581L, -8238081338770641720L, -4086136766668800294L, 711077375032904843L, 2863049665867672214L}).toString()));
    polarityRight.addItemListener(this);
    tab1Constraints.gridy = 2;
    tab1Constraints.weighty = 0.0;
    tab1Layout.setConstraints(polarityRight, tab1Constraints);
    tab1.add(polarityRight);

    // Linked channels
    effectEnabled = new JCheckBox(effect.strings.get(new ObfuscatedString(new long[] {6296524174214530401L, 7524304228355811915L, -8733526090162305847L}).toString()));
    effectEnabled.addItemListener(this);
    effectEnabled.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {2935553900877679789L, -5863511293464026353L, -2783509119126536201L, -1261655523268357870L, -1688402793799717451L, -4655947935076033809L, -7362980892928287570L, 4562084668527108031L, 8656497489490925264L}).toString()));
    // Row 3, column 0. The right inset is cleared, but the left inset of 20 and the top inset of 5
    // carry over from the right-column components.
    tab1Constraints.gridx = 0;
    tab1Constraints.gridy = 3;
    tab1Constraints.insets.right = 0;
    tab1Layout.setConstraints(effectEnabled, tab1Constraints);
    tab1.add(effectEnabled);

    /* End of Setup for Tab 1 */

    /* Setup for Tab 2 */
    JPanel tab2 = new JPanel();
    GridBagLayout tab2Layout = new GridBagLayout();
    GridBagConstraints tab2Constraints = new GridBagConstraints();
    tab2.setLayout(tab2Layout);

    // Left Gain
    gainLeft = new Control();
    gainLeft.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {2245601380301289393L, 7369740175769464714L, 683527307094390202L}).toString()));
    gainLeft.setMinimum(-20f);
    gainLeft.setMaximum(20f);
    gainLeft.setMajorTicks(Math.round(80f));
    gainLeft.setPage(20);
    gainLeft.setScale(1f);
    gainLeft.setSliderScale(10f);
    gainLeft.setDecimals(1);
    gainLeft.setOrientation(SwingConstants.VERTICAL);
    gainLeft.setExponential(false);
    gainLeft.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
    gainLeft.setLanguage(effect.strings);
    gainLeft.create();
    gainLeft.addControlListener(this);
    // weightx and weighty are 0, so the gain, offset and mix Controls keep their preferred size.
    // The filler in column 7 takes the spare width.
    tab2Constraints.gridx = 0;
    tab2Constraints.gridy = 0;
    tab2Constraints.weightx = 0.0;
    tab2Constraints.weighty = 0.0;
    tab2Constraints.anchor = GridBagConstraints.NORTHWEST;
    tab2Constraints.fill = GridBagConstraints.BOTH;
    tab2Constraints.insets.top = 5;
    tab2Layout.setConstraints(gainLeft, tab2Constraints);
    tab2.add(gainLeft);

    // Right Gain
    gainRight = new Control();
    gainRight.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {2245601380301289393L, 7369740175769464714L, 683527307094390202L}).toString()));
    gainRight.setMinimum(-20f);
    gainRight.setMaximum(20f);
    gainRight.setMajorTicks(Math.round(80f));
    gainRight.setPage(20);
    gainRight.setScale(1f);
    gainRight.setSliderScale(10f);
    gainRight.setDecimals(1);
    gainRight.setOrientation(SwingConstants.VERTICAL);
    gainRight.setExponential(false);
    gainRight.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
    gainRight.setLanguage(effect.strings);
    gainRight.create();
    gainRight.addControlListener(this);
    // Only the column and the left gap change. Row, weights, fill and top inset carry over from
    // the left gain.
    tab2Constraints.gridx = 1;
    tab2Constraints.insets.left = 5;
    tab2Layout.setConstraints(gainRight, tab2Constraints);
    tab2.add(gainRight);

    // Center Offset
    centerOffset = new Control();
    centerOffset.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {2244104021676754882L, -2367287507506274611L, -9055671870557834347L}).toString()));
    centerOffset.setMinimum(0f);
    centerOffset.setMaximum(2000f);
    centerOffset.setMajorTicks(Math.round(400f));
    centerOffset.setPage(100);
    centerOffset.setScale(1f);
    centerOffset.setDecimals(1);
    centerOffset.setOrientation(SwingConstants.VERTICAL);
    centerOffset.setExponential(false);
    centerOffset.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-5693843775466255304L, -1605086753606956962L, -3691020907006790888L, 393446112079007825L, 8879153262569101094L, 488340774430622581L, 7374348719384999304L, 3108315832393257338L, -8517276830693333326L}).toString()));
    centerOffset.setLanguage(effect.strings);
    centerOffset.create();
    centerOffset.addControlListener(this);
    // A wider left gap of 20 visually separates the offset from the gain pair.
    tab2Constraints.gridx = 2;
    tab2Constraints.insets.left = 20;
    tab2Layout.setConstraints(centerOffset, tab2Constraints);
    tab2.add(centerOffset);

    // Period
    Hashtable<Integer, SliderLabel> labeltable = new Hashtable<>();
    labeltable.put(Integer.valueOf(50), new SliderLabel("  " +
        effect.strings.get(new ObfuscatedString(new long[] {-2449841227002500971L, 2034366886833190346L}).toString()) + "  "));
    labeltable.put(Integer.valueOf(800), new SliderLabel("  " +
        effect.strings.get(new ObfuscatedString(new long[] {-2174732175124378374L, 122449382638281079L}).toString()) + "  "));

    // Vertical slider from 50 to 800 starting at 425, the midpoint: (50 + 800) / 2 = 425.
    // updateData immediately replaces that starting value.
    delaySlider = new JSlider(JSlider.VERTICAL, 50, 800, 425);
    // Major ticks fall every 50 and minor ticks every 25 across the range from 50 to 800.
    delaySlider.setMajorTickSpacing(50);
    delaySlider.setMinorTickSpacing(25);
    delaySlider.setPaintTicks(true);
    delaySlider.setPaintLabels(true);
    delaySlider.setLabelTable(labeltable);
    delaySlider.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-8137726564088673720L, 4143346072877988779L, 4935006391202885330L, 1791350376879245912L, -6707242971905847891L, 8460968335091209820L}).toString()));

    // Dry Mix
    dryMix = new Control();
    dryMix.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {8097055726000621180L, 1095869553994198831L}).toString()));
    dryMix.setMinimum(0f);
    dryMix.setMaximum(1f);
    dryMix.setMajorTicks(Math.round(20f));
    dryMix.setPage(5);
    dryMix.setScale(100f);
    dryMix.setDecimals(0);
    dryMix.setOrientation(SwingConstants.VERTICAL);
    dryMix.setExponential(false);
    dryMix.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
    dryMix.setLanguage(effect.strings);
    dryMix.create();
    dryMix.addControlListener(this);
    // The left gap of 20 separates the mix pair from the center offset. The wet mix that follows
    // returns to a gap of 5.
    tab2Constraints.gridx = 3;
    tab2Constraints.insets.left = 20;
    tab2Layout.setConstraints(dryMix, tab2Constraints);
    tab2.add(dryMix);

    // Wet Mix
    wetMix = new Control();
    wetMix.setLabelText(effect.strings.get(new ObfuscatedString(new long[] {1919197497538879841L, 9010828545657337323L}).toString()));
    wetMix.setMinimum(0f);
    wetMix.setMaximum(1f);
    wetMix.setMajorTicks(Math.round(20f));
    wetMix.setPage(5);
    wetMix.setScale(100f);
    wetMix.setDecimals(0);
    wetMix.setOrientation(SwingConstants.VERTICAL);
    wetMix.setExponential(false);
    wetMix.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {746051878967222606L, -8152596984782006261L, 2212146951101241534L}).toString()));
    wetMix.setLanguage(effect.strings);
    wetMix.create();
    wetMix.addControlListener(this);
    tab2Constraints.gridx = 4;
    tab2Constraints.insets.left = 5;
    tab2Layout.setConstraints(wetMix, tab2Constraints);
    tab2.add(wetMix);

    // Mono / Stereo
    JPanel panel = new JPanel();
    GridBagLayout panelLayout = new GridBagLayout();
    GridBagConstraints panelConstraints = new GridBagConstraints();
    panel.setLayout(panelLayout);

    // The two radio buttons are not placed in a ButtonGroup. Only one stays selected because
    // updateData sets stereo to !mono and mono to mono after every change.
    stereoButton = new JRadioButton(effect.strings.get(new ObfuscatedString(new long[] {9132615493683641632L, 4534015340936023728L}).toString()));
    stereoButton.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-4692893572954484893L, 940756848602132952L, 7944683147523954974L, 7237760017281907753L, -9111764412297976601L, -5575024349419094241L}).toString()));
    stereoButton.addItemListener(this);
    panelConstraints.gridx = 0;
    panelConstraints.gridy = 0;
    panelConstraints.weightx = 1.0;
    panelConstraints.weighty = 0.0;
    panelConstraints.fill = GridBagConstraints.HORIZONTAL;
    panelConstraints.anchor = GridBagConstraints.NORTHWEST;
    panelLayout.setConstraints(stereoButton, panelConstraints);
    panel.add(stereoButton);

    monoButton = new JRadioButton(effect.strings.get(new ObfuscatedString(new long[] {1902296100608067599L, 971424662473412155L}).toString()));
    monoButton.setToolTipText( effect.strings.get(new ObfuscatedString(new long[] {-6180000149800612073L, 8285594314072026987L, 8993853169060215758L, -6052034944970274598L, 867244896943201342L, 8803823028997513838L}).toString()));
    monoButton.addItemListener(this);
    panelConstraints.gridy = 1;
    panelConstraints.insets.top = 5;
    panelLayout.setConstraints(monoButton, panelConstraints);
    panel.add(monoButton);

    // The filler has weighty 1, so it takes the spare height and keeps both buttons at the top.
    JPanel filler = new JPanel();
    panelConstraints.gridy = 2;
    panelConstraints.weighty = 1.0;
    panelLayout.setConstraints(filler, panelConstraints);
    panel.add(filler);

    // The panel goes in column 6 with a left gap of 20. Its settings carry over from wetMix except
    // for the column and inset.
    tab2Constraints.gridx = 6;
    tab2Constraints.insets.left = 20;
    tab2Layout.setConstraints(panel, tab2Constraints);
    tab2.add(panel);

    // Filler
    panel = new JPanel();
    // Column 7 filler with weightx 1 takes all spare width, which keeps the Controls packed on the
    // left.
    tab2Constraints.gridx = 7;
    tab2Constraints.weightx = 1.0;
    tab2Layout.setConstraints(panel, tab2Constraints);
    tab2.add(panel);

    // Filler
    panel = new JPanel();
    // Still in column 7, with weightx 1 carried over. Row 3 with weighty 1 takes all spare height,
    // which keeps the row of Controls at the top.
    tab2Constraints.gridy = 3;
    tab2Constraints.weighty = 1.0;
    tab2Layout.setConstraints(panel, tab2Constraints);
    tab2.add(panel);

    /* End of Setup for Tab 2 */

    /* Add the tabs */
    tabs = new JTabbedPane();
    tabs.add(effect.strings.get(new ObfuscatedString(new long[] {3803332881161848551L, 2312081531832723105L}).toString()), tab1);
    tabs.add(effect.strings.get(new ObfuscatedString(new long[] {3346339494927299549L, 2758446487870478685L}).toString()), tab2);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    layout.setConstraints(tabs, constraints);
    add(tabs);

    // Automation
    popupMenu = new JPopupMenu();
    enableItem = popupMenu.add(effect.strings.get(new ObfuscatedString(new long[] {1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
    enableItem.addActionListener(this);
    disableItem = popupMenu.add( effect.strings.get(new ObfuscatedString(new long[] {-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
    disableItem.addActionListener(this);
    // Until a Control is clicked there is no automation, and neither menu item can be reached
    // because the menu is shown only from controlClicked.
    automation = null;

    // Must come before updateData, which reads every value through this.effect.
    this.effect = effect;

    // Installed after every widget exists, because the policy reads the package-private fields of
    // this panel directly.
    setFocusTraversalPolicy(new BassChorusPanelFocusPolicy(this));
    updateData();
  }

  /**
   * Null arguments and arguments that are not BassChorus instances are ignored, and the current
   * effect is kept. The widgets are not refreshed here, so they keep showing the old values until
   * updateData runs.
   */
  public void setEffect(EffectInterface effect) {
    if (effect == null) {
      return;
    }
    if (!(effect instanceof BassChorus)) {
      return;
    }
    this.effect = (BassChorus)effect;
  }

  /**
   * Relies on controlClicked having set automation before the popup appeared. The second argument,
   * true, is passed on every toggle.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == enableItem) {
      automation.setIsActive(true, true);
    }
    else if (e.getSource() == disableItem) {
      automation.setIsActive(false, true);
    }
  }

  /**
   * Each branch copies the widget's new state into the effect, with true as the second argument,
   * and then reloads every widget from the effect.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == effectEnabled) {
      // The link checkbox writes the effect's linked flag, and updateData reads the same field
      // back into the box.
      effect.setLinked(effectEnabled.isSelected(), true);
      updateData();
    }
    else if (e.getSource() == polarityLeft) {
      effect.setPolarityLeft(polarityLeft.isSelected(), true);
      updateData();
    }
    else if (e.getSource() == polarityRight) {
      effect.setPolarityRight(polarityRight.isSelected(), true);
      updateData();
    }
    else if (e.getSource() == stereoButton) {
      // For example, selecting stereo calls setMono(false). updateData then sets monoButton to
      // false and stereoButton to true, so the pair stays exclusive.
      effect.setMono(!stereoButton.isSelected(), true);
      updateData();
    }
    else if (e.getSource() == monoButton) {
      // Clicking mono sets mono to true, and updateData then clears the stereo button.
      effect.setMono(monoButton.isSelected(), true);
      updateData();
    }
  }

  /**
   * Routes each event by the identity of its source Control. The value and the event's final flag
   * are passed to the matching effect setter, and updateData then reloads all widgets. Events from
   * other sources are ignored.
   */
  public void controlChanged(ControlEvent e) {
    if (e.getSource() == rateLeft) {
      effect.setRateLeft(e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == voxLeft) {
      // The cast truncates the value: a reading of 37.8 stores a vox of 37.
      effect.setVoxLeft((int)e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == minLeft) {
      effect.setMinLeft(e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == maxLeft) {
      effect.setMaxLeft(e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == gainLeft) {
      effect.setGainLeft(e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == rateRight) {
      effect.setRateRight(e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == voxRight) {
      effect.setVoxRight((int)e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == minRight) {
      effect.setMinRight(e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == maxRight) {
      effect.setMaxRight(e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == gainRight) {
      effect.setGainRight(e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == centerOffset) {
      // Reverses the minus 20 applied in updateData. For example, a Control reading of 0 sets a
      // delay of 20, and 2000 sets 2020.
      effect.setDelay(e.getValue() + 20f, e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == dryMix) {
      effect.setDryMix(e.getValue(), e.getIsFinal());
      updateData();
    }
    else if (e.getSource() == wetMix) {
      effect.setWetMix(e.getValue(), e.getIsFinal());
      updateData();
    }
  }

  /**
   * Looks up the Automation for the clicked Control, then shows the menu at the click point.
   * Exactly one item is visible, chosen by whether that automation is currently active.
   */
  public void controlClicked(ControlEvent e) {
    if (e.getSource() == rateLeft) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_RATELEFT);
    }
    else if (e.getSource() == voxLeft) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_VOXLEFT);
    }
    else if (e.getSource() == minLeft) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_MINLEFT);
    }
    else if (e.getSource() == maxLeft) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_MAXLEFT);
    }
    else if (e.getSource() == gainLeft) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_GAINLEFT);
    }
    else if (e.getSource() == rateRight) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_RATERIGHT);
    }
    else if (e.getSource() == voxRight) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_VOXRIGHT);
    }
    else if (e.getSource() == minRight) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_MINRIGHT);
    }
    else if (e.getSource() == maxRight) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_MAXRIGHT);
    }
    else if (e.getSource() == gainRight) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_GAINRIGHT);
    }
    else if (e.getSource() == centerOffset) {
      // The center offset's automation is looked up with the literal index 10 rather than a named
      // BassChorus constant.
      automation = effect.getAutomation(10);
    }
    else if (e.getSource() == dryMix) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_DRYMIX);
    }
    else if (e.getSource() == wetMix) {
      automation = effect.getAutomation(BassChorus.AUTOMATION_WETMIX);
    }
    else {
      // Clicks from any other source leave the automation field unchanged and show no menu.
      return;
    }
    // If the automation is active, only the disable item is visible; if it is inactive, only the
    // enable item is visible.
    enableItem.setVisible(!automation.getIsActive());
    disableItem.setVisible(automation.getIsActive());
    // The coordinates come from the event and are relative to the clicked Control, which is cast
    // to Component to anchor the popup.
    popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
  }

  /**
   * Copies every displayed field of the effect into its widget. The handlers above call it after
   * each edit, and setEffect leaves it to be called afterwards.
   */
  public void updateData() {
    voxLeft.setValue(effect.voxLeft);
    maxLeft.setValue(effect.maxLeft);
    minLeft.setValue(effect.minLeft);
    rateLeft.setValue(effect.rateLeft);
    voxRight.setValue(effect.voxRight);
    maxRight.setValue(effect.maxRight);
    minRight.setValue(effect.minRight);
    rateRight.setValue(effect.rateRight);
    // This is the inverse of the plus 20 in controlChanged: a delayMs of 20 shows as 0, and 520
    // shows as 500.
    centerOffset.setValue(effect.delayMs - 20f);
    effectEnabled.setSelected(effect.linked);
    // The slider shows the period reversed inside its range of 50 to 800. A period of 50 shows as
    // 800, 800 shows as 50, and 425 stays 425.
    delaySlider.setValue(850 - (int)effect.period);
    gainLeft.setValue(effect.gainLeft);
    gainRight.setValue(effect.gainRight);
    dryMix.setValue(effect.dryMix);
    wetMix.setValue(effect.wetMix);
    // Both buttons are set from the single mono flag, so exactly one of them is ever selected
    // after this call.
    stereoButton.setSelected(!effect.mono);
    monoButton.setSelected(effect.mono);
    polarityLeft.setSelected(effect.polarityLeft);
    polarityRight.setSelected(effect.polarityRight);
  }

  /**
   * Enables or disables every editing widget together. The tab pane is not touched, so switching
   * tabs still works while the controls are disabled.
   */
  public void enableControls(boolean onOff) {
    voxLeft.enableControls(onOff);
    maxLeft.enableControls(onOff);
    minLeft.enableControls(onOff);
    rateLeft.enableControls(onOff);
    voxRight.enableControls(onOff);
    maxRight.enableControls(onOff);
    minRight.enableControls(onOff);
    rateRight.enableControls(onOff);
    centerOffset.enableControls(onOff);
    effectEnabled.setEnabled(onOff);
    delaySlider.setEnabled(onOff);
    gainLeft.enableControls(onOff);
    gainRight.enableControls(onOff);
    dryMix.enableControls(onOff);
    wetMix.enableControls(onOff);
    stereoButton.setEnabled(onOff);
    monoButton.setEnabled(onOff);
    polarityLeft.setEnabled(onOff);
    polarityRight.setEnabled(onOff);
  }
}
