/*
 * Editor that keeps sliders, text fields and a mode box in step with a SimpleCompressor. Slider
 * moves, key actions, typed text and focus changes write the model through its setters, then
 * updateData copies the model back into every control under the applying flag, so the value and
 * text changes it causes write nothing again. Typing in a focused field queues a delayed commit on
 * a single-thread executor that is live only between ancestorAdded and ancestorRemoved. While the
 * model plays, a timer feeds the level meter, and the meter object is the lock for the timer and
 * the meter levels.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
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
 * Editor panel for a SimpleCompressor: one row per parameter with a field and a slider, the mode
 * box, and a level meter below. Threshold and makeup gain sliders hold tenths of a dB, the mix
 * slider percent; the others hold the setter's own unit (knee 0..10 ms, look-ahead 0..100 ms).
 */
public class SimpleCompressorPanel extends JPanel
    implements EffectPanelInterface, SimpleCompressorChangeListener, ActionListener, FocusListener,
        MouseListener, AncestorListener, ChangeListener, DocumentListener
{
    /**
     * The model every control reads and writes; setEffect can replace it.
     */
    SimpleCompressor      compressor;
    AudioFormat           format;

    /**
     * One text field per parameter; updateData writes their text and commitField reads it back.
     */
    JTextField            thresholdField;
    JTextField            attackField;
    JTextField            releaseField;
    JTextField            makeupField;
    JTextField            kneeField;
    JTextField            lookaheadField;
    JTextField            mixField;

    /**
     * Each slider stores an int, so updateData rounds the model value: a release of 12.6 shows as
     * 13 on the slider.
     */
    JSlider               thresholdSlider;
    JSlider               attackSlider;
    JSlider               releaseSlider;
    JSlider               makeupGainSlider;
    JSlider               kneeSlider;
    JSlider               lookaheadSlider;
    JSlider               mixSlider;

    /**
     * Mode 1 when selected: only then does the model use the look-ahead.
     */
    JCheckBox             modeBox;

    /**
     * Written by onChanged and, while playing, by the meter task; its monitor also guards
     * meterTimer.
     */
    SimpleCompressorMeter meter;

    /**
     * Both items live in one popup; showPopupIfTrigger makes exactly one of them visible for the
     * chosen automation.
     */
    private JMenuItem     enableItem;
    private JMenuItem     disableItem;
    private JPopupMenu    popupMenu;
    /**
     * The automation the popup was last opened for, null until a popup trigger on a control that
     * has one; both menu items act on it.
     */
    private Automation    automation;

    /**
     * Counts commits queued while typing; only the newest one applies the text.
     */
    int                   pendingUpdates;
    /**
     * True while a commit task or updateData writes the fields, so that text schedules nothing.
     */
    boolean               applying;
    /**
     * Null until the first ancestorAdded, so edits made before then schedule nothing.
     */
    private ScheduledExecutorService executor;
    /**
     * Runs CompressorMeterTimerTask while the compressor plays.
     */
    private Timer         meterTimer;

    /**
     * Builds the rows in grid order, binds keys, fills the controls from the model once, and only
     * then registers with the model and for ancestor events; the ancestor add creates the executor
     * that typed commits and the meter need.
     */
    public SimpleCompressorPanel(SimpleCompressor compressor, AudioFormat format)
    {
        super();
        this.compressor = compressor;
        this.format = format;

        JPanel             panel = new JPanel();
        GridBagLayout      gbl   = new GridBagLayout();
        GridBagConstraints gbc   = new GridBagConstraints();
        panel.setLayout(gbl);

        // Labels are the automation titles the model sets; knee and look-ahead have no automation
        // and show their key.
        thresholdField = new JTextField(6);
        // -500..0 tenths is -50..0 dB, the same bounds commitField accepts for typed threshold
        // text.
        thresholdSlider = new JSlider(JSlider.HORIZONTAL, -500, 0, -300);
        thresholdSlider.setLabelTable(labels(-500, 0, 10));
        addRow(panel, gbl, gbc, 0, compressor.getAutomation(1).getTitle(), thresholdField, thresholdSlider);

        // The model's release (0..100 ms) sets how fast the gain falls and its automation is titled
        // as the attack, so that row comes first.
        releaseField = new JTextField(6);
        releaseSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        releaseSlider.setLabelTable(labels(0, 100, 1));
        addRow(panel, gbl, gbc, 1, compressor.getAutomation(2).getTitle(), releaseField, releaseSlider);

        attackField = new JTextField(6);
        // 0..500 whole units, the range the attack key actions clamp to and commitField accepts.
        attackSlider = new JSlider(JSlider.HORIZONTAL, 0, 500, 50);
        attackSlider.setLabelTable(labels(0, 500, 1));
        addRow(panel, gbl, gbc, 2, compressor.getAutomation(3).getTitle(), attackField, attackSlider);

        makeupField = new JTextField(6);
        // -200..200 tenths gives -20..20 dB, which labels with scale 10 shows as -20, 0 and 20.
        makeupGainSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
        makeupGainSlider.setLabelTable(labels(-200, 200, 10));
        addRow(panel, gbl, gbc, 3, compressor.getAutomation(4).getTitle(), makeupField, makeupGainSlider);

        kneeField = new JTextField(6);
        // 0..10, the range the four knee key actions clamp to; addRow's tick spacing here is 10 /
        // 4 = 2.
        kneeSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 0);
        kneeSlider.setLabelTable(labels(0, 10, 1));
        addRow(panel, gbl, gbc, 4, compressor.strings.get("knee"), kneeField, kneeSlider);

        lookaheadField = new JTextField(6);
        lookaheadSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        lookaheadSlider.setLabelTable(labels(0, 100, 1));
        addRow(panel, gbl, gbc, 5, compressor.strings.get("lookahead"), lookaheadField, lookaheadSlider);

        modeBox = new JCheckBox(compressor.strings.get("mode"));
        modeBox.addActionListener(this);
        // addRow leaves gbc at column 2 with weight 1; the box starts in column 1 and spans both
        // remaining columns so it lines up under the fields.
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbl.setConstraints(modeBox, gbc);
        panel.add(modeBox);
        // addRow never sets gridwidth, so it must return to 1 here or the mix row would also span
        // two columns.
        gbc.gridwidth = 1;

        mixField = new JTextField(6);
        mixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
        mixSlider.setLabelTable(labels(0, 100, 1));
        addRow(panel, gbl, gbc, 7, compressor.getAutomation(5).getTitle(), mixField, mixSlider);

        // The rows panel and the meter are stacked in a fresh layout on this panel; the rows take
        // the spare height (weighty 1) while the meter keeps its preferred 28 pixel height and
        // stretches only in width.
        gbl = new GridBagLayout();
        gbc = new GridBagConstraints();
        this.setLayout(gbl);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(panel, gbc);
        this.add(panel);

        meter = new SimpleCompressorMeter();
        gbc.gridy = 1;
        gbc.weighty = 0;
        gbc.insets.top = 5;
        gbl.setConstraints(meter, gbc);
        this.add(meter);

        // Popup menu for the automation of the control it is opened on.
        popupMenu = new JPopupMenu();
        // JPopupMenu.add(String) returns the new JMenuItem, kept so actionPerformed can tell the
        // two items apart by identity.
        enableItem = popupMenu.add(compressor.strings.get("enableAutomation"));
        enableItem.addActionListener(this);
        disableItem = popupMenu.add(compressor.strings.get("disableAutomation"));
        disableItem.addActionListener(this);
        automation = null;

        // Each field: Down, Up, Page Down, Page Up, acting on the slider of its own value.
        bindKeys(thresholdField, new SimpleCompressorThresholdDown(this), new SimpleCompressorThresholdUp(this),
            new CompressorThresholdDecrementAction(this), new CompressorThresholdIncrementAction(this));
        bindKeys(attackField, new CompressorAttackDecrementAction(this), new SimpleCompressorAttackUp(this),
            new SimpleCompressorAttackCoarseDown(this), new SimpleCompressorAttackCoarseUp(this));
        bindKeys(releaseField, new SimpleCompressorReleaseDown(this), new SimpleCompressorReleaseUp(this),
            new SimpleCompressorReleaseCoarseDown(this), new SimpleCompressorReleaseCoarseUp(this));
        bindKeys(makeupField, new SimpleCompressorGainDown(this), new SimpleCompressorGainUp(this),
            new SimpleCompressorGainCoarseDown(this), new SimpleCompressorGainCoarseUp(this));
        bindKeys(kneeField, new SimpleCompressorKneeDown(this), new SimpleCompressorKneeUp(this),
            new SimpleCompressorKneePageDown(this), new SimpleCompressorKneePageUp(this));
        bindKeys(lookaheadField, new SimpleCompressorLookaheadDown(this), new SimpleCompressorLookaheadUp(this),
            new SimpleCompressorLookaheadCoarseDown(this), new SimpleCompressorLookaheadCoarseUp(this));
        bindKeys(mixField, new SimpleCompressorMixDown(this), new SimpleCompressorMixUp(this),
            new SimpleCompressorMixCoarseDown(this), new SimpleCompressorMixCoarseUp(this));

        // applying false lets the first user edit through; executor null keeps typed text from
        // scheduling commits until the panel is shown.
        applying = false;
        pendingUpdates = 0;
        executor = null;
        meterTimer = null;
        // As focus cycle root this panel makes Tab and Shift+Tab walk FocusPolicy's fixed list
        // instead of container order.
        setFocusTraversalPolicy(new FocusPolicy());
        setFocusCycleRoot(true);

        // Fills every control from the model before anything is registered with the model; the
        // text it sets schedules nothing because executor is still null.
        updateData();

        // startPlay and stopPlay call onChanged, which runs the meter.
        compressor.addPanel(this);
        this.addAncestorListener(this);
    }

    /**
     * Labels at the ends and the middle of the range, in the slider's units divided by scale.
     */
    private static Hashtable<Integer, SliderLabel> labels(int min, int max, int scale)
    {
        Hashtable<Integer, SliderLabel> table = new Hashtable<Integer, SliderLabel>();
        // Three entries keyed by slider value; integer division turns labels(-500, 0, 10) into
        // -500 shown as -50, -250 as -25 and 0 as 0. If min equals max the same key is put three
        // times and one label remains.
        table.put(min, new SliderLabel(Integer.toString(min / scale)));
        table.put((min + max) / 2, new SliderLabel(Integer.toString((min + max) / 2 / scale)));
        table.put(max, new SliderLabel(Integer.toString(max / scale)));
        return table;
    }

    /**
     * Adds a label, a field and a slider as one grid row, and registers the listeners.
     */
    private void addRow(JPanel panel, GridBagLayout gbl, GridBagConstraints gbc, int row,
                        String text, JTextField field, JSlider slider)
    {
        JLabel label = new JLabel(text);
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.insets.left = 0;
        // Only the first row sits flush at the top; later rows get 5 pixels above.
        gbc.insets.top = row == 0 ? 0 : 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(label, gbc);
        panel.add(label);

        // Focus loss commits the text with undo, Enter commits it without, every insert or removal
        // goes to scheduleFieldCommit, and mouse presses may open the automation menu.
        field.addFocusListener(this);
        field.addActionListener(this);
        field.addMouseListener(this);
        field.getDocument().addDocumentListener(this);
        gbc.gridx = 1;
        gbc.insets.left = 5;
        gbl.setConstraints(field, gbc);
        panel.add(field);

        // Four major tick gaps per range in integer division: 500 / 4 = 125 for threshold and
        // attack, 10 / 4 = 2 for knee.
        slider.setMajorTickSpacing((slider.getMaximum() - slider.getMinimum()) / 4);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        // Focus loss on the slider records a drag as one undo step, and the mouse listener opens
        // the automation menu.
        slider.addChangeListener(this);
        slider.addFocusListener(this);
        slider.addMouseListener(this);
        gbc.gridx = 2;
        gbc.weightx = 1;
        gbl.setConstraints(slider, gbc);
        panel.add(slider);
    }

    private static void bindKeys(JTextField field, AbstractAction down, AbstractAction up,
                                 AbstractAction pageDown, AbstractAction pageUp)
    {
        // WHEN_FOCUSED bindings fire only while the field itself has focus; each key name maps to
        // that field's own action in its ActionMap.
        field.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "down");
        field.getActionMap().put("down", down);
        field.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "up");
        field.getActionMap().put("up", up);
        field.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "pageDown");
        field.getActionMap().put("pageDown", pageDown);
        field.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "pageUp");
        field.getActionMap().put("pageUp", pageUp);
    }

    /**
     * Null or a non-SimpleCompressor is ignored. The controls are not refreshed here.
     */
    public void setEffect(EffectInterface effect)
    {
        // The identity check skips re-adding the current model; onChanged then starts or stops the
        // meter for the new model's playing state.
        if (effect instanceof SimpleCompressor && effect != this.compressor)
        {
            this.compressor = (SimpleCompressor) effect;
            this.compressor.addPanel(this);
            onChanged();
        }
    }

    @Override
    public void stateChanged(ChangeEvent ce)
    {
        // Only user moves of a focused slider count; the key actions and updateData set the model
        // themselves. Dragging applies without undo, and focusLost records the step.
        JSlider slider = (JSlider) ce.getSource();
        // applying stops the setValue calls in updateData, including the one this method ends
        // with, from writing the model again.
        if (!slider.hasFocus() || applying)
        {
            return;
        }
        int v = slider.getValue();
        // The slider value is turned back into model units: threshold -305 gives -30.5 dB, mix 75
        // gives 0.75.
        if (slider == thresholdSlider)
            compressor.setThreshold(v / 10.0f, false);
        else if (slider == attackSlider)
            compressor.setAttack(v, false);
        else if (slider == releaseSlider)
            compressor.setRelease(v, false);
        else if (slider == makeupGainSlider)
            compressor.setMakeupGain(v / 10.0f, false);
        else if (slider == kneeSlider)
            compressor.setKnee(v, false);
        else if (slider == lookaheadSlider)
            compressor.setLookahead(v, false);
        else if (slider == mixSlider)
            compressor.setMix(v / 100.0f, false);
        // Reads the model back so the field next to the slider shows the value the setter actually
        // stored.
        updateData();
    }

    /**
     * Applies a field's text; text out of range or unparsable is replaced by the model's value.
     */
    private void commitField(JTextField field, boolean undo)
    {
        float v;
        try
        {
            // Round.nonnumber is applied to the text before parsing; a NumberFormatException
            // leaves the model untouched.
            v = Float.parseFloat(Round.nonnumber(field.getText()));
        }
        catch (NumberFormatException nfe)
        {
            // The refresh rewrites the field from the model, so unparsable text is replaced by the
            // stored value.
            updateData();
            return;
        }
        // Each range is in display units; mix is typed as percent, so 40 is stored as 0.4. A value
        // outside its range, such as threshold 5, matches no branch and the refresh below restores
        // the old text.
        if (field == thresholdField && v >= -50 && v <= 0)
            compressor.setThreshold(v, undo);
        else if (field == attackField && v >= 0 && v <= 500)
            compressor.setAttack(v, undo);
        else if (field == releaseField && v >= 0 && v <= 100)
            compressor.setRelease(v, undo);
        else if (field == makeupField && v >= -20 && v <= 20)
            compressor.setMakeupGain(v, undo);
        else if (field == kneeField && v >= 0 && v <= 10)
            compressor.setKnee(v, undo);
        else if (field == lookaheadField && v >= 0 && v <= 100)
            compressor.setLookahead(v, undo);
        else if (field == mixField && v >= 0 && v <= 100)
            compressor.setMix(v / 100.0f, undo);
        updateData();
    }

    @Override
    public void focusGained(FocusEvent fe)
    {
    }

    @Override
    public void focusLost(FocusEvent fe)
    {
        Object source = fe.getSource();
        if (source instanceof JTextField)
        {
            // Leaving a field commits its text as an undoable step.
            commitField((JTextField) source, true);
        }
        else if (source instanceof JSlider)
        {
            // Leaving a slider turns the changes made while it had focus into one undo step.
            recordSlider((JSlider) source);
        }
    }

    /**
     * A drag sets the model without undo; leaving the slider records that change as one undo step
     * by setting the model's own value again with undo. Without a drag nothing changes.
     */
    private void recordSlider(JSlider slider)
    {
        // The model's own fields are passed back in model units, so mix goes as the fraction, not
        // as slider percent.
        if (slider == thresholdSlider)
            compressor.setThreshold(compressor.threshold, true);
        else if (slider == attackSlider)
            compressor.setAttack(compressor.attack, true);
        else if (slider == releaseSlider)
            compressor.setRelease(compressor.release, true);
        else if (slider == makeupGainSlider)
            compressor.setMakeupGain(compressor.makeupGain, true);
        else if (slider == kneeSlider)
            compressor.setKnee(compressor.knee, true);
        else if (slider == lookaheadSlider)
            compressor.setLookahead(compressor.lookahead, true);
        else if (slider == mixSlider)
            compressor.setMix(compressor.mix, true);
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        if (source == enableItem)
        {
            // automation was set by showPopupIfTrigger before the menu opened, and only the item
            // for the other state was visible.
            automation.setIsActive(true, true);
        }
        else if (source == disableItem)
        {
            automation.setIsActive(false, true);
        }
        else if (source instanceof JTextField)
        {
            // Enter commits the text at once and without undo; losing focus later commits the
            // field again with undo.
            commitField((JTextField) source, false);
        }
        else if (source == modeBox)
        {
            // The model keeps no mode baseline, so each click is one undo step.
            compressor.setMode(modeBox.isSelected() ? 1 : 0, true);
        }
    }

    /**
     * Shows the automation menu of the field or slider on the platform's popup trigger. Knee and
     * look-ahead have no automation.
     */
    private void showPopupIfTrigger(MouseEvent me)
    {
        if (!me.isPopupTrigger())
        {
            return;
        }
        Object source = me.getSource();
        // Indexes follow the rows: 1 threshold, 2 release, 3 attack, 4 makeup gain, 5 mix. Knee,
        // look-ahead and the mode box reach the return and keep the earlier automation.
        if (source == thresholdField || source == thresholdSlider)
            automation = compressor.getAutomation(1);
        else if (source == releaseField || source == releaseSlider)
            automation = compressor.getAutomation(2);
        else if (source == attackField || source == attackSlider)
            automation = compressor.getAutomation(3);
        else if (source == makeupField || source == makeupGainSlider)
            automation = compressor.getAutomation(4);
        else if (source == mixField || source == mixSlider)
            automation = compressor.getAutomation(5);
        else
            return;
        // Enable shows for an inactive automation, disable for an active one.
        enableItem.setVisible(!automation.getIsActive());
        disableItem.setVisible(automation.getIsActive());
        // Opens at the mouse position relative to the control that was clicked.
        popupMenu.show((Component) source, me.getX(), me.getY());
    }

    @Override
    public void mouseClicked(MouseEvent me)
    {
    }

    @Override
    public void mousePressed(MouseEvent me)
    {
        // Which of press and release reports the popup trigger differs by platform, so both
        // handlers check it.
        showPopupIfTrigger(me);
    }

    @Override
    public void mouseReleased(MouseEvent me)
    {
        showPopupIfTrigger(me);
    }

    @Override
    public void mouseEntered(MouseEvent me)
    {
    }

    @Override
    public void mouseExited(MouseEvent me)
    {
    }

    @Override
    public void insertUpdate(DocumentEvent de)
    {
        // Typing and deleting both go to the same scheduler; changedUpdate, which reports
        // attribute changes, is ignored.
        scheduleFieldCommit(de);
    }

    @Override
    public void removeUpdate(DocumentEvent de)
    {
        scheduleFieldCommit(de);
    }

    @Override
    public void changedUpdate(DocumentEvent de)
    {
    }

    /**
     * Queues a CompressorFieldCommitTask 800 ms after a typed edit of a focused field. Text set
     * by code (unfocused field, or while a value is applied) schedules nothing.
     */
    private void scheduleFieldCommit(DocumentEvent de)
    {
        // Returns while updateData or a commit writes text, and before the first ancestorAdded has
        // created the executor.
        if (applying || executor == null)
        {
            return;
        }
        for (JTextField field : new JTextField[] { thresholdField, attackField, releaseField,
            makeupField, kneeField, lookaheadField, mixField })
        {
            // Only the focused field whose document fired counts, so text written into an
            // unfocused field by code is not queued.
            if (de.getDocument() == field.getDocument() && field.hasFocus())
            {
                pendingUpdates++;
                // Each keystroke queues its own task: typing 1, 2, 5 quickly gives three tasks and
                // pendingUpdates 3, each due 800 ms after its own key. The single-thread pool runs
                // them one at a time.
                executor.schedule(new CompressorFieldCommitTask(this, field), 800, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void ancestorAdded(AncestorEvent ae)
    {
        pendingUpdates = 0;
        // A fresh pool is made each time the panel is added, since one shut down by
        // ancestorRemoved cannot take new tasks; the count restarts with it.
        executor = Executors.newScheduledThreadPool(1);
        // With the executor in place, onChanged can start the meter if the model is already
        // playing.
        onChanged();
    }

    @Override
    public void ancestorRemoved(AncestorEvent ae)
    {
        // After shutdown the pool takes no new tasks, and onChanged's isShutdown check keeps the
        // meter off until the next ancestorAdded.
        executor.shutdown();
        // Same lock as onChanged, so a concurrent onChanged cannot start a timer between the null
        // check and the cancel.
        synchronized (meter)
        {
            if (meterTimer != null)
            {
                meterTimer.cancel();
                meterTimer = null;
            }
        }
    }

    @Override
    public void ancestorMoved(AncestorEvent ae)
    {
    }

    /**
     * The meter runs ten times a second while the compressor plays; when it stops, the meter drops
     * to the -60 dB floor.
     */
    @Override
    public void onChanged()
    {
        synchronized (meter)
        {
            // The meter runs only while the model plays and the executor is live, which is between
            // ancestorAdded and ancestorRemoved.
            if (compressor.playing && executor != null && !executor.isShutdown())
            {
                // A second onChanged while playing leaves the running timer alone instead of
                // starting another.
                if (meterTimer == null)
                {
                    meterTimer = new Timer();
                    // java.util.Timer runs the task on its own thread, first at once, then every
                    // 100 ms.
                    meterTimer.scheduleAtFixedRate(new CompressorMeterTimerTask(this), 0L, 100L);
                }
                // While playing the task owns the meter levels, so they are not reset here.
                return;
            }
            // A cancelled Timer cannot be scheduled again, so it is dropped and the next start
            // builds a new one.
            if (meterTimer != null)
            {
                meterTimer.cancel();
                meterTimer = null;
            }
            // -60 dB is the meter's floor, where paintBar draws nothing.
            meter.setInputLeft(-60.0f);
            meter.setInputRight(-60.0f);
            meter.setLevelLeft(-60.0f);
            meter.setLevelRight(-60.0f);
        }
        // repaint only queues a paint on the event thread, where paintComponent takes the meter
        // lock itself.
        meter.repaint();
    }

    /**
     * Runs updateData on the event thread and waits for it; called by the commit task from its
     * own thread.
     */
    void refreshControls()
    {
        try
        {
            // invokeAndWait blocks the caller until the update has run; it may not be called from
            // the event thread itself.
            SwingUtilities.invokeAndWait(new SimpleCompressorUpdateTask(this));
        }
        catch (InterruptedException | InvocationTargetException e)
        {
            // the refresh is skipped
        }
    }

    /**
     * Copies every model value into its slider and field and selects the mode box only for mode 1;
     * it sets no model value itself.
     */
    public void updateData()
    {
        // Saving and restoring the flag keeps it true when the caller had already set it, so a
        // nested call does not clear it early.
        boolean wasApplying = applying;
        applying = true;
        // Rounding converts model units to slider ints: threshold -30.04 becomes -300.4 and then
        // -300.
        thresholdSlider.setValue(Math.round(compressor.threshold * 10));
        thresholdField.setText(Double.toString(Round.round(compressor.threshold, 1)));
        attackSlider.setValue(Math.round(compressor.attack));
        attackField.setText(Double.toString(Round.round(compressor.attack, 1)));
        releaseSlider.setValue(Math.round(compressor.release));
        // Release text is built with Round.round at 2, the other decimal fields at 1.
        releaseField.setText(Double.toString(Round.round(compressor.release, 2)));
        makeupGainSlider.setValue(Math.round(compressor.makeupGain * 10));
        makeupField.setText(Double.toString(Round.round(compressor.makeupGain, 1)));
        kneeSlider.setValue(Math.round(compressor.knee));
        kneeField.setText(Double.toString(Round.round(compressor.knee, 1)));
        lookaheadSlider.setValue(Math.round(compressor.lookahead));
        lookaheadField.setText(Double.toString(Round.round(compressor.lookahead, 1)));
        modeBox.setSelected(compressor.mode == 1);
        // Mix shows as whole percent in both controls: 0.753 becomes 75.
        mixSlider.setValue(Math.round(compressor.mix * 100));
        mixField.setText(Integer.toString(Math.round(compressor.mix * 100)));
        applying = wasApplying;
    }

    public void enableControls(boolean enable)
    {
        // Uses the same 15 controls as the tab order, so the meter is not touched.
        for (Component c : new FocusPolicy().order())
        {
            c.setEnabled(enable);
        }
    }

    /**
     * Tab order: each field followed by its slider, top to bottom, cycling round.
     */
    private final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
    {
        /**
         * Builds a new array on each call; release comes before attack, matching the row order.
         */
        Component[] order()
        {
            return new Component[] { thresholdField, thresholdSlider, releaseField, releaseSlider,
                attackField, attackSlider, makeupField, makeupGainSlider, kneeField, kneeSlider,
                lookaheadField, lookaheadSlider, modeBox, mixField, mixSlider };
        }

        /**
         * Linear search by identity; -1 for a component not in the list.
         */
        private int indexOf(Component component)
        {
            Component[] order = order();
            for (int i = 0; i < order.length; i++)
            {
                if (order[i] == component)
                {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Component getComponentAfter(Container container, Component component)
        {
            Component[] order = order();
            // Wraps after the last entry: mixSlider at 14 leads to thresholdField at 0, and an
            // unknown component (-1) also gives thresholdField.
            return order[(indexOf(component) + 1) % order.length];
        }

        @Override
        public Component getComponentBefore(Container container, Component component)
        {
            Component[] order = order();
            int i = indexOf(component);
            // Index 0 wraps to the last entry, mixSlider; an unknown component (-1) takes the same
            // branch.
            return order[(i <= 0 ? order.length : i) - 1];
        }

        @Override
        public Component getFirstComponent(Container container)
        {
            // First and default are both thresholdField, so focus entering the cycle lands on the
            // threshold field.
            return thresholdField;
        }

        @Override
        public Component getLastComponent(Container container)
        {
            return mixSlider;
        }

        @Override
        public Component getDefaultComponent(Container container)
        {
            return thresholdField;
        }
    }
}
