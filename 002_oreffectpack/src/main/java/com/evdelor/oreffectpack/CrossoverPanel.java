/*
 * Builds a settings panel that edits the two crossover frequencies and the mix of the compressor
 * held by a parent CompressorPanel, pairing each value with a text field and a slider and keeping
 * the two in step. Slider moves, Enter in a field, focus loss and, when Version.NEXT_VERSION is
 * set, delayed typing each parse the input, check its range and write it through
 * panel.compressor's setters. The result is then mirrored into the other controls and the parent's
 * tab titles. After a crossover change the handlers push the other crossover so the low one stays
 * at least 100 Hz below the high one. Controls updated from code lack focus, so the hasFocus
 * checks in the listeners let those updates fall through without starting another round.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This one object listens to every control it creates, so each handler below first checks the
 * event source or document to find out which control fired.
 */
final class CrossoverPanel extends JPanel
    implements ActionListener, FocusListener, ItemListener, ChangeListener, DocumentListener {

    /**
     * Only created when Version.NEXT_VERSION is false; otherwise it stays null, and
     * itemStateChanged's identity check against it simply never matches.
     */
    public JCheckBox firstCheckBox;
    public JCheckBox secondCheckBox;
    /**
     * Holds the low crossover in Hz as typed text; the accepted range is 300 to 6000, checked in
     * focusLost and actionPerformed.
     */
    public JTextField lowCutoffField;
    public JSlider lowCutoffSlider;
    /**
     * Holds the high crossover in Hz as typed text; the accepted range is 500 to 10000.
     */
    public JTextField highCutoffField;
    public JSlider highCutoffSlider;
    /**
     * The mix is shown and typed as a percentage from 0 to 100 and stored in the compressor as a
     * fraction from 0 to 1.
     */
    JTextField ratioField;
    JSlider ratioSlider;
    /**
     * Parent panel that owns the compressor, the tab pane whose titles this class rewrites, the
     * executor and tick counter used for delayed commits, and the mouse listener added to the
     * fields and sliders.
     */
    final CompressorPanel panel;

    /**
     * Lays the controls out in a GridBagLayout with labels in column 0, fields or check boxes in
     * column 1 and sliders in column 2, one row per setting. It then binds arrow and page keys on
     * each text field. The parent must be non-null, since requireNonNull rejects null before any
     * component is built.
     */
    CrossoverPanel(final CompressorPanel par) {
        super();
        panel = Objects.requireNonNull(par);
        JLabel label;
        final GridBagLayout layout = new GridBagLayout();
        final GridBagConstraints cst = new GridBagConstraints();
        this.setLayout(layout);

        // One constraints object is reused for every component, so any property set here or later
        // carries over to all following components unless it is overwritten. For example, the
        // HORIZONTAL fill set for the low field also applies to every later field and slider.
        cst.gridx = 0;
        cst.gridy = 0;
        cst.weightx = 0.0;
        cst.weighty = 0.0;
        cst.fill = GridBagConstraints.NONE;
        cst.anchor = GridBagConstraints.NORTHWEST;
        cst.insets.top = 5;
        cst.insets.left = 5;

        // When Version.NEXT_VERSION is false, row 0 holds a label and firstCheckBox. When it is
        // true, nothing is placed in row 0 and firstCheckBox is never created.
        if (!Version.NEXT_VERSION) {
            label = new JLabel(panel.compressor.language.get(
                new ObfuscatedString(
                    new long[]{-8286175379198750132L, 7207702168658534498L}
                ).toString()
            ));
            cst.gridx = 0;
            cst.gridy = 0;
            cst.weightx = 0.0;
            cst.weighty = 0.0;
            cst.fill = GridBagConstraints.NONE;
            cst.anchor = GridBagConstraints.NORTHWEST;
            cst.insets.top = 5;
            cst.insets.left = 5;
            layout.setConstraints(label, cst);
            this.add(label);

            this.firstCheckBox = new JCheckBox();
            this.firstCheckBox.setToolTipText(
                panel.compressor.language.get(
                    new ObfuscatedString(
                        new long[]{3239594619181066838L, 8323005880976769749L,
                            3200289085574600388L, -3533049483291813130L, -915974897634463666L}
                    ).toString()
                )
            );
            // Toggling this box reaches itemStateChanged, which passes the selected state to
            // setParallelMix.
            this.firstCheckBox.addItemListener(this);
            cst.gridx = 1;
            layout.setConstraints(this.firstCheckBox, cst);
            this.add(this.firstCheckBox);
        }

        // The label text here and elsewhere is looked up by key through the compressor's language
        // table, so the shown text depends on that table.
        label = new JLabel(panel.compressor.language.get(
            new ObfuscatedString(
                new long[]{6134157729947471120L, 7114038859744795793L}
            ).toString()
        ));
        cst.gridx = 0;
        cst.gridy = 1;
        layout.setConstraints(label, cst);
        this.add(label);

        // Toggling this box reaches itemStateChanged, which passes the selected state to
        // setFirFilter.
        this.secondCheckBox = new JCheckBox();
        this.secondCheckBox.addItemListener(this);
        this.secondCheckBox.setToolTipText(
            panel.compressor.language.get(
                new ObfuscatedString(
                    new long[]{7271888366484371668L, 4912963561800370094L,
                        -851947644539719916L, -2815091427499690938L, 3599539720141257561L,
                        -8219641022732059133L, 6919636424709218791L, -4689147883436603958L}
                ).toString()
            )
        );
        cst.gridx = 1;
        layout.setConstraints(this.secondCheckBox, cst);
        this.add(this.secondCheckBox);

        label = new JLabel(panel.compressor.language.get(
            new ObfuscatedString(
                new long[]{-3815960048565497078L, -4561339828501070380L}
            ).toString()
        ));
        cst.gridx = 0;
        cst.gridy = 2;
        layout.setConstraints(label, cst);
        this.add(label);

        // Six columns wide; the field gets action, focus and document listeners so Enter, leaving
        // the field and typing can each commit a value.
        this.lowCutoffField = new JTextField(6);
        this.lowCutoffField.addActionListener(this);
        this.lowCutoffField.addFocusListener(this);
        // The parent panel receives this field's mouse events, as it does for the other fields and
        // sliders.
        this.lowCutoffField.addMouseListener(panel);
        this.lowCutoffField.setToolTipText(
            panel.compressor.language.get(
                new ObfuscatedString(
                    new long[]{7710088922861586571L, 7201943565967460979L, -7033697671599709979L,
                        -6253966043522440635L, -7384778306703497459L}
                ).toString()
            )
        );
        // Text changes reach insertUpdate and removeUpdate, which only act when
        // Version.NEXT_VERSION is set.
        this.lowCutoffField.getDocument().addDocumentListener(this);
        cst.gridx = 1;
        cst.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(this.lowCutoffField, cst);
        this.add(this.lowCutoffField);

        // Frequency sliders run from 0 to 1000 on a logarithmic scale spanning a factor of 20
        final Hashtable<Integer, SliderLabel> freq = new Hashtable<>();
        // Each label sits at slider value v and shows about 300 times 20 raised to v/1000. For v =
        // 400 that is 300 × 3.314, about 994, shown as 1k.
        freq.put(0, new SliderLabel("300"));
        freq.put(200, new SliderLabel("550"));
        freq.put(400, new SliderLabel("1k"));
        freq.put(600, new SliderLabel("1.8k"));
        freq.put(800, new SliderLabel("3.3k"));
        freq.put(1000, new SliderLabel("6k"));
        // Minimum and maximum come out as (int)(1000 × 0 / ln 20) = 0 and (int)(1000 × ln 20 / ln
        // 20) = 1000, and the initial value is 0. Every slider-to-Hz conversion in this class
        // assumes this 0 to 1000 range.
        this.lowCutoffSlider =
            new JSlider(
                SwingConstants.HORIZONTAL,
                (int) (1000.0 * Math.log(1.0) / Math.log(20.0)),
                (int) (1000.0 * Math.log(20.0) / Math.log(20.0)),
                0
            );
        // Major ticks every 200 land exactly on the six label positions; minor ticks fall every
        // 50.
        this.lowCutoffSlider.setMajorTickSpacing(200);
        this.lowCutoffSlider.setMinorTickSpacing(50);
        this.lowCutoffSlider.setPaintTicks(true);
        this.lowCutoffSlider.setPaintLabels(true);
        this.lowCutoffSlider.setLabelTable(freq);
        this.lowCutoffSlider.setToolTipText(
            panel.compressor.language.get(
                new ObfuscatedString(
                    new long[]{7710088922861586571L, 7201943565967460979L, -7033697671599709979L,
                        -6253966043522440635L, -7384778306703497459L}
                ).toString()
            )
        );
        this.lowCutoffSlider.addChangeListener(this);
        this.lowCutoffSlider.addFocusListener(this);
        this.lowCutoffSlider.addMouseListener(panel);
        // A weightx of 1.0 lets the slider column take the spare width, while the labels and
        // fields keep their preferred size.
        cst.gridx = 2;
        cst.weightx = 1.0;
        layout.setConstraints(this.lowCutoffSlider, cst);
        this.add(this.lowCutoffSlider);

        label = new JLabel(panel.compressor.language.get(
            new ObfuscatedString(
                new long[]{-8849234719285317751L, -8768603789549320527L,
                    7437170660386149287L}
            ).toString()
        ));
        cst.gridx = 0;
        cst.gridy = 3;
        // Reset to 0 so the label column does not take the width that the previous slider's weight
        // claimed.
        cst.weightx = 0.0;
        layout.setConstraints(label, cst);
        this.add(label);

        this.highCutoffField = new JTextField(6);
        this.highCutoffField.addActionListener(this);
        this.highCutoffField.addFocusListener(this);
        this.highCutoffField.addMouseListener(panel);
        this.highCutoffField.setToolTipText(
            panel.compressor.language.get(
                new ObfuscatedString(
                    new long[]{-6188417401943910682L, -6767928630386987299L,
                        -8892447959982636534L, -245117603998027770L, 8817672823247761548L,
                        5424318977073722636L}
                ).toString()
            )
        );
        this.highCutoffField.getDocument().addDocumentListener(this);
        cst.gridx = 1;
        layout.setConstraints(this.highCutoffField, cst);
        this.add(this.highCutoffField);

        // Same positions as the low slider, but the base is 500, so v maps to 500 × 20^(v/1000): 0
        // gives 500, 400 gives about 1657, shown as 1.6k, and 1000 gives 10000.
        final Hashtable<Integer, SliderLabel> freq1 = new Hashtable<>();
        freq1.put(0, new SliderLabel("500"));
        freq1.put(200, new SliderLabel("900"));
        freq1.put(400, new SliderLabel("1.6k"));
        freq1.put(600, new SliderLabel("3k"));
        freq1.put(800, new SliderLabel("5.5k"));
        freq1.put(1000, new SliderLabel("10k"));
        // Same 0 to 1000 range as the low slider; only the base frequency used in the conversions
        // differs.
        this.highCutoffSlider =
            new JSlider(
                SwingConstants.HORIZONTAL,
                (int) (1000.0 * Math.log(1.0) / Math.log(20.0)),
                (int) (1000.0 * Math.log(20.0) / Math.log(20.0)),
                0
            );
        this.highCutoffSlider.setMajorTickSpacing(200);
        this.highCutoffSlider.setMinorTickSpacing(50);
        this.highCutoffSlider.setPaintTicks(true);
        this.highCutoffSlider.setPaintLabels(true);
        this.highCutoffSlider.setLabelTable(freq1);
        this.highCutoffSlider.setToolTipText(
            panel.compressor.language.get(
                new ObfuscatedString(
                    new long[]{-6188417401943910682L, -6767928630386987299L,
                        -8892447959982636534L, -245117603998027770L, 8817672823247761548L,
                        5424318977073722636L}
                ).toString()
            )
        );
        this.highCutoffSlider.addChangeListener(this);
        this.highCutoffSlider.addFocusListener(this);
        this.highCutoffSlider.addMouseListener(panel);
        cst.gridx = 2;
        cst.weightx = 1.0;
        layout.setConstraints(this.highCutoffSlider, cst);
        this.add(this.highCutoffSlider);

        label = new JLabel(panel.compressor.language.get(
            new ObfuscatedString(
                new long[]{-6469873517498322049L, -8548400600122740796L}
            ).toString()
        ));
        cst.gridx = 0;
        cst.gridy = 4;
        cst.weightx = 0.0;
        // From this row on every component also gets a bottom inset of 5, because the shared
        // constraints keep it.
        cst.insets.bottom = 5;
        layout.setConstraints(label, cst);
        this.add(label);

        // When Version.NEXT_VERSION is false the mix row is hidden rather than left out. Its field
        // and slider are still created and wired, so code that reaches ratioField or ratioSlider
        // never sees null.
        if (!Version.NEXT_VERSION) {
            label.setVisible(false);
        }
        this.ratioField = new JTextField(6);
        this.ratioField.addFocusListener(this);
        this.ratioField.addActionListener(this);
        this.ratioField.setToolTipText(
            panel.compressor.language.get(
                new ObfuscatedString(
                    new long[]{57295593357378478L, 1783557816197493311L,
                        4269296259255002462L, 5201785111222546060L}
                ).toString()
            )
        );
        this.ratioField.addMouseListener(panel);
        this.ratioField.getDocument().addDocumentListener(this);
        cst.gridx = 1;
        layout.setConstraints(this.ratioField, cst);
        this.add(this.ratioField);

        if (!Version.NEXT_VERSION) {
            this.ratioField.setVisible(false);
        }
        // The mix slider works directly in percent, so its labels are the raw slider values 0 to
        // 100.
        final Hashtable<Integer, SliderLabel> ratio = new Hashtable<>();
        ratio.put(0, new SliderLabel("0"));
        ratio.put(20, new SliderLabel("20"));
        ratio.put(40, new SliderLabel("40"));
        ratio.put(60, new SliderLabel("60"));
        ratio.put(80, new SliderLabel("80"));
        ratio.put(100, new SliderLabel("100"));
        // Unlike the frequency sliders, this one is linear: the value divided by 100 is the mix
        // fraction passed to setMix.
        this.ratioSlider =
            new JSlider(
                SwingConstants.HORIZONTAL,
                0,
                100,
                0
            );
        this.ratioSlider.setMajorTickSpacing(20);
        this.ratioSlider.setMinorTickSpacing(10);
        this.ratioSlider.setPaintTicks(true);
        this.ratioSlider.setPaintLabels(true);
        this.ratioSlider.setLabelTable(ratio);
        this.ratioSlider.addChangeListener(this);
        this.ratioSlider.addFocusListener(this);
        this.ratioSlider.setToolTipText(
            panel.compressor.language.get(
                new ObfuscatedString(
                    new long[]{57295593357378478L, 1783557816197493311L,
                        4269296259255002462L, 5201785111222546060L}
                ).toString()
            )
        );
        this.ratioSlider.addMouseListener(panel);
        cst.gridx = 2;
        cst.weightx = 1.0;
        // The right inset set here also applies to the filler added after it.
        cst.insets.right = 5;
        layout.setConstraints(this.ratioSlider, cst);
        this.add(this.ratioSlider);

        if (!Version.NEXT_VERSION) {
            this.ratioSlider.setVisible(false);
        }
        // An empty panel in column 3, row 5 with both weights at 1.0 takes the leftover space, so
        // the rows stay packed at the top left.
        final JPanel filler = new JPanel();
        cst.gridx = 3;
        cst.gridy = 5;
        cst.weightx = 1.0;
        cst.weighty = 1.0;
        layout.setConstraints(filler, cst);
        this.add(filler);

        // Twelve key actions, each given this panel so it can reach the fields and the compressor:
        // four for the low field, four for the high field and four for the mix field.
        final AbstractAction stepDownAction = new FrequencyStepDownAction(this);
        final AbstractAction stepUpAction = new FrequencyStepUpAction(this);
        final AbstractAction tenDownAction = new FrequencyTenDownAction(this);
        final AbstractAction tenUpAction = new FrequencyTenUpAction(this);
        final AbstractAction stepDownAction2 = new SecondFrequencyStepDownAction(this);
        final AbstractAction stepUpAction2 = new FrequencyFineUpAction(this);
        final AbstractAction tenDownAction2 = new FrequencyCoarseDownAction(this);
        final AbstractAction tenUpAction2 = new FrequencyCoarseUpAction(this);
        final AbstractAction tenDownAction3 = new MixStepDownAction(this);
        final AbstractAction tenUpAction3 = new MixStepUpAction(this);
        final AbstractAction stepDownAction3 = new MixTenDownAction(this);
        final AbstractAction stepUpAction3 = new MixTenUpAction(this);

        // Input map 0 is the WHEN_FOCUSED map, so the key works only while this field has focus.
        // The same action-map key strings are reused for all three fields, but each field resolves
        // them through its own ActionMap, so the same key runs a different action per field.
        this.lowCutoffField.getInputMap(0).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            new ObfuscatedString(
                new long[]{-2536706265681023650L, -226430614924279848L,
                    4067090462614064425L}
            ).toString()
        );
        // The action-map key must be the exact string used in the input map above; otherwise the
        // key press finds no action.
        this.lowCutoffField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{-2536706265681023650L, -226430614924279848L,
                        4067090462614064425L}
                ).toString(), stepDownAction
            );
        this.lowCutoffField.getInputMap(0).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            new ObfuscatedString(
                new long[]{231081545481810435L, 602011281861788570L,
                    -6292608821273636189L}
            ).toString()
        );
        this.lowCutoffField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{231081545481810435L, 602011281861788570L,
                        -6292608821273636189L}
                ).toString(), stepUpAction
            );
        this.lowCutoffField.getInputMap(0).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
            new ObfuscatedString(
                new long[]{-5916961314840067566L, 3525748384189662335L,
                    2090770551896039436L, 1592103388211422713L}
            ).toString()
        );
        this.lowCutoffField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{-5916961314840067566L, 3525748384189662335L,
                        2090770551896039436L, 1592103388211422713L}
                ).toString(), tenDownAction
            );
        this.lowCutoffField.getInputMap(0).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            new ObfuscatedString(
                new long[]{-7573659406924640919L, -4653243462272378346L,
                    -1681099622954237788L}
            ).toString()
        );
        this.lowCutoffField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{-7573659406924640919L, -4653243462272378346L,
                        -1681099622954237788L}
                ).toString(), tenUpAction
            );

        // The high field reuses the four keystroke names but maps them to its own set of four
        // actions.
        this.highCutoffField.getInputMap(0).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            new ObfuscatedString(
                new long[]{-2536706265681023650L, -226430614924279848L,
                    4067090462614064425L}
            ).toString()
        );
        this.highCutoffField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{-2536706265681023650L, -226430614924279848L,
                        4067090462614064425L}
                ).toString(), stepDownAction2
            );
        this.highCutoffField.getInputMap(0).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            new ObfuscatedString(
                new long[]{231081545481810435L, 602011281861788570L,
                    -6292608821273636189L}
            ).toString()
        );
        this.highCutoffField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{231081545481810435L, 602011281861788570L,
                        -6292608821273636189L}
                ).toString(), stepUpAction2
            );
        this.highCutoffField.getInputMap(0).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
            new ObfuscatedString(
                new long[]{-5916961314840067566L, 3525748384189662335L,
                    2090770551896039436L, 1592103388211422713L}
            ).toString()
        );
        this.highCutoffField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{-5916961314840067566L, 3525748384189662335L,
                        2090770551896039436L, 1592103388211422713L}
                ).toString(), tenDownAction2
            );
        this.highCutoffField.getInputMap(0).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            new ObfuscatedString(
                new long[]{-7573659406924640919L, -4653243462272378346L,
                    -1681099622954237788L}
            ).toString()
        );
        this.highCutoffField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{-7573659406924640919L, -4653243462272378346L,
                        -1681099622954237788L}
                ).toString(), tenUpAction2
            );

        // For the mix field, Down is bound to MixStepDownAction, Up to MixStepUpAction, Page Down
        // to MixTenDownAction and Page Up to MixTenUpAction. The local variable names do not show
        // which key each action gets.
        this.ratioField.getInputMap(0).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            new ObfuscatedString(
                new long[]{-2536706265681023650L, -226430614924279848L,
                    4067090462614064425L}
            ).toString()
        );

        // The mix field's action map receives the MixStepDownAction instance under the Down key's
        // name.
        this.ratioField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{-2536706265681023650L, -226430614924279848L,
                        4067090462614064425L}
                ).toString(), tenDownAction3
            );
        this.ratioField.getInputMap(0).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            new ObfuscatedString(
                new long[]{231081545481810435L, 602011281861788570L,
                    -6292608821273636189L}
            ).toString()
        );

        this.ratioField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{231081545481810435L, 602011281861788570L,
                        -6292608821273636189L}
                ).toString(), tenUpAction3
            );
        this.ratioField.getInputMap(0).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
            new ObfuscatedString(
                new long[]{-5916961314840067566L, 3525748384189662335L,
                    2090770551896039436L, 1592103388211422713L}
            ).toString()
        );

        this.ratioField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{-5916961314840067566L, 3525748384189662335L,
                        2090770551896039436L, 1592103388211422713L}
                ).toString(), stepDownAction3
            );
        this.ratioField.getInputMap(0).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            new ObfuscatedString(
                new long[]{-7573659406924640919L, -4653243462272378346L,
                    -1681099622954237788L}
            ).toString()
        );

        this.ratioField
            .getActionMap()
            .put(
                new ObfuscatedString(
                    new long[]{-7573659406924640919L, -4653243462272378346L,
                        -1681099622954237788L}
                ).toString(), stepUpAction3
            );
    }

    /**
     * Handles slider movement. A slider only acts while it has focus, which means the user is
     * moving it. Values pushed by setValue from the other handlers arrive at unfocused sliders and
     * return at once, so updating one slider from another does not loop back.
     */
    @Override
    public final void stateChanged(final ChangeEvent e) {
        if (e.getSource() == this.lowCutoffSlider) {
            if (!this.lowCutoffSlider.hasFocus()) {
                return;
            }
            // Converts the slider position to Hz as 300 × 20^(v/1000). For example, v = 1000 gives
            // 6000 Hz.
            this.panel.compressor.setLowCrossover(
                (float) (300.0 * Math.pow(20.0, this.lowCutoffSlider.getValue() / 1000.0f)),
                false
            );
            this.lowCutoffField.setText(
                Double.toString(
                    Round.round(this.panel.compressor.lowCrossover, 1)
                )
            );
            // Enforces a gap of at least 100 Hz. For example, if the low slider goes to 6000 while
            // the high crossover is 3000, then 6000 > 2900, so the high crossover becomes 6100.
            // The high slider is moved to (int)(1000 × ln(6100/500) / ln 20) = 835.
            if (this.panel.compressor.lowCrossover >
                this.panel.compressor.highCrossover - 100.0f) {
                this.panel.compressor.setHighCrossover(
                    this.panel.compressor.lowCrossover + 100.0f,
                    false
                );
                this.highCutoffField.setText(
                    Double.toString(
                        Round.round(this.panel.compressor.highCrossover, 1)
                    )
                );
                // This is the inverse of the high slider's 500 × 20^(v/1000) mapping. The int cast
                // truncates, so reading the slider back can give slightly less than the stored
                // value.
                this.highCutoffSlider.setValue(
                    (int) (1000.0 * Math.log(this.panel.compressor.highCrossover / 500.0f) /
                        Math.log(20.0))
                );
            }
            // The tab titles show the crossover values, so they are rewritten after every change,
            // whether or not the other crossover moved.
            this.updateTabTitles();
        } else if (e.getSource() == this.highCutoffSlider) {
            if (!this.highCutoffSlider.hasFocus()) {
                return;
            }
            // High slider position to Hz: 500 × 20^(v/1000). At v = 0 this is 500, and if the low
            // crossover was 1000 the check below pulls it down to 400.
            this.panel.compressor.setHighCrossover(
                (float) (500.0 * Math.pow(20.0, this.highCutoffSlider.getValue() /
                    1000.0f)),
                false
            );
            this.highCutoffField.setText(
                Double.toString(
                    Round.round(this.panel.compressor.highCrossover, 1)
                )
            );
            if (this.panel.compressor.lowCrossover >
                this.panel.compressor.highCrossover - 100.0f) {
                this.panel.compressor.setLowCrossover(
                    this.panel.compressor.highCrossover - 100.0f,
                    false
                );
                this.lowCutoffField.setText(
                    Double.toString(
                        Round.round(this.panel.compressor.lowCrossover, 1)
                    )
                );
                // For the 400 Hz case the low slider goes to (int)(1000 × ln(400/300) / ln 20) =
                // 96. The lowest high value of 500 can only push the low crossover to 400, which
                // stays inside its 300 to 6000 range.
                this.lowCutoffSlider.setValue(
                    (int) (1000.0 * Math.log(this.panel.compressor.lowCrossover / 300.0f) /
                        Math.log(20.0))
                );
            }
            this.updateTabTitles();
        } else if (e.getSource() == this.ratioSlider) {
            if (!this.ratioSlider.hasFocus()) {
                return;
            }
            // The mix slider is in percent, so 35 becomes 0.35. The parent then refreshes through
            // updateData instead of setting a sibling field here.
            this.panel.compressor.setMix(this.ratioSlider.getValue() / 100.0f, false);
            this.panel.updateData();
        }

    }

    /**
     * Nothing happens on focus gain; every commit runs when a control loses focus.
     */
    @Override
    public final void focusGained(final FocusEvent e) {
    }

    /**
     * Commits a value when a control loses focus. The text fields validate, show an error dialog
     * on bad input and put the stored value back. When a frequency slider loses focus, the handler
     * reparses its paired text field and commits that text without any dialog. Commits made here
     * pass true as the second setter argument; slider drags and Enter pass false.
     */
    @Override
    public final void focusLost(final FocusEvent e) {
        // Every path in this branch returns, so the if/else chain below is only reached for the
        // other sources.
        if (e.getSource() == this.lowCutoffField) {
            try {
                final float f = Float.parseFloat(this.lowCutoffField.getText());
                // Out of range, for example 250 or 7000, gets an error dialog. The message is
                // built from two looked-up phrases joined with the limits 300 and 6000.
                if (f < 300.0f || f > 6000.0f) {
                    JOptionPane.showMessageDialog(
                        this, this.panel.compressor.language.get(
                            new ObfuscatedString(
                                new long[]{257312679122593613L, 7936489067468602544L,
                                    6694758559394131604L, 1580916504526628262L,
                                    6109156734638860564L
                                }
                            ).toString()
                        ) + " 300 " +
                            this.panel.compressor.language.get(
                                new ObfuscatedString(
                                    new long[]{6843002327063790989L, 2536880651470991020L}
                                ).toString()
                            ) +
                            " 6000",
                        this.panel.compressor.language.get(
                            new ObfuscatedString(
                                new long[]{-832321977300731423L, -5151116108266720965L}
                            ).toString()
                        ),
                        JOptionPane.ERROR_MESSAGE
                    );
                    // Focus is taken back into the field and its text is reset to the stored low
                    // crossover, so the rejected entry is discarded and the compressor keeps its
                    // old value.
                    this.lowCutoffField.grabFocus();
                    this.lowCutoffField.setText(
                        Double.toString(
                            Round.round(this.panel.compressor.lowCrossover, 1)
                        )
                    );
                    return;
                }
                // The new low value is stored before the gap check, so the check compares it
                // against the current high crossover.
                this.panel.compressor.setLowCrossover(f, true);
                if (this.panel.compressor.lowCrossover >
                    this.panel.compressor.highCrossover - 100.0f) {
                    this.panel.compressor.setHighCrossover(
                        this.panel.compressor.lowCrossover + 100.0f,
                        false
                    );
                    this.highCutoffField.setText(
                        Double.toString(
                            Round.round(this.panel.compressor.highCrossover, 1)
                        )
                    );
                    this.highCutoffSlider.setValue(
                        (int) (1000.0 *
                            Math.log(this.panel.compressor.highCrossover / 500.0f) /
                            Math.log(20.0))
                    );
                }
                this.updateTabTitles();
                // The low slider is moved to match only after any push of the high crossover,
                // using ln(low/300) / ln 20 × 1000. For example, 994 Hz maps back to about 399.
                this.lowCutoffSlider.setValue(
                    (int) (1000.0 * Math.log(this.panel.compressor.lowCrossover / 300.0f) /
                        Math.log(20.0))
                );
                return;
            } catch (final NumberFormatException error) {
                JOptionPane.showMessageDialog(
                    this,
                    this.panel.compressor.language.get(
                        new ObfuscatedString(
                            new long[]{-8815990025439667567L, 3236633105094173803L,
                                -4527637844346866811L, 7633433101949060775L,
                                8110237259030098446L}
                        ).toString()
                    ),
                    this.panel.compressor.language.get(
                        new ObfuscatedString(
                            new long[]{-832321977300731423L, -5151116108266720965L}
                        ).toString()
                    ),
                    JOptionPane.ERROR_MESSAGE
                );
                this.lowCutoffField.grabFocus();
                this.lowCutoffField.setText(
                    Double.toString(
                        Round.round(this.panel.compressor.lowCrossover, 1)
                    )
                );
                return;
            }
        }
        // Same steps as the low field, but with the 500 to 10000 range, and a too-small gap is
        // fixed by lowering the low crossover to high minus 100.
        if (e.getSource() == this.highCutoffField) {
            try {
                final float f = Float.parseFloat(this.highCutoffField.getText());
                if (f < 500.0f || f > 10000.0f) {
                    JOptionPane.showMessageDialog(
                        this, this.panel.compressor.language.get(
                            new ObfuscatedString(
                                new long[]{257312679122593613L, 7936489067468602544L,
                                    6694758559394131604L, 1580916504526628262L,
                                    6109156734638860564L
                                }
                            ).toString()
                        ) + " 500 " +
                            this.panel.compressor.language.get(
                                new ObfuscatedString(
                                    new long[]{6843002327063790989L, 2536880651470991020L}
                                ).toString()
                            ) +
                            " 10000",
                        this.panel.compressor.language.get(
                            new ObfuscatedString(
                                new long[]{-832321977300731423L, -5151116108266720965L}
                            ).toString()
                        ),
                        JOptionPane.ERROR_MESSAGE
                    );
                    this.highCutoffField.grabFocus();
                    this.highCutoffField.setText(
                        Double.toString(
                            Round.round(this.panel.compressor.highCrossover, 1)
                        ));
                    return;
                }
                // After the range check, high minus 100 is at least 400, so lowering the low
                // crossover never takes it below 300.
                this.panel.compressor.setHighCrossover(f, true);
                if (this.panel.compressor.lowCrossover >
                    this.panel.compressor.highCrossover - 100.0f) {
                    this.panel.compressor.setLowCrossover(
                        this.panel.compressor.highCrossover - 100.0f,
                        false
                    );
                    this.lowCutoffField.setText(
                        Double.toString(
                            Round.round(this.panel.compressor.lowCrossover, 1)
                        )
                    );
                    this.lowCutoffSlider.setValue(
                        (int) (1000.0 *
                            Math.log(this.panel.compressor.lowCrossover / 300.0f) /
                            Math.log(20.0))
                    );
                }
                this.updateTabTitles();
                this.highCutoffSlider.setValue(
                    (int) (1000.0 *
                        Math.log(this.panel.compressor.highCrossover / 500.0f) /
                        Math.log(20.0))
                );
            } catch (final NumberFormatException error) {
                JOptionPane.showMessageDialog(
                    this,
                    this.panel.compressor.language.get(
                        new ObfuscatedString(
                            new long[]{-8815990025439667567L, 3236633105094173803L,
                                -4527637844346866811L, 7633433101949060775L,
                                8110237259030098446L}
                        ).toString()
                    ),
                    this.panel.compressor.language.get(
                        new ObfuscatedString(
                            new long[]{-832321977300731423L, -5151116108266720965L}
                        ).toString()
                    ),
                    JOptionPane.ERROR_MESSAGE
                );
                this.highCutoffField.grabFocus();
                this.highCutoffField.setText(
                    Double.toString(
                        Round.round(this.panel.compressor.highCrossover, 1)
                    ));
            }
        } else if (e.getSource() == this.lowCutoffSlider) {
            try {
                final float f = Float.parseFloat(this.lowCutoffField.getText());
                if (f < 300.0f || f > 6000.0f) {
                    this.lowCutoffField.grabFocus();
                    this.lowCutoffField.setText(
                        Double.toString(
                            Round.round(this.panel.compressor.lowCrossover, 1)
                        ));
                    return;
                }
                // Commits with true like the field path, but the low slider is not moved here,
                // because the user was on it just before.
                this.panel.compressor.setLowCrossover(f, true);
                if (this.panel.compressor.lowCrossover >
                    this.panel.compressor.highCrossover - 100.0f) {
                    this.panel.compressor.setHighCrossover(
                        this.panel.compressor.lowCrossover + 100.0f,
                        false
                    );
                    this.highCutoffField.setText(
                        Double.toString(
                            Round.round(this.panel.compressor.highCrossover, 1)
                        )
                    );
                    this.highCutoffSlider.setValue(
                        (int) (1000.0 *
                            Math.log(this.panel.compressor.highCrossover / 500.0f) /
                            Math.log(20.0))
                    );
                }
                this.updateTabTitles();
            } catch (final NumberFormatException error) {
                this.lowCutoffField.grabFocus();
                this.lowCutoffField.setText(
                    Double.toString(
                        Round.round(this.panel.compressor.lowCrossover, 1)
                    ));
                return;
            }
        } else if (e.getSource() == this.highCutoffSlider) {
            try {
                final float f = Float.parseFloat(this.highCutoffField.getText());
                if (f < 500.0f || f > 10000.0f) {
                    this.highCutoffField.grabFocus();
                    this.highCutoffField.setText(
                        Double.toString(
                            Round.round(this.panel.compressor.highCrossover, 1)
                        ));
                    return;
                }

                this.panel.compressor.setHighCrossover(f, true);
                if (this.panel.compressor.lowCrossover >
                    this.panel.compressor.highCrossover - 100.0f) {
                    this.panel.compressor.setLowCrossover(
                        this.panel.compressor.highCrossover - 100.0f,
                        false
                    );
                    this.lowCutoffField.setText(
                        Double.toString(
                            Round.round(this.panel.compressor.lowCrossover, 1)
                        )
                    );
                    this.lowCutoffSlider.setValue(
                        (int) (1000.0 *
                            Math.log(this.panel.compressor.lowCrossover / 300.0f) /
                            Math.log(20.0))
                    );
                }
                this.updateTabTitles();
            } catch (final NumberFormatException error) {
                this.highCutoffField.grabFocus();
                this.highCutoffField.setText(
                    Double.toString(
                        Round.round(this.panel.compressor.highCrossover, 1)
                    ));
            }
        } else if (e.getSource() == this.ratioField) {
            try {
                final float f = Float.parseFloat(this.ratioField.getText()) / 100.0f;
                if (f < 0.0f || f > 1.0f) {
                    JOptionPane.showMessageDialog(
                        this, this.panel.compressor.language.get(
                            new ObfuscatedString(
                                new long[]{257312679122593613L, 7936489067468602544L,
                                    6694758559394131604L, 1580916504526628262L,
                                    6109156734638860564L
                                }
                            ).toString()
                        ) + " 0 " +
                            this.panel.compressor.language.get(
                                new ObfuscatedString(
                                    new long[]{6843002327063790989L, 2536880651470991020L}
                                ).toString()
                            ) +
                            " 100",
                        this.panel.compressor.language.get(
                            new ObfuscatedString(
                                new long[]{-832321977300731423L, -5151116108266720965L}
                            ).toString()
                        ),
                        JOptionPane.ERROR_MESSAGE
                    );
                    this.ratioField.grabFocus();
                    // On rejection the field is refocused and the parent's updateData is called,
                    // instead of resetting the text here as the frequency fields do.
                    this.panel.updateData();
                    return;
                }
                this.panel.compressor.setMix(f, true);
                this.panel.updateData();
            } catch (final NumberFormatException error) {
                JOptionPane.showMessageDialog(
                    this,
                    this.panel.compressor.language.get(
                        new ObfuscatedString(
                            new long[]{-8815990025439667567L, 3236633105094173803L,
                                -4527637844346866811L, 7633433101949060775L,
                                8110237259030098446L}
                        ).toString()
                    ),
                    this.panel.compressor.language.get(
                        new ObfuscatedString(
                            new long[]{-832321977300731423L, -5151116108266720965L}
                        ).toString()
                    ),
                    JOptionPane.ERROR_MESSAGE
                );
                this.ratioField.grabFocus();
                this.panel.updateData();
            }
        } else if (e.getSource() == this.ratioSlider) {
            // When the mix slider loses focus, its current position is committed with true; no
            // other control is touched here.
            this.panel.compressor.setMix(this.ratioSlider.getValue() / 100.0f, true);
        }
    }

    /**
     * Handles Enter in a text field. Valid input is applied with false as the second setter
     * argument, the other crossover is pushed if needed, and the paired slider is moved. Invalid
     * or unreadable input only moves focus to the slider. That focus change makes the field lose
     * focus, and the field's focusLost branch then shows the error and restores the text.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        if (e.getSource() == this.lowCutoffField) {
            try {
                final float f = Float.parseFloat(this.lowCutoffField.getText());
                if (f < 300.0f || f > 6000.0f) {
                    this.lowCutoffSlider.grabFocus();
                    return;
                }

                // Once stored, the value is checked against the 100 Hz gap, exactly as in the
                // slider and focus paths.
                this.panel.compressor.setLowCrossover(f, false);
                if (this.panel.compressor.lowCrossover >
                    this.panel.compressor.highCrossover - 100.0f) {
                    this.panel.compressor.setHighCrossover(
                        this.panel.compressor.lowCrossover + 100.0f,
                        false
                    );
                    this.highCutoffField.setText(
                        Double.toString(
                            Round.round(this.panel.compressor.highCrossover, 1)
                        )
                    );
                    this.highCutoffSlider.setValue(
                        (int) (1000.0 *
                            Math.log(this.panel.compressor.highCrossover / 500.0f) /
                            Math.log(20.0))
                    );
                }
                this.updateTabTitles();
                // The paired slider does not have focus here, so its change event returns early in
                // stateChanged instead of rewriting the field being edited.
                this.lowCutoffSlider.setValue(
                    (int) (1000.0 * Math.log(this.panel.compressor.lowCrossover / 300.0f) /
                        Math.log(20.0))
                );
            } catch (final NumberFormatException error) {
                this.lowCutoffSlider.grabFocus();
            }
        } else if (e.getSource() == this.highCutoffField) {
            try {
                final float f = Float.parseFloat(this.highCutoffField.getText());
                if (f < 500.0f || f > 10000.0f) {
                    this.highCutoffSlider.grabFocus();
                    return;
                }
                this.panel.compressor.setHighCrossover(f, false);
                if (this.panel.compressor.lowCrossover >
                    this.panel.compressor.highCrossover - 100.0f) {
                    this.panel.compressor.setLowCrossover(
                        this.panel.compressor.highCrossover - 100.0f,
                        false
                    );
                    this.lowCutoffField.setText(
                        Double.toString(
                            Round.round(this.panel.compressor.lowCrossover, 1)
                        )
                    );
                    this.lowCutoffSlider.setValue(
                        (int) (1000.0 *
                            Math.log(this.panel.compressor.lowCrossover / 300.0f) /
                            Math.log(20.0))
                    );
                }
                this.updateTabTitles();
                this.highCutoffSlider.setValue(
                    (int) (1000.0 *
                        Math.log(this.panel.compressor.highCrossover / 500.0f) /
                        Math.log(20.0))
                );
            } catch (final NumberFormatException error) {
                this.highCutoffSlider.grabFocus();
            }
        } else if (e.getSource() == this.ratioField) {
            try {
                // Same percent-to-fraction step as in focusLost, so "100" gives 1.0 and "101"
                // gives 1.01, which is out of range.
                final float f = Float.parseFloat(this.ratioField.getText()) / 100.0f;
                if (f < 0.0f || f > 1.0f) {
                    this.ratioSlider.grabFocus();
                    return;
                }
                this.panel.compressor.setMix(f, false);
                this.panel.updateData();
            } catch (final NumberFormatException error) {
                this.ratioSlider.grabFocus();
            }
        }
    }

    /**
     * Rewrites the first three tabs of the parent's tab pane from the current crossovers, cutting
     * off fractions with an int cast. For example, 994.3 and 3000.0 give "<994 Hz", "994Hz to 3000
     * Hz" and ">3000 Hz". The parent's tab pane must have at least three tabs, or setTitleAt will
     * throw.
     */
    public final void updateTabTitles() {
        this.panel.tabs.setTitleAt(
            0,
            "<" + Integer.toString((int) this.panel.compressor.lowCrossover) + " Hz"
        );
        this.panel.tabs.setTitleAt(
            1,
            Integer.toString((int) this.panel.compressor.lowCrossover) +
                "Hz to " +
                Integer.toString((int) this.panel.compressor.highCrossover) +
                " Hz"
        );
        this.panel.tabs.setTitleAt(
            2,
            ">" + Integer.toString((int) this.panel.compressor.highCrossover) +
                " Hz"
        );
    }

    /**
     * Forwards each check box state straight to the compressor, without validation and without
     * refreshing other controls.
     */
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        if (e.getSource() == this.firstCheckBox) {
            this.panel.compressor.setParallelMix(this.firstCheckBox.isSelected());
        } else if (e.getSource() == this.secondCheckBox) {
            this.panel.compressor.setFirFilter(this.secondCheckBox.isSelected());
        }
    }

    /**
     * Handles text inserted into a field. Edits are ignored when Version.NEXT_VERSION is false,
     * while panel.active is set, and when the edited field lacks focus. The focus check drops the
     * document events caused by setText calls from the other handlers, since those target
     * unfocused fields.
     */
    @Override
    public final void insertUpdate(final DocumentEvent e) {
        if (!Version.NEXT_VERSION) {
            return;
        }
        if (this.panel.active) {
            return;
        }
        if (e.getDocument() == this.lowCutoffField.getDocument()) {
            if (!this.lowCutoffField.hasFocus()) {
                return;
            }
            this.scheduleCommit(this.lowCutoffField);
        } else if (e.getDocument() == this.highCutoffField.getDocument()) {
            if (!this.highCutoffField.hasFocus()) {
                return;
            }
            this.scheduleCommit(this.highCutoffField);
        } else {
            // Documents of other components never reach a commit; only the three fields' documents
            // are accepted.
            if (e.getDocument() != this.ratioField.getDocument()) {
                return;
            }
            if (!this.ratioField.hasFocus()) {
                return;
            }
            this.scheduleCommit(this.ratioField);
        }
    }

    /**
     * Same guards and routing as insertUpdate, so deleting characters also schedules a delayed
     * commit.
     */
    @Override
    public final void removeUpdate(final DocumentEvent e) {
        if (!Version.NEXT_VERSION) {
            return;
        }
        if (this.panel.active) {
            return;
        }
        if (e.getDocument() == this.lowCutoffField.getDocument()) {
            if (!this.lowCutoffField.hasFocus()) {
                return;
            }
            this.scheduleCommit(this.lowCutoffField);
        } else if (e.getDocument() == this.highCutoffField.getDocument()) {
            if (!this.highCutoffField.hasFocus()) {
                return;
            }
            this.scheduleCommit(this.highCutoffField);
        } else {
            if (e.getDocument() != this.ratioField.getDocument()) {
                return;
            }
            if (!this.ratioField.hasFocus()) {
                return;
            }
            this.scheduleCommit(this.ratioField);
        }
    }

    /**
     * Plain text fields report no attribute changes worth acting on, so this stays empty.
     */
    @Override
    public final void changedUpdate(final DocumentEvent e) {
    }

    // Applies the typed value after a short delay
    private void scheduleCommit(final JTextField field) {
        // With no executor on the parent panel, typing schedules nothing, and values are then
        // applied only by Enter or by leaving the field.
        if (this.panel.executor == null) {
            return;
        }
        // Each edit increments the parent's shared tick counter before queuing a new
        // ParameterFieldCommitTask2 for the field, so a burst of keystrokes queues one task per
        // keystroke, each firing 800 ms after its own edit.
        this.panel.ticks++;
        this.panel.executor.schedule(
            new ParameterFieldCommitTask2(this, field),
            800,
            TimeUnit.MILLISECONDS
        );
    }
}
