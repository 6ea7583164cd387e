/*
 * Keeps the seven fields and sliders and the Echo effect in step in both directions. updateData
 * copies the effect into the controls with updating set, so its own setText calls queue nothing. A
 * focused slider writes its value straight to the effect in stateChanged. Typing into a focused
 * field queues an EchoTextCommit on the scheduler, which exists only from ancestorAdded onwards,
 * and that commit calls refreshControls to get back onto the event thread. Edits go in without
 * undo, and focusLost turns them into undo steps. The automation popup is shared by all seven
 * columns and acts on whichever column opened it last.
 */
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
 * Editor for an Echo effect: seven columns (delay 1 and 2 in ms, feedback 1 and 2 in percent,
 * tap count, dry and wet mix in percent), each a label, a text field and a vertical slider that
 * both write to the effect. Up/Down step by one and Page Up/Page Down by 50 ms or 5, typed text is
 * committed by EchoTextCommit 800 ms after the last edit, and leaving a control records the change
 * for undo. Right-clicking a control opens its automation menu.
 */
public class EchoPanel extends JPanel
implements EffectPanelInterface, ActionListener, FocusListener, AncestorListener, ChangeListener,
        DocumentListener {

    /**
     * Every control reads from and writes to this object; setEffect can swap it, after which
     * updateData must run.
     */
    Echo effect;

    JTextField delay1Field;
    JTextField delay2Field;
    JTextField feedback1Field;
    JTextField feedback2Field;
    JTextField tapField;
    JTextField dryMixField;
    JTextField wetMixField;
    /**
     * Slider units are ms for the delays, whole percent for feedback and mix, and a plain count
     * for taps; stateChanged and updateData convert between these and the effect's units.
     */
    JSlider delay1Spinner;
    JSlider delay2Spinner;
    JSlider feedback1Spinner;
    JSlider feedback2Spinner;
    JSlider tapSpinner;
    JSlider dryMixSpinner;
    JSlider wetMixSpinner;

    /**
     * While true, document edits schedule no commit (set by EchoTextCommit and updateData).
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
    /**
     * Set in showAutomationPopup just before the menu shows, so actionPerformed acts on the column
     * last right-clicked; it is null until the first popup.
     */
    private Automation automation;
    /**
     * Fields and sliders in column order; a control's column is its automation index.
     */
    private JComponent[] fields;
    private JComponent[] sliders;

    public EchoPanel(Echo echo, AudioFormat format) {
        super();
        this.effect = echo;
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);

        delay1Field = newField(0, "delay1");
        // Runs 0..1000 ms with labels every 200 and minor ticks every 50.
        delay1Spinner = newSlider(0, 1000, 200);
        delay2Field = newField(1, "delay2");
        delay2Spinner = newSlider(1, 1000, 200);
        feedback1Field = newField(2, "feedback1");
        feedback1Spinner = newSlider(2, 100, 20);
        feedback2Field = newField(3, "feedback2");
        feedback2Spinner = newSlider(3, 100, 20);
        tapField = newField(4, "taps");
        tapSpinner = newSlider(4, Echo.MAX_TAPS, 10);
        dryMixField = newField(5, "dryMix");
        dryMixSpinner = newSlider(5, 100, 20);
        wetMixField = newField(6, "wetMix");
        wetMixSpinner = newSlider(6, 100, 20);
        // Both arrays must exist before bind, the mouse loop and the focus policy, which all index
        // them by column; their order also fixes each column's automation index.
        fields = new JComponent[] {delay1Field, delay2Field, feedback1Field, feedback2Field, tapField, dryMixField, wetMixField};
        sliders = new JComponent[] {delay1Spinner, delay2Spinner, feedback1Spinner, feedback2Spinner, tapSpinner, dryMixSpinner, wetMixSpinner};

        popupMenu = new JPopupMenu();
        enableAutomationItem = popupMenu.add(effect.strings.get("enableAutomation"));
        enableAutomationItem.addActionListener(this);
        disableAutomationItem = popupMenu.add(effect.strings.get("disableAutomation"));
        disableAutomationItem.addActionListener(this);
        // The listener handles both press and release because Swing platforms differ on which of
        // the two is the popup trigger.
        MouseAdapter popupOpener = new MouseAdapter() {
            public void mousePressed(MouseEvent event) { showAutomationPopup(event); }
            public void mouseReleased(MouseEvent event) { showAutomationPopup(event); }
        };

        // Each parameter's Down, Up, Page Down and Page Up actions, on its field and its slider.
        bind(0, new EchoFineDecrementAction(this), new EchoDelay1StepUp(this), new EchoDelay1BigDown(this), new EchoDelay1BigUp(this));
        bind(1, new EchoDelay2StepDown(this), new EchoDelay2StepUp(this), new EchoDelay2BigDown(this), new EchoDelay2BigUp(this));
        bind(2, new EchoFeedback1StepDown(this), new EchoIncrementAction(this), new EchoBigDecrementAction(this), new EchoBigIncrementAction(this));
        bind(3, new EchoSecondDecrementAction(this), new EchoSecondIncrementAction(this), new EchoFeedback2JumpDown(this), new EchoFeedback2JumpUp(this));
        bind(4, new EchoTapStepDown(this), new EchoTapStepUp(this), new EchoTapJumpDown(this), new EchoTapJumpUp(this));
        bind(5, new EchoDryMixStepDown(this), new EchoDryMixStepUp(this), new EchoDryMixJumpDown(this), new EchoDryMixJumpUp(this));
        bind(6, new EchoWetMixStepDown(this), new EchoWetMixStepUp(this), new EchoWetMixJumpDown(this), new EchoWetMixJumpUp(this));
        for (int i = 0; i < fields.length; i++) {
            fields[i].addMouseListener(popupOpener);
            sliders[i].addMouseListener(popupOpener);
        }

        updating = false;
        pendingRuns = 0;
        // No scheduler yet, so the text set by updateData below could queue no commit even without
        // the updating flag.
        scheduler = null;
        // The policy copies focusOrder once, so it must be built after the arrays are filled.
        setFocusTraversalPolicy(new EchoPanelFocusPolicy(this));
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
        // Equal weightx spreads spare width evenly across the seven columns.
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
     * Adds the column's vertical slider, 0..max, in row 2, labelled every major step.
     */
    private JSlider newSlider(int column, int max, int major) {
        // Labels go at 0, major, 2*major and so on up to max; for max 100 and major 20 that is 0,
        // 20, 40, 60, 80 and 100. If max is not a multiple of major, the last label falls short of
        // max.
        Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
        for (int value = 0; value <= max; value += major)
            labels.put(value, new SliderLabel(Integer.toString(value)));
        JSlider slider = new JSlider(JSlider.VERTICAL, 0, max, 0);
        slider.setMajorTickSpacing(major);
        // Integer division gives minor ticks of 50 for a major step of 200, 5 for 20 and 2 for 10.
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

    /**
     * The field and the slider of a column get the same four action objects, so the keys behave
     * the same on both. WHEN_FOCUSED limits the keys to the focused control, and on the slider
     * these entries replace its own Up and Down handling.
     */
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
        // instanceof is false for null, so null also leaves the current effect in place.
        if (!(e instanceof Echo))
            return;
        effect = (Echo) e;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        Object source = event.getSource();
        // Only a focused slider writes, so updateData's setValue calls do not feed back.
        if (!(source instanceof JSlider) || !((JSlider) source).hasFocus())
            return;
        // The result is divided back into the effect's units: a delay slider at 250 gives 0.25 s,
        // and a percent slider at 35 gives 0.35.
        int value = ((JSlider) source).getValue();
        if (source == delay1Spinner)
            effect.setDelay1(value / 1000f, false);
        else if (source == delay2Spinner)
            effect.setDelay2(value / 1000f, false);
        else if (source == feedback1Spinner)
            effect.setFeedback1(value / 100f, false);
        else if (source == feedback2Spinner)
            effect.setFeedback2(value / 100f, false);
        else if (source == tapSpinner)
            effect.setTapCount(value, false);
        else if (source == dryMixSpinner)
            effect.setDryMix(value / 100f, false);
        else if (source == wetMixSpinner)
            effect.setWetMix(value / 100f, false);
        // This refreshes the field text, and the slider itself, from the value the effect now
        // holds.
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
        // All seven values are recommitted, whichever control lost focus, including when focus
        // moves between controls of this panel.
        effect.setDelay1(effect.delay1, true);
        effect.setDelay2(effect.delay2, true);
        effect.setFeedback1(effect.feedback1, true);
        effect.setFeedback2(effect.feedback2, true);
        effect.setTapCount(effect.tapCount, true);
        effect.setDryMix(effect.dryMix, true);
        effect.setWetMix(effect.wetMix, true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Acts on the automation chosen by the last showAutomationPopup.
        if (event.getSource() == enableAutomationItem)
            automation.setIsActive(true, true);
        else if (event.getSource() == disableAutomationItem)
            automation.setIsActive(false, true);
    }

    private void showAutomationPopup(MouseEvent event) {
        // Needing both the right button and the trigger flag means exactly one of the press and
        // release events opens the menu on a given platform.
        if (!SwingUtilities.isRightMouseButton(event) || !event.isPopupTrigger())
            return;
        // The matched column number is the effect's automation index.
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
     * Queues an EchoTextCommit 800 ms after an edit typed into a focused field.
     */
    private void scheduleCommit(DocumentEvent event) {
        // The updating flag stops updateData's own setText calls from queuing commits.
        if (updating || scheduler == null)
            return;
        // Each insert or remove queues its own task and raises pendingRuns by one. Typing "250"
        // quickly therefore queues three commits, 800 ms after each keystroke, and a replace may
        // fire a remove followed by an insert, which counts as two.
        for (JComponent field : fields) {
            if (((JTextField) field).getDocument() == event.getDocument() && field.hasFocus()) {
                pendingRuns++;
                scheduler.schedule(new EchoTextCommit(this, (JTextField) field), 800L, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Runs updateData on the event thread and waits for it; for EchoTextCommit's thread.
     */
    void refreshControls() {
        // invokeAndWait blocks the calling thread until updateData has finished on the event
        // thread; Swing does not allow it to be called from the event thread itself. If the wait
        // is interrupted or updateData throws, the controls are simply left unrefreshed.
        try {
            SwingUtilities.invokeAndWait(new EchoUpdateTask(this));
        } catch (InvocationTargetException | InterruptedException e) {
            return;
        }
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        // Each time the panel is shown, it gets a fresh single-thread scheduler and a zero count,
        // so commits run one at a time in the order they fall due.
        pendingRuns = 0;
        scheduler = Executors.newScheduledThreadPool(1);
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        // By the executor's default, delayed tasks already queued still run after shutdown.
        scheduler.shutdown();
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }

    /**
     * Copies every value of the effect into the sliders (ms and percent) and fields.
     */
    public void updateData() {
        // The old flag is restored rather than cleared, so a caller that already set updating,
        // such as EchoTextCommit, still has it set afterwards.
        boolean wasUpdating = updating;
        updating = true;
        // Math.round turns seconds into whole ms: 0.2504 s becomes 250.4 and then 250.
        delay1Spinner.setValue(Math.round(effect.delay1 * 1000f));
        delay1Field.setText(Integer.toString(Math.round(effect.delay1 * 1000f)));
        delay2Spinner.setValue(Math.round(effect.delay2 * 1000f));
        delay2Field.setText(Integer.toString(Math.round(effect.delay2 * 1000f)));
        feedback1Spinner.setValue(Math.round(effect.feedback1 * 100f));
        // The slider shows whole percent, while the field keeps one decimal through Round.round,
        // and Float.toString prints a whole value as "25.0".
        feedback1Field.setText(Float.toString((float) Round.round(effect.feedback1 * 100f, 1)));
        feedback2Spinner.setValue(Math.round(effect.feedback2 * 100f));
        feedback2Field.setText(Float.toString((float) Round.round(effect.feedback2 * 100f, 1)));
        // The tap count needs no scaling on either control.
        tapSpinner.setValue(effect.tapCount);
        tapField.setText(Integer.toString(effect.tapCount));
        dryMixSpinner.setValue(Math.round(effect.dryMix * 100f));
        dryMixField.setText(Float.toString((float) Round.round(effect.dryMix * 100f, 1)));
        wetMixSpinner.setValue(Math.round(effect.wetMix * 100f));
        wetMixField.setText(Float.toString((float) Round.round(effect.wetMix * 100f, 1)));
        updating = wasUpdating;
    }

    /**
     * Only fields and sliders change state; the column labels stay enabled.
     */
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
        // The array has two slots per column: index 2i holds the field and 2i+1 the slider, so the
        // tap column, 4, fills slots 8 and 9.
        Component[] order = new Component[fields.length * 2];
        for (int i = 0; i < fields.length; i++) {
            order[2 * i] = fields[i];
            order[2 * i + 1] = sliders[i];
        }
        return order;
    }
}
