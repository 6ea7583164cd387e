package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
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

/**
 * Editor panel for a BouncingEcho: the echo gain graph and the tap curve graph above the
 * controls. Each parameter has a field and a slider; echo count 1..50 (field 0..50), decay and the
 * mixes in percent, and for the selected tap its time (echo index 0..50) and level (0..1000 ms).
 * The first and the last tap keep their times; the taps between move only between their
 * neighbours.
 */
public class BouncingEchoPanel extends JPanel implements EffectPanelInterface, ActionListener,
    FocusListener, ChangeListener, DocumentListener, AncestorListener {

    BouncingEcho effect;

    EchoGainGraphPanel gainGraphPanel;
    EchoTimeGraphPanel timeGraphPanel;
    /** Overlays, created by the graph panels. */
    DelayDecayOverlay gainGraph;
    RepetitionOverlay timeGraph;
    /** Left margins of the graphs, written when they paint. */
    int gainMargin;
    int timeMargin;

    JTextField stepsField;
    JSlider echoCountSlider;
    JTextField feedbackField;
    JSlider amountSlider;
    JComboBox tapCombo;
    JButton addTapButton;
    JButton removeTapButton;
    JTextField countField;
    JSlider countSlider;
    JTextField delayField;
    JSlider delaySlider;
    JTextField dryMixField;
    JSlider dryMixSlider;
    JTextField wetMixField;
    JSlider wetMixSlider;

    /** Index of the tap that the tap time and level controls edit. */
    int selectedTap;

    /** Commits queued by the DocumentListener and not yet run. */
    int pendingCommits;
    /** True while a commit task refreshes the controls, so its own text writes queue nothing. */
    boolean updatingFromField;
    /** True while updateData rebuilds the tap list. */
    private boolean refreshing;
    /** Exists only between ancestorAdded and ancestorRemoved. */
    private ScheduledExecutorService scheduler;

    public BouncingEchoPanel(BouncingEcho echo, AudioFormat format) {
        effect = echo;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(layout);

        // graphs
        gainGraphPanel = new EchoGainGraphPanel(this, echo);
        gainGraphPanel.setPreferredSize(new Dimension(300, 150));
        timeGraphPanel = new EchoTimeGraphPanel(this, echo);
        timeGraphPanel.setPreferredSize(new Dimension(300, 150));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        layout.setConstraints(gainGraphPanel, gbc);
        add(gainGraphPanel);
        gbc.gridx = 1;
        gbc.insets.left = 5;
        layout.setConstraints(timeGraphPanel, gbc);
        add(timeGraphPanel);

        // controls: one row of label, field and slider per parameter
        JPanel controls = new JPanel();
        GridBagLayout controlsLayout = new GridBagLayout();
        controls.setLayout(controlsLayout);

        stepsField = field();
        echoCountSlider = slider(1, 50, 1, 10, 10);
        addRow(controls, controlsLayout, 0, label(new long[]{-2572310842221734758L,-7687989258696766542L,-3584398550700616811L,2385462977911481135L,-8002210662314792449L}), stepsField, echoCountSlider);

        feedbackField = field();
        amountSlider = slider(0, 100, 0, 20, 20);
        addRow(controls, controlsLayout, 1, label(new long[]{-5304048587740359462L,5676464226187057545L,-5552817743699532148L,-816053102555677752L}), feedbackField, amountSlider);

        // tap choice, with buttons that add a tap after the selected one and remove the selected one
        tapCombo = new JComboBox();
        tapCombo.addActionListener(this);
        addTapButton = new JButton(effect.l.get("add"));
        addTapButton.addActionListener(this);
        removeTapButton = new JButton(effect.l.get("remove"));
        removeTapButton.addActionListener(this);
        JPanel tapButtons = new JPanel();
        tapButtons.add(addTapButton);
        tapButtons.add(removeTapButton);
        addRow(controls, controlsLayout, 2, new JLabel(effect.l.get("tap")), tapCombo, tapButtons);

        countField = field();
        countSlider = slider(0, 50, 0, 10, 10);
        addRow(controls, controlsLayout, 3, new JLabel(effect.l.get("time")), countField, countSlider);

        delayField = field();
        delaySlider = slider(0, 1000, 500, 200, 200);
        addRow(controls, controlsLayout, 4, new JLabel(effect.l.get("level")), delayField, delaySlider);

        dryMixField = field();
        dryMixSlider = slider(0, 100, 100, 20, 20);
        addRow(controls, controlsLayout, 5, label(new long[]{-6238965208537194665L,-6464970058710582177L,-7380674391511641357L,-4387753221305538905L}), dryMixField, dryMixSlider);

        wetMixField = field();
        wetMixSlider = slider(0, 100, 100, 20, 20);
        addRow(controls, controlsLayout, 6, label(new long[]{1547972851231836216L,2829140585552054797L,-2583820929460082976L,-1308793967336326505L}), wetMixField, wetMixSlider);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weighty = 0.0;
        gbc.insets.left = 0;
        gbc.insets.top = 5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(controls, gbc);
        add(controls);

        // key actions, each on the field of the value its slider holds
        bind(stepsField, new BouncingEchoCountDownAction(this), new IncreaseAction(this), new SliderDownAction(this), new SliderUpAction(this));
        bind(feedbackField, null, new IncrementAction(this), null, null);
        bind(countField, new SpinnerDecrementAction(this), new SpinnerIncrementAction(this), new SpinnerFineDecrementAction(this), new BouncingEchoStepUpAction(this));
        bind(delayField, new LevelDecrementAction(this), new SliderIncrementAction(this), new SliderPageDownAction(this), new SliderPageUpAction(this));
        bind(dryMixField, null, null, new DryMixDecrementAction(this), new DryMixIncreaseAction(this));
        bind(wetMixField, new WetMixDecreaseAction(this), new WetMixFineUpAction(this), new WetMixDownAction(this), new WetMixUpAction(this));

        selectedTap = 0;
        pendingCommits = 0;
        updatingFromField = false;
        scheduler = null;

        setFocusTraversalPolicy(new BouncingEchoPanelFocusPolicy(this));
        setFocusCycleRoot(true);

        updateData();

        addAncestorListener(this);
    }

    /** A label with the title the model gives the parameter's automation. */
    private JLabel label(long[] key) {
        return new JLabel(effect.l.get(new ObfuscatedString(key).toString()));
    }

    private JTextField field() {
        JTextField f = new JTextField(6);
        f.addActionListener(this);
        f.addFocusListener(this);
        f.getDocument().addDocumentListener(this);
        return f;
    }

    private JSlider slider(int min, int max, int value, int major, int labelStep) {
        JSlider s = new JSlider(JSlider.HORIZONTAL, min, max, value);
        Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
        for (int v = min - min % labelStep; v <= max; v += labelStep) {
            labels.put(Math.max(v, min), new SliderLabel(Integer.toString(Math.max(v, min))));
        }
        s.setMajorTickSpacing(major);
        s.setPaintTicks(true);
        s.setPaintLabels(true);
        s.setLabelTable(labels);
        s.addChangeListener(this);
        s.addFocusListener(this);
        return s;
    }

    private static void addRow(JPanel p, GridBagLayout l, int row, JLabel label, java.awt.Component field, java.awt.Component slider) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets.top = 2;
        c.gridx = 0;
        l.setConstraints(label, c);
        p.add(label);
        c.gridx = 1;
        c.insets.left = 5;
        c.fill = GridBagConstraints.HORIZONTAL;
        l.setConstraints(field, c);
        p.add(field);
        c.gridx = 2;
        c.weightx = 1.0;
        l.setConstraints(slider, c);
        p.add(slider);
    }

    /** Binds Down, Up, Page Down and Page Up on the field; a null action leaves that key alone. */
    private static void bind(JTextField f, AbstractAction down, AbstractAction up, AbstractAction pageDown, AbstractAction pageUp) {
        int[] keys = {KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_UP};
        AbstractAction[] actions = {down, up, pageDown, pageUp};
        for (int i = 0; i < 4; i++) {
            if (actions[i] != null) {
                f.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keys[i], 0), actions[i]);
                f.getActionMap().put(actions[i], actions[i]);
            }
        }
    }

    public void setEffect(EffectInterface newEffect) {
        if (newEffect == null) return;
        if (!(newEffect instanceof BouncingEcho)) return;
        effect = (BouncingEcho) newEffect;
    }

    /**
     * Applies a typed value with undo; a value out of the field's range or unparsable is dropped
     * and the field shows the model again.
     */
    private void commit(JTextField field) {
        float v;
        try {
            v = Float.parseFloat(Round.nonnumber(field.getText()));
        } catch (NumberFormatException nfe) {
            updateData();
            return;
        }
        if (field == stepsField && v >= 0 && v <= 50) effect.setEchoCount((int) v, true);
        else if (field == feedbackField && v >= 0 && v <= 100) effect.setDecay(v / 100.0f, true);
        else if (field == countField && v >= 0 && v <= 50) effect.moveTap((int) v, selectedTap, true);
        else if (field == delayField && v >= 0 && v <= 1000) effect.setLevel(v, selectedTap, true);
        else if (field == dryMixField && v >= 0 && v <= 100) effect.setDryMix(v / 100.0f, true);
        else if (field == wetMixField && v >= 0 && v <= 100) effect.setWetMix(v / 100.0f, true);
        updateData();
    }

    /** Sends a slider's position to the model; a slider still at the model's value sends that value. */
    private void apply(JSlider s, boolean undoable) {
        int v = s.getValue();
        if (s == echoCountSlider) effect.setEchoCount(v, undoable);
        else if (s == amountSlider) effect.setDecay(v == (int) Round.round(effect.decay * 100.0f, 0) ? effect.decay : v / 100.0f, undoable);
        else if (s == countSlider) {
            if (v != effect.getTime(selectedTap)) effect.moveTap(v, selectedTap, undoable);
        }
        else if (s == delaySlider) effect.setLevel(v == (int) effect.getLevel(selectedTap) ? effect.getLevel(selectedTap) : v, selectedTap, undoable);
        else if (s == dryMixSlider) effect.setDryMix(v == (int) Round.round(effect.dryMix * 100.0f, 0) ? effect.dryMix : v / 100.0f, undoable);
        else if (s == wetMixSlider) effect.setWetMix(v == (int) Round.round(effect.wetMix * 100.0f, 0) ? effect.wetMix : v / 100.0f, undoable);
    }

    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();
        if (src == tapCombo) {
            if (!refreshing && tapCombo.getSelectedIndex() >= 0) {
                selectedTap = tapCombo.getSelectedIndex();
                updateData();
            }
        } else if (src == addTapButton) {
            // The new tap goes halfway to the next one (the last tap keeps the end), with the
            // level the curve already has there.
            int next = Math.min(selectedTap + 1, effect.tapCount - 1);
            int from = effect.getTime(next - 1);
            int time = (from + effect.getTime(next)) / 2;
            if (next > 0 && time > from && effect.addTap(time, effect.interpolateLevel(time), true)) {
                selectedTap = next;
            }
            updateData();
        } else if (src == removeTapButton) {
            if (selectedTap > 0 && selectedTap < effect.tapCount - 1) {
                effect.removeTap(selectedTap, true);
                selectedTap--;
            }
            updateData();
        } else if (src instanceof JTextField) {
            commit((JTextField) src);
        }
    }

    public void stateChanged(ChangeEvent ce) {
        // Only the slider the user works counts; updateData's own setValue calls are ignored.
        JSlider s = (JSlider) ce.getSource();
        if (s.hasFocus()) {
            apply(s, false);
            updateData();
        }
    }

    public void focusGained(FocusEvent fe) {
    }

    public void focusLost(FocusEvent fe) {
        // Leaving a control commits its value with undo.
        if (fe.getSource() instanceof JTextField) {
            commit((JTextField) fe.getSource());
        } else if (fe.getSource() instanceof JSlider) {
            apply((JSlider) fe.getSource(), true);
            updateData();
        }
    }

    public void insertUpdate(DocumentEvent de) {
        documentChanged(de.getDocument());
    }

    public void removeUpdate(DocumentEvent de) {
        documentChanged(de.getDocument());
    }

    public void changedUpdate(DocumentEvent de) {
    }

    /**
     * A typed edit in a focused field queues a ParameterFieldCommitTask 800 ms later; only the
     * last queued one applies the text.
     */
    private void documentChanged(Document d) {
        if (updatingFromField || scheduler == null) return;
        JTextField[] fields = {stepsField, feedbackField, countField, delayField, dryMixField, wetMixField};
        for (JTextField f : fields) {
            if (f != null && f.getDocument() == d && f.hasFocus()) {
                pendingCommits++;
                scheduler.schedule(new ParameterFieldCommitTask(this, f), 800L, TimeUnit.MILLISECONDS);
            }
        }
    }

    public void ancestorAdded(AncestorEvent event) {
        pendingCommits = 0;
        scheduler = Executors.newScheduledThreadPool(1);
    }

    public void ancestorRemoved(AncestorEvent event) {
        scheduler.shutdown();
        scheduler = null;
    }

    public void ancestorMoved(AncestorEvent event) {
    }

    /**
     * Runs updateData on the Swing thread and waits for it; called by the commit task from the
     * scheduler's thread.
     */
    void refreshControls() {
        try {
            SwingUtilities.invokeAndWait(new UpdateDataTask(this));
        } catch (InvocationTargetException e) {
        } catch (InterruptedException e) {
        }
    }

    public void updateData() {
        refreshing = true;
        selectedTap = Math.max(0, Math.min(selectedTap, effect.tapCount - 1));
        if (tapCombo.getItemCount() != effect.tapCount) {
            String[] taps = new String[effect.tapCount];
            for (int i = 0; i < taps.length; i++) {
                taps[i] = Integer.toString(i + 1);
            }
            tapCombo.setModel(new DefaultComboBoxModel(taps));
        }
        tapCombo.setSelectedIndex(selectedTap);
        refreshing = false;

        stepsField.setText(Integer.toString(effect.echoCount));
        echoCountSlider.setValue(effect.echoCount);
        int decay = (int) Round.round(effect.decay * 100.0f, 0);
        feedbackField.setText(Integer.toString(decay));
        amountSlider.setValue(decay);

        // The tap time slider spans the free times between the neighbours; the end taps stay put.
        int time = effect.getTime(selectedTap);
        int min = time, max = time;
        if (selectedTap > 0 && selectedTap < effect.tapCount - 1) {
            min = Math.min(time, effect.getTime(selectedTap - 1) + 1);
            max = Math.max(time, effect.getTime(selectedTap + 1) - 1);
        }
        countSlider.getModel().setRangeProperties(time, 0, min, max, false);
        countField.setText(Integer.toString(time));
        float level = effect.getLevel(selectedTap);
        delaySlider.setValue((int) level);
        delayField.setText(Integer.toString((int) level));

        int dry = (int) Round.round(effect.dryMix * 100.0f, 0);
        dryMixField.setText(Integer.toString(dry));
        dryMixSlider.setValue(dry);
        int wet = (int) Round.round(effect.wetMix * 100.0f, 0);
        wetMixField.setText(Integer.toString(wet));
        wetMixSlider.setValue(wet);

        gainGraphPanel.repaint();
        timeGraphPanel.repaint();
    }

    public void enableControls(boolean enable) {
        stepsField.setEnabled(enable);
        echoCountSlider.setEnabled(enable);
        feedbackField.setEnabled(enable);
        amountSlider.setEnabled(enable);
        tapCombo.setEnabled(enable);
        addTapButton.setEnabled(enable);
        removeTapButton.setEnabled(enable);
        countField.setEnabled(enable);
        countSlider.setEnabled(enable);
        delayField.setEnabled(enable);
        delaySlider.setEnabled(enable);
        dryMixField.setEnabled(enable);
        dryMixSlider.setEnabled(enable);
        wetMixField.setEnabled(enable);
        wetMixSlider.setEnabled(enable);
    }
}
