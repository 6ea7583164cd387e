/*
 * Shows a SimpleReverb's seven settings as pairs of text field and slider and keeps both in step
 * with the model. updateData reads the model, scales each value to the panel's units (times 1000
 * for pre-delay and decay time, times 100 for the rest) and writes the same whole number to field
 * and slider. apply does the reverse: it divides back and drops values outside each row's range.
 * Text reaches the model on Enter, on leaving the field, or through a commit task queued 800 ms
 * after an edit; that task runs on a single-thread scheduler that exists only while the panel is
 * shown. Slider moves go to the model at once without undo, and again with undo when the slider
 * loses focus; every path ends in updateData, so both controls show the model's value.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;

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
 * Editor panel for a SimpleReverb: one row of label, field and slider per parameter. The fields
 * and sliders show pre-delay and decay time in ms (0..500 and 0..1000), modulation from -100 to
 * 100 and the other settings in percent.
 */
public class SimpleReverbPanel extends JPanel implements EffectPanelInterface, ActionListener,
    FocusListener, ChangeListener, DocumentListener, AncestorListener {

    /**
     * Model read by updateData and written by apply; setEffect swaps it but does not itself
     * refresh the controls.
     */
    SimpleReverb reverb;

    /**
     * The controls are package-visible because the focus policy reads them. apply, documentChanged
     * and focusLost tell them apart by identity, so each field must stay paired with its own
     * slider in every array below.
     */
    JTextField preDelayField;
    JSlider preDelaySlider;
    JTextField earlyLevelField;
    JSlider earlyLevelSlider;
    JTextField decayTimeField;
    JSlider decayTimeSlider;
    JTextField modulationField;
    JSlider modulationSlider;
    JTextField roomSizeField;
    JSlider roomSizeSlider;
    JTextField dryMixField;
    JSlider dryMixSlider;
    JTextField wetMixField;
    JSlider wetMixSlider;

    /** Commits queued by the DocumentListener and not yet run. */
    int pendingUpdates;
    /** True while a commit task refreshes the controls, so its own text writes queue nothing. */
    boolean applying;
    /** Exists only between ancestorAdded and ancestorRemoved. */
    private ScheduledExecutorService scheduler;

    public SimpleReverbPanel(SimpleReverb reverb, AudioFormat format) {
        this.reverb = reverb;
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);

        // labels are the titles the model gives the parameters' automations
        preDelayField = field();
        // Pre-delay runs from 0 to 500 with a tick and a label every 100, that is at 0, 100, 200,
        // 300, 400 and 500.
        preDelaySlider = slider(0, 500, 100);
        // The row index sets the grid row, so rows appear top to bottom in the order 0 to 6 given
        // here.
        addRow(layout, 0, new long[]{3938449099094787665L,-5423160129902954319L,-8530443762626472305L}, preDelayField, preDelaySlider);
        earlyLevelField = field();
        earlyLevelSlider = slider(0, 100, 20);
        addRow(layout, 1, new long[]{-4838050945920798598L,5747910170326615670L,6828297516106883108L,5881213507999835543L}, earlyLevelField, earlyLevelSlider);
        decayTimeField = field();
        decayTimeSlider = slider(0, 1000, 200);
        addRow(layout, 2, new long[]{-3745735147815780282L,-7658562918417995473L,-8716680647292948318L}, decayTimeField, decayTimeSlider);
        modulationField = field();
        // With a step of 50 the modulation labels sit at -100, -50, 0, 50 and 100.
        modulationSlider = slider(-100, 100, 50);
        addRow(layout, 3, new long[]{-4973914420450480690L,6021978507036994678L,2852542595239620451L,6075392444473739916L}, modulationField, modulationSlider);
        roomSizeField = field();
        roomSizeSlider = slider(0, 100, 20);
        addRow(layout, 4, new long[]{2943424399497539034L,-3891856577281373032L,2744433922310903052L,1177143259645232094L}, roomSizeField, roomSizeSlider);
        dryMixField = field();
        dryMixSlider = slider(0, 100, 20);
        addRow(layout, 5, new long[]{9034513106995050075L,-5073330487352237404L,-5828196307010865277L}, dryMixField, dryMixSlider);
        wetMixField = field();
        wetMixSlider = slider(0, 100, 20);
        addRow(layout, 6, new long[]{181156500151055412L,-9127717109771583858L,-6011104597248935609L}, wetMixField, wetMixSlider);

        // key actions, each on the field of the value its slider holds
        bind(preDelayField, new ReverbDelaySliderDecrementAction(this), new ReverbDelaySliderIncrementAction(this), new ReverbPreDelayCoarseDecrementAction(this), new ReverbPreDelayCoarseIncrementAction(this));
        bind(earlyLevelField, new ReverbSecondaryDecrementAction(this), new ReverbPlus1Action(this), new ReverbMinus5Action(this), new ReverbPlus5Action(this));
        bind(decayTimeField, new ReverbDecayTimeMinus1Action(this), new ReverbDecaySliderIncrementAction(this), new ReverbDecaySliderLargeDecrementAction(this), new ReverbDecaySliderLargeIncrementAction(this));
        bind(modulationField, new ReverbModulationSliderDecrementAction(this), new ReverbModulationSliderIncrementAction(this), new ReverbModulationSliderMediumDecrementAction(this), new ReverbModulationSliderMediumIncrementAction(this));
        bind(roomSizeField, new ReverbRoomSizeSliderDecrementAction(this), new ReverbRoomSizeSliderIncrementAction(this), new ReverbRoomSizeSliderSmallDecrementAction(this), new ReverbRoomSizeSliderSmallIncrementAction(this));
        bind(dryMixField, new DryMixDecrementAction2(this), new DryMixIncrementAction(this), new DryMixCoarseDecrementAction(this), new DryMixCoarseIncrementAction(this));
        bind(wetMixField, new WetMixDecrementAction(this), new WetMixIncrementAction(this), new WetMixCoarseDecrementAction(this), new WetMixCoarseIncrementAction(this));

        // The scheduler is still null here, so the document events fired by updateData below
        // return at once in documentChanged and queue no commit.
        pendingUpdates = 0;
        applying = false;
        scheduler = null;

        // As a focus cycle root the panel lets the policy decide Tab and Shift-Tab order, and
        // focus wraps within these controls instead of leaving the panel.
        setFocusTraversalPolicy(new SimpleReverbPanelFocusPolicy(this));
        setFocusCycleRoot(true);

        // Fills every field and slider from the model before the panel is shown.
        updateData();

        // Ancestor events create and shut down the scheduler, so timed commits can be queued only
        // while the panel is shown.
        addAncestorListener(this);
    }

    private JTextField field() {
        // Six columns set the preferred width. Enter reaches actionPerformed, leaving the field
        // reaches focusLost, and each insert or removal of text reaches documentChanged; these are
        // the three ways typed text is committed.
        JTextField f = new JTextField(6);
        f.addActionListener(this);
        f.addFocusListener(this);
        f.getDocument().addDocumentListener(this);
        return f;
    }

    private JSlider slider(int min, int max, int labelStep) {
        // The slider starts at min until updateData moves it to the model's value.
        JSlider s = new JSlider(JSlider.HORIZONTAL, min, max, min);
        Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
        // Labels go every labelStep from min; if the range is not a multiple of labelStep, the top
        // label falls short of max.
        for (int v = min; v <= max; v += labelStep) {
            labels.put(v, new SliderLabel(Integer.toString(v)));
        }
        s.setMajorTickSpacing(labelStep);
        s.setPaintTicks(true);
        s.setPaintLabels(true);
        s.setLabelTable(labels);
        // Change events act only while this slider has focus, and losing focus commits with undo.
        s.addChangeListener(this);
        s.addFocusListener(this);
        return s;
    }

    private void addRow(GridBagLayout l, int row, long[] key, JTextField field, JSlider slider) {
        // The label text is the translator's entry for the key string built from the long array,
        // so it follows the reverb's translator rather than a fixed text.
        JLabel label = new JLabel(reverb.translator.get(new ObfuscatedString(key).toString()));
        // One constraints object serves all three cells. GridBagLayout.setConstraints stores a
        // copy, so later edits don't reach cells already set, while values set earlier (row,
        // anchor, top and left insets) carry over to the later cells.
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets.top = 2;
        c.insets.left = 5;
        c.gridx = 0;
        l.setConstraints(label, c);
        add(label);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        l.setConstraints(field, c);
        add(field);
        c.gridx = 2;
        // Only the slider column takes extra width, and only the slider gets a right margin.
        c.weightx = 1.0;
        c.insets.right = 5;
        l.setConstraints(slider, c);
        add(slider);
    }

    /** Binds Down, Up, Page Down and Page Up on the field. */
    private static void bind(JTextField f, AbstractAction down, AbstractAction up, AbstractAction pageDown, AbstractAction pageUp) {
        // Keys and actions are parallel arrays: down goes on Down, up on Up, pageDown on Page Down
        // and pageUp on Page Up.
        int[] keys = {KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_UP};
        AbstractAction[] actions = {down, up, pageDown, pageUp};
        for (int i = 0; i < 4; i++) {
            // The strokes act only while the field has focus; each action object is also its own
            // key in the action map, tying the stroke to that exact instance.
            f.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keys[i], 0), actions[i]);
            f.getActionMap().put(actions[i], actions[i]);
        }
    }

    public void setEffect(EffectInterface effect) {
        // A null effect or one of another type leaves the current reverb in place.
        if (effect == null) return;
        if (!(effect instanceof SimpleReverb)) return;
        reverb = (SimpleReverb) effect;
    }

    /** Sends a control's value to the model, in the model's units. */
    private void apply(Object control, float v, boolean undoable) {
        // Example: 250 in pre-delay sends 0.25, 40 in room size sends 0.4 and -100 in modulation
        // sends -1. A value outside the row's range, such as 600 in pre-delay, reaches nothing,
        // and the next updateData shows the old value again.
        if (control == preDelayField || control == preDelaySlider) {
            if (v >= 0 && v <= 500) reverb.setPreDelay(v / 1000.0f, undoable);
        } else if (control == earlyLevelField || control == earlyLevelSlider) {
            if (v >= 0 && v <= 100) reverb.setEarlyLevel(v / 100.0f, undoable);
        } else if (control == decayTimeField || control == decayTimeSlider) {
            if (v >= 0 && v <= 1000) reverb.setDecayTime(v / 1000.0f, undoable);
        } else if (control == modulationField || control == modulationSlider) {
            if (v >= -100 && v <= 100) reverb.setModulation(v / 100.0f, undoable);
        } else if (control == roomSizeField || control == roomSizeSlider) {
            if (v >= 0 && v <= 100) reverb.setRoomSize(v / 100.0f, undoable);
        } else if (control == dryMixField || control == dryMixSlider) {
            if (v >= 0 && v <= 100) reverb.setDryMix(v / 100.0f, undoable);
        } else if (control == wetMixField || control == wetMixSlider) {
            if (v >= 0 && v <= 100) reverb.setWetMix(v / 100.0f, undoable);
        }
    }

    /** Applies a typed value with undo; an unparsable or out-of-range one is dropped. */
    private void commit(JTextField field) {
        try {
            // The text goes through Round.nonnumber before Float.parseFloat; text that still fails
            // to parse throws, and the apply call is skipped.
            apply(field, Float.parseFloat(Round.nonnumber(field.getText())), true);
        } catch (NumberFormatException nfe) {
        }
        // Runs after success and failure alike, so the field always ends up showing the model's
        // value as a whole number; unparsable text is replaced by the previous value.
        updateData();
    }

    public void actionPerformed(ActionEvent ae) {
        // Only the seven fields register this listener, so the cast holds.
        commit((JTextField) ae.getSource());
    }

    public void stateChanged(ChangeEvent ce) {
        // Only the slider the user works counts; updateData's own setValue calls are ignored.
        JSlider s = (JSlider) ce.getSource();
        if (s.hasFocus()) {
            // Each drag step is sent with undoable false, and focusLost later sends the final
            // value with true. The text writes in the following updateData queue no commit,
            // because focus is on the slider, not the field.
            apply(s, s.getValue(), false);
            updateData();
        }
    }

    public void focusGained(FocusEvent fe) {
    }

    public void focusLost(FocusEvent fe) {
        // Leaving a control commits its value with undo.
        if (fe.getSource() instanceof JTextField) {
            // Same path as Enter: apply with undo, then updateData.
            commit((JTextField) fe.getSource());
        } else {
            JSlider s = (JSlider) fe.getSource();
            // A slider still where updateData puts it resends the reverb's value, so a typed
            // value between two positions is kept.
            JSlider[] sliders = {preDelaySlider, earlyLevelSlider, decayTimeSlider, modulationSlider, roomSizeSlider, dryMixSlider, wetMixSlider};
            // Parallel to sliders and in the same units updateData uses.
            float[] values = {reverb.preDelay * 1000.0f, reverb.earlyLevel * 100.0f, reverb.decayTime * 1000.0f,
                reverb.modulation * 100.0f, reverb.roomSize * 100.0f, reverb.dryMix * 100.0f, reverb.wetMix * 100.0f};
            float v = s.getValue();
            for (int i = 0; i < sliders.length; i++) {
                // If values[i] is, say, 12.6 and the int from Round.round of it matches the
                // slider's position, 12.6 is sent rather than the slider's own integer.
                if (s == sliders[i] && s.getValue() == (int) Round.round(values[i], 0)) v = values[i];
            }
            // Sent with undo even when the slider did not move; apply's range check still filters
            // it.
            apply(s, v, true);
            updateData();
        }
    }

    public void insertUpdate(DocumentEvent de) {
        // Insertions and removals both count as edits.
        documentChanged(de.getDocument());
    }

    public void removeUpdate(DocumentEvent de) {
        documentChanged(de.getDocument());
    }

    /**
     * Attribute changes carry no new text and are ignored.
     */
    public void changedUpdate(DocumentEvent de) {
    }

    /**
     * A typed edit in a focused field queues a ReverbFieldCommitTask 800 ms later; only the last
     * one queued applies the text.
     */
    private void documentChanged(Document d) {
        // applying is set while a commit task refreshes the controls, and scheduler is null before
        // ancestorAdded and after ancestorRemoved; in both cases nothing is queued.
        if (applying || scheduler == null) return;
        JTextField[] fields = {preDelayField, earlyLevelField, decayTimeField, modulationField, roomSizeField, dryMixField, wetMixField};
        for (JTextField f : fields) {
            // Only the field that owns this document and has focus counts, which keeps
            // updateData's writes to other fields from queueing tasks. Typing 250 queues three
            // tasks, one per keystroke.
            if (f.getDocument() == d && f.hasFocus()) {
                pendingUpdates++;
                scheduler.schedule(new ReverbFieldCommitTask(this, f), 800L, TimeUnit.MILLISECONDS);
            }
        }
    }

    public void ancestorAdded(AncestorEvent event) {
        // Each showing gets a fresh single-thread scheduler and a zero count, since a shut-down
        // executor takes no new tasks.
        pendingUpdates = 0;
        scheduler = Executors.newScheduledThreadPool(1);
    }

    public void ancestorRemoved(AncestorEvent event) {
        scheduler.shutdown();
        // With the scheduler null, documentChanged queues no further commits.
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
            // invokeAndWait blocks the scheduler thread until updateData has run on the Swing
            // event thread. It throws an Error if called from that thread itself, so this method
            // must not run there. An interruption, or an exception thrown by the update, is
            // ignored.
            SwingUtilities.invokeAndWait(new ReverbUpdateTask(this));
        } catch (InvocationTargetException e) {
        } catch (InterruptedException e) {
        }
    }

    public void updateData() {
        // The scale factors match apply's divisors, so a value read back shows in the units it was
        // typed in.
        show(preDelayField, preDelaySlider, reverb.preDelay * 1000.0f);
        show(earlyLevelField, earlyLevelSlider, reverb.earlyLevel * 100.0f);
        show(decayTimeField, decayTimeSlider, reverb.decayTime * 1000.0f);
        show(modulationField, modulationSlider, reverb.modulation * 100.0f);
        show(roomSizeField, roomSizeSlider, reverb.roomSize * 100.0f);
        show(dryMixField, dryMixSlider, reverb.dryMix * 100.0f);
        show(wetMixField, wetMixSlider, reverb.wetMix * 100.0f);
    }

    private static void show(JTextField field, JSlider slider, float value) {
        // Field and slider get the same int. setValue fires stateChanged, which ignores it unless
        // the slider has focus; setText fires document events, which documentChanged ignores
        // unless the field has focus.
        int v = (int) Round.round(value, 0);
        field.setText(Integer.toString(v));
        slider.setValue(v);
    }

    public void enableControls(boolean enable) {
        // Parallel arrays in row order, so each field and its slider are switched together.
        JTextField[] fields = {preDelayField, earlyLevelField, decayTimeField, modulationField, roomSizeField, dryMixField, wetMixField};
        JSlider[] sliders = {preDelaySlider, earlyLevelSlider, decayTimeSlider, modulationSlider, roomSizeSlider, dryMixSlider, wetMixSlider};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEnabled(enable);
            sliders[i].setEnabled(enable);
        }
    }
}
