package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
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

/**
 * Editor for a Flanger: six columns (delay 1 and 2 in ms, depth 1 and 2, gain 1 and 2), each a
 * label, a text field and a vertical slider that both write to the effect. Up/Down step by one
 * slider unit and Page Up/Page Down by one ms, ten depth units or five gain units, typed text is
 * committed by FlangerTextCommit 800 ms after the last edit, and leaving a control records the
 * change for undo. Right-clicking a control opens its automation menu.
 */
public class FlangerPanel extends JPanel
implements EffectPanelInterface, ActionListener, FocusListener, AncestorListener, ChangeListener,
        DocumentListener {

    Flanger effect;

    JTextField delay1Field;
    JTextField delay2Field;
    JTextField depth1Field;
    JTextField depth2Field;
    JTextField gain1Field;
    JTextField gain2Field;
    /**
     * Delays in ms 0..20, depths in hundredths 0..200, gains in thousandths above 1, 0..50.
     */
    JSlider delay1Spinner;
    JSlider delay2Spinner;
    JSlider depth1Spinner;
    JSlider depth2Spinner;
    JSlider gain1Spinner;
    JSlider gain2Spinner;

    /**
     * While true, document edits schedule no commit (set by FlangerTextCommit and updateData).
     */
    boolean updating;
    /**
     * Commits queued by scheduleCommit; only the last one applies the text.
     */
    int pendingRuns;
    /**
     * Null until ancestorAdded, so edits before the panel is shown schedule nothing.
     */
    private ScheduledExecutorService scheduler;

    private JPopupMenu popupMenu;
    private JMenuItem enableAutomationItem;
    private JMenuItem disableAutomationItem;
    private Automation automation;
    /**
     * Fields and sliders in column order; a control's column is its automation index.
     */
    private JComponent[] fields;
    private JComponent[] sliders;

    public FlangerPanel(Flanger flanger, AudioFormat format) {
        super();
        this.effect = flanger;
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);

        delay1Field = newField(0, "delay1");
        delay1Spinner = newSlider(0, 20, 5, 1.0f, 0.0f, 0);
        delay2Field = newField(1, "delay2");
        delay2Spinner = newSlider(1, 20, 5, 1.0f, 0.0f, 0);
        depth1Field = newField(2, "depth1");
        depth1Spinner = newSlider(2, 200, 50, 100.0f, 0.0f, 1);
        depth2Field = newField(3, "depth2");
        depth2Spinner = newSlider(3, 200, 50, 100.0f, 0.0f, 1);
        gain1Field = newField(4, "gain1");
        gain1Spinner = newSlider(4, 50, 10, 1000.0f, 1.0f, 2);
        gain2Field = newField(5, "gain2");
        gain2Spinner = newSlider(5, 50, 10, 1000.0f, 1.0f, 2);
        fields = new JComponent[] {delay1Field, delay2Field, depth1Field, depth2Field, gain1Field, gain2Field};
        sliders = new JComponent[] {delay1Spinner, delay2Spinner, depth1Spinner, depth2Spinner, gain1Spinner, gain2Spinner};

        popupMenu = new JPopupMenu();
        enableAutomationItem = popupMenu.add(effect.strings.get("enableAutomation"));
        enableAutomationItem.addActionListener(this);
        disableAutomationItem = popupMenu.add(effect.strings.get("disableAutomation"));
        disableAutomationItem.addActionListener(this);
        MouseAdapter popupOpener = new MouseAdapter() {
            public void mousePressed(MouseEvent event) { showAutomationPopup(event); }
            public void mouseReleased(MouseEvent event) { showAutomationPopup(event); }
        };

        // Each parameter's Down, Up, Page Down and Page Up actions, on its field and its slider.
        bind(0, new FlangerDelay1StepDown(this), new FlangerDelay1StepUp(this), new FlangerDelay1FineDown(this), new FlangerDelay1Up(this));
        bind(1, new FlangerDelay2StepDown(this), new FlangerDelay2StepUp(this), new FlangerDelay2StepDownRepeat(this), new FlangerDelay2StepUpRepeat(this));
        bind(2, new FlangerDepth1Down(this), new FlangerDepth1FineUp(this), new FlangerDepth1CoarseDown(this), new FlangerDepth1CoarseUp(this));
        bind(3, new FlangerDepth2Down(this), new FlangerDepth2FineUp(this), new FlangerDepth2CoarseDown(this), new FlangerDepth2CoarseUp(this));
        bind(4, new FlangerGainStepDown(this), new FlangerGain1Up(this), new FlangerGain1CoarseDown(this), new FlangerGain1CoarseUp(this));
        bind(5, new FlangerGain2FineDown(this), new FlangerGain2FineUp(this), new FlangerGain2CoarseDown(this), new FlangerGain2CoarseUp(this));
        for (int i = 0; i < fields.length; i++) {
            fields[i].addMouseListener(popupOpener);
            sliders[i].addMouseListener(popupOpener);
        }

        updating = false;
        pendingRuns = 0;
        scheduler = null;
        setFocusTraversalPolicy(new FlangerPanelFocusPolicy(this));
        setFocusCycleRoot(true);
        updateData();
        addAncestorListener(this);
    }

    /**
     * Adds the column's label and field in rows 0 and 1.
     */
    private JTextField newField(int column, String key) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = column;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets.left = 5;
        gbc.insets.top = 5;
        JLabel label = new JLabel(effect.strings.get(key));
        add(label, gbc);
        JTextField field = new JTextField(5);
        field.setToolTipText(effect.strings.get(key));
        field.addFocusListener(this);
        field.getDocument().addDocumentListener(this);
        gbc.gridy = 1;
        add(field, gbc);
        return field;
    }

    /**
     * Adds the column's vertical slider, 0..max, in row 2, labelled every major step with the
     * value it stands for, position / scale + offset.
     */
    private JSlider newSlider(int column, int max, int major, float scale, float offset, int decimals) {
        Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
        for (int value = 0; value <= max; value += major)
            labels.put(value, new SliderLabel(decimals == 0 ? Integer.toString(value)
                    : Double.toString(Round.round(value / scale + offset, decimals))));
        JSlider slider = new JSlider(JSlider.VERTICAL, 0, max, 0);
        slider.setMajorTickSpacing(major);
        slider.setMinorTickSpacing(major / 4);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        slider.setLabelTable(labels);
        slider.addChangeListener(this);
        slider.addFocusListener(this);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = column;
        gbc.gridy = 2;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets.left = 5;
        gbc.insets.top = 5;
        add(slider, gbc);
        return slider;
    }

    private void bind(int column, Action down, Action up, Action pageDown, Action pageUp) {
        for (JComponent c : new JComponent[] {fields[column], sliders[column]}) {
            c.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "down");
            c.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "up");
            c.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "pageDown");
            c.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "pageUp");
            c.getActionMap().put("down", down);
            c.getActionMap().put("up", up);
            c.getActionMap().put("pageDown", pageDown);
            c.getActionMap().put("pageUp", pageUp);
        }
    }

    /**
     * Ignores null and other effects; the controls show the new effect after updateData.
     */
    public void setEffect(EffectInterface e) {
        if (!(e instanceof Flanger))
            return;
        effect = (Flanger) e;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        Object source = event.getSource();
        // Only a focused slider writes, so updateData's setValue calls do not feed back.
        if (!(source instanceof JSlider) || !((JSlider) source).hasFocus())
            return;
        int value = ((JSlider) source).getValue();
        if (source == delay1Spinner)
            effect.setDelay1(value / 1000f, false);
        else if (source == delay2Spinner)
            effect.setDelay2(value / 1000f, false);
        else if (source == depth1Spinner)
            effect.setDepth1(value / 100f, false);
        else if (source == depth2Spinner)
            effect.setDepth2(value / 100f, false);
        else if (source == gain1Spinner)
            effect.setGain1(value / 1000f + 1f, false);
        else if (source == gain2Spinner)
            effect.setGain2(value / 1000f + 1f, false);
        updateData();
    }

    @Override
    public void focusGained(FocusEvent event) {
    }

    /**
     * Leaving a control commits the current values with undo, so each edit made without undo
     * (drag, key, typed text) becomes one undo step holding the value from before it.
     */
    @Override
    public void focusLost(FocusEvent event) {
        effect.setDelay1(effect.delay1, true);
        effect.setDelay2(effect.delay2, true);
        effect.setDepth1(effect.depth1, true);
        effect.setDepth2(effect.depth2, true);
        effect.setGain1(effect.gain1, true);
        effect.setGain2(effect.gain2, true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == enableAutomationItem)
            automation.setIsActive(true, true);
        else if (event.getSource() == disableAutomationItem)
            automation.setIsActive(false, true);
    }

    private void showAutomationPopup(MouseEvent event) {
        if (!SwingUtilities.isRightMouseButton(event) || !event.isPopupTrigger())
            return;
        for (int i = 0; i < fields.length; i++) {
            if (event.getSource() == fields[i] || event.getSource() == sliders[i]) {
                automation = effect.getAutomation(i);
                enableAutomationItem.setVisible(!automation.getIsActive());
                disableAutomationItem.setVisible(automation.getIsActive());
                popupMenu.show((Component) event.getSource(), event.getX(), event.getY());
            }
        }
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        scheduleCommit(event);
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        scheduleCommit(event);
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
    }

    /**
     * Queues a FlangerTextCommit 800 ms after an edit typed into a focused field.
     */
    private void scheduleCommit(DocumentEvent event) {
        if (updating || scheduler == null)
            return;
        for (JComponent field : fields) {
            if (((JTextField) field).getDocument() == event.getDocument() && field.hasFocus()) {
                pendingRuns++;
                scheduler.schedule(new FlangerTextCommit(this, (JTextField) field), 800L, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Runs updateData on the event thread and waits for it; for FlangerTextCommit's thread.
     */
    void refreshControls() {
        try {
            SwingUtilities.invokeAndWait(new FlangerUpdateRunnable(this));
        } catch (InvocationTargetException | InterruptedException e) {
            return;
        }
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        pendingRuns = 0;
        scheduler = Executors.newScheduledThreadPool(1);
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        scheduler.shutdown();
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }

    /**
     * Copies every value of the effect into the sliders and fields: delays in ms, depths with two
     * decimals, gains with three.
     */
    public void updateData() {
        boolean wasUpdating = updating;
        updating = true;
        delay1Spinner.setValue(Math.round(effect.delay1 * 1000f));
        delay1Field.setText(Float.toString((float) Round.round(effect.delay1 * 1000f, 1)));
        delay2Spinner.setValue(Math.round(effect.delay2 * 1000f));
        delay2Field.setText(Float.toString((float) Round.round(effect.delay2 * 1000f, 1)));
        depth1Spinner.setValue(Math.round(effect.depth1 * 100f));
        depth1Field.setText(Float.toString((float) Round.round(effect.depth1, 2)));
        depth2Spinner.setValue(Math.round(effect.depth2 * 100f));
        depth2Field.setText(Float.toString((float) Round.round(effect.depth2, 2)));
        gain1Spinner.setValue(Math.round((effect.gain1 - 1f) * 1000f));
        gain1Field.setText(Float.toString((float) Round.round(effect.gain1, 3)));
        gain2Spinner.setValue(Math.round((effect.gain2 - 1f) * 1000f));
        gain2Field.setText(Float.toString((float) Round.round(effect.gain2, 3)));
        updating = wasUpdating;
    }

    public void enableControls(boolean enable) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEnabled(enable);
            sliders[i].setEnabled(enable);
        }
    }

    /**
     * Fields and sliders in traversal order: each column's field, then its slider.
     */
    Component[] focusOrder() {
        Component[] order = new Component[fields.length * 2];
        for (int i = 0; i < fields.length; i++) {
            order[2 * i] = fields[i];
            order[2 * i + 1] = sliders[i];
        }
        return order;
    }
}
