/*
 * Builds the compressor's editor and keeps its controls and the model in step in both directions.
 * User input reaches the model by four paths: a focused slider's change events, Enter in a field,
 * focus loss (with an undo step), and delayed commits queued on a single-thread executor while
 * typing; the key actions in this package call the setters directly. After each write, updateData
 * copies every model value back into the fields and sliders with applyingFieldValue set, so those
 * writes do not loop back. Being added to or removed from a window creates and shuts down the
 * executor and meter timer, and onChanged starts or stops the meter as playback changes.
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
 * Editor panel for a SideChainedCompressor: one row per parameter with a field and a slider, and
 * a level meter of the side chain below. Threshold and gain sliders hold tenths of a dB, the mix
 * slider percent; the others hold the setter's own unit. The ratio field edits the look-ahead
 * (0..10 ms) and the knee field the averaging time (0..100 ms).
 */
public class SideChainedCompressorPanel extends JPanel
    implements EffectPanelInterface, CompressorChangeListener, ActionListener, FocusListener,
        MouseListener, AncestorListener, ChangeListener, DocumentListener
{
    /**
     * Package-visible because the key actions in this package read the sliders and call these
     * setters directly; setEffect can replace the compressor.
     */
    SideChainedCompressor compressor;
    AudioFormat           format;

    /**
     * Each field pairs with the slider on the same row, and its text is in the model's own unit,
     * such as dB for the thresholds.
     */
    JTextField            thresholdField;
    JTextField            sideChainThresholdField;
    JTextField            attackField;
    JTextField            releaseField;
    JTextField            gainField;
    JTextField            ratioField;
    JTextField            smoothingTimeField;
    JTextField            mixField;

    /**
     * Slider values are ints, so updateData rounds the model into them: a threshold of -12.34 dB
     * shows as -123.
     */
    JSlider               thresholdSlider;
    JSlider               sideChainThresholdSlider;
    JSlider               attackSlider;
    JSlider               releaseSlider;
    JSlider               gainSlider;
    JSlider               lookAheadSlider;
    JSlider               smoothingTimeSlider;
    JSlider               mixSlider;

    SideChainedCompressorMeter meterPanel;

    /**
     * One popup serves every row; automation holds the one it was last opened for, and the enable
     * and disable items act on that.
     */
    private JMenuItem     enableItem;
    private JMenuItem     disableItem;
    private JPopupMenu    popupMenu;
    private Automation    automation;

    /**
     * Counts commits queued while typing; only the newest one applies the text.
     */
    int                   pendingFieldCommits;
    /**
     * True while a commit task or updateData writes the fields, so that text schedules nothing.
     */
    boolean               applyingFieldValue;
    /**
     * Null until the first ancestorAdded, so edits made before then schedule nothing.
     */
    private ScheduledExecutorService executor;
    /**
     * Runs MeterRefreshTask2 while the compressor plays.
     */
    private Timer         meterTimer;

    /**
     * Builds the rows, the meter, the popup and the key bindings, then fills the controls from the
     * model; the meter and typed commits wait for ancestorAdded.
     */
    public SideChainedCompressorPanel(SideChainedCompressor compressor, AudioFormat format)
    {
        super();
        this.compressor = compressor;
        this.format = format;

        JPanel             panel = new JPanel();
        GridBagLayout      gbl   = new GridBagLayout();
        GridBagConstraints gbc   = new GridBagConstraints();
        panel.setLayout(gbl);

        // Labels are the automation titles the model sets; look-ahead and averaging time have no
        // automation and show their key.
        thresholdField = new JTextField(6);
        // The default -300 is -30 dB; the labels read -50, -25 and 0 because labels divides by 10.
        thresholdSlider = new JSlider(JSlider.HORIZONTAL, -500, 0, -300);
        thresholdSlider.setLabelTable(labels(-500, 0, 10));
        addRow(panel, gbl, gbc, 0, compressor.getAutomation(1).getTitle(), thresholdField, thresholdSlider);

        sideChainThresholdField = new JTextField(6);
        sideChainThresholdSlider = new JSlider(JSlider.HORIZONTAL, -500, 0, -300);
        sideChainThresholdSlider.setLabelTable(labels(-500, 0, 10));
        addRow(panel, gbl, gbc, 1, compressor.getAutomation(2).getTitle(), sideChainThresholdField, sideChainThresholdSlider);

        attackField = new JTextField(6);
        // Attack moves in whole units on the slider, so a model attack of 12.4 shows as 12 here
        // while the field keeps the decimals.
        attackSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        attackSlider.setLabelTable(labels(0, 100, 1));
        addRow(panel, gbl, gbc, 2, compressor.getAutomation(3).getTitle(), attackField, attackSlider);

        releaseField = new JTextField(6);
        releaseSlider = new JSlider(JSlider.HORIZONTAL, 0, 500, 50);
        releaseSlider.setLabelTable(labels(0, 500, 1));
        addRow(panel, gbl, gbc, 3, compressor.getAutomation(4).getTitle(), releaseField, releaseSlider);

        gainField = new JTextField(6);
        // -200 to 200 tenths spans the -20 to 20 dB that commitField accepts for gain.
        gainSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
        gainSlider.setLabelTable(labels(-200, 200, 10));
        addRow(panel, gbl, gbc, 4, compressor.getAutomation(5).getTitle(), gainField, gainSlider);

        ratioField = new JTextField(6);
        // Only eleven positions, so each key step of 1 is one whole look-ahead unit.
        lookAheadSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 0);
        lookAheadSlider.setLabelTable(labels(0, 10, 1));
        addRow(panel, gbl, gbc, 5, compressor.language.get("lookAhead"), ratioField, lookAheadSlider);

        smoothingTimeField = new JTextField(6);
        smoothingTimeSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        smoothingTimeSlider.setLabelTable(labels(0, 100, 1));
        addRow(panel, gbl, gbc, 6, compressor.language.get("smoothingTime"), smoothingTimeField, smoothingTimeSlider);

        mixField = new JTextField(6);
        // 100 here is a mix of 1.0 in the model; stateChanged and commitField both divide by 100.
        mixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
        mixSlider.setLabelTable(labels(0, 100, 1));
        addRow(panel, gbl, gbc, 7, compressor.getAutomation(6).getTitle(), mixField, mixSlider);

        // A new layout for the panel itself: the row grid on top takes the spare height and the
        // meter below keeps its preferred height.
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

        meterPanel = new SideChainedCompressorMeter();
        gbc.gridy = 1;
        gbc.weighty = 0;
        // gbc is reused from the grid cell, so only the changed constraints are set; the top inset
        // of 5 parts the meter from the rows.
        gbc.insets.top = 5;
        gbl.setConstraints(meterPanel, gbc);
        this.add(meterPanel);

        // Popup menu for the automation of the control it is opened on.
        popupMenu = new JPopupMenu();
        // Both items share this panel as listener; actionPerformed tells them apart by source.
        enableItem = popupMenu.add(compressor.language.get("enableAutomation"));
        enableItem.addActionListener(this);
        disableItem = popupMenu.add(compressor.language.get("disableAutomation"));
        disableItem.addActionListener(this);
        automation = null;

        // Each field: Down, Up, Page Down, Page Up, acting on the slider of its own value.
        bindKeys(thresholdField, new DecrementThresholdAction(this), new SideChainedCompressorThresholdUp(this),
            new CompressorThresholdSliderLargeDecrementAction(this), new CompressorThresholdSliderLargeIncrementAction(this));
        bindKeys(sideChainThresholdField, new CompressorSideChainThresholdSliderDecrementAction(this),
            new CompressorSideChainThresholdSliderIncrementAction(this),
            new CompressorSideChainThresholdSliderLargeDecrementAction(this),
            new CompressorSideChainThresholdSliderLargeIncrementAction(this));
        bindKeys(attackField, new SideChainedCompressorAttackDown(this), new SideChainedCompressorAttackUp(this),
            new SideChainedCompressorAttackCoarseDown(this), new SideChainedCompressorAttackCoarseUp(this));
        bindKeys(releaseField, new SideChainedCompressorReleaseDown(this), new SideChainedCompressorReleaseUp(this),
            new SideChainedCompressorReleaseCoarseDown(this), new SideChainedCompressorReleaseCoarseUp(this));
        bindKeys(gainField, new SideChainedCompressorGainDown(this), new SideChainedCompressorGainUp(this),
            new CompressorGainSliderLargeDecrementAction(this), new CompressorGainSliderLargeIncrementAction(this));
        // The look-ahead row binds four actions that each move the slider by one and clamp to
        // 0..10, so Page Down and Page Up step like Down and Up here.
        bindKeys(ratioField, new SideChainedCompressorLookAheadDown(this), new SideChainedCompressorLookAheadUp(this),
            new SideChainedCompressorLookAheadPageDown(this), new SideChainedCompressorLookAheadPageUp(this));
        bindKeys(smoothingTimeField, new CompressorSmoothingTimeSliderDecrementAction(this), new CompressorSmoothingTimeSliderIncrementAction(this),
            new CompressorSmoothingTimeSliderSmallDecrementAction(this), new CompressorSmoothingTimeSliderSmallIncrementAction(this));
        bindKeys(mixField, new CompressorMixSliderDecrementAction(this), new CompressorMixSliderIncrementAction(this),
            new CompressorMixSliderSmallDecrementAction(this), new CompressorMixSliderSmallIncrementAction(this));

        // Must be false before updateData runs, since updateData restores the value it finds.
        applyingFieldValue = false;
        pendingFieldCommits = 0;
        executor = null;
        meterTimer = null;
        // As focus cycle root the panel keeps Tab within its own controls, in the order
        // FocusPolicy gives.
        setFocusTraversalPolicy(new FocusPolicy());
        setFocusCycleRoot(true);

        // Fills every field and slider from the model; the flag it sets keeps slider change events
        // and document events from writing back.
        updateData();

        // startPlay and stopPlay call onChanged, which runs the meter.
        compressor.addListener(this);
        // Adding the panel to a window and removing it start and stop the executor and the meter
        // timer.
        this.addAncestorListener(this);
    }

    /**
     * Labels at the ends and the middle of the range, in the slider's units divided by scale.
     */
    private static Hashtable<Integer, SliderLabel> labels(int min, int max, int scale)
    {
        // labels(-500, 0, 10) puts -50 at -500, -25 at -250 and 0 at 0; the middle key uses
        // integer division, so labels(0, 5, 1) would put 2 at 2.
        Hashtable<Integer, SliderLabel> table = new Hashtable<Integer, SliderLabel>();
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
        // gbc is shared by all rows, so every constraint used is set again here; row 0 has no top
        // gap.
        gbc.insets.top = row == 0 ? 0 : 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(label, gbc);
        panel.add(label);

        // The field listens for focus loss (commit with undo), Enter (commit without undo), popup
        // clicks and each text edit (delayed commit).
        field.addFocusListener(this);
        field.addActionListener(this);
        field.addMouseListener(this);
        field.getDocument().addDocumentListener(this);
        gbc.gridx = 1;
        gbc.insets.left = 5;
        gbl.setConstraints(field, gbc);
        panel.add(field);

        // Four tick intervals over the range: 125 for the thresholds, 25 for attack, and 2 for
        // look-ahead after integer division.
        slider.setMajorTickSpacing((slider.getMaximum() - slider.getMinimum()) / 4);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        // Sliders report value changes, focus loss to record an undo step, and popup clicks.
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
        // Each field has its own action map, so the same four key names on different fields bind
        // different actions.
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
     * Null or a non-SideChainedCompressor is ignored. The controls are not refreshed here.
     */
    public void setEffect(EffectInterface effect)
    {
        // Passing the current compressor again changes nothing.
        if (effect instanceof SideChainedCompressor && effect != this.compressor)
        {
            this.compressor = (SideChainedCompressor) effect;
            this.compressor.addListener(this);
            // Starts or stops the meter for the new compressor's play state.
            onChanged();
        }
    }

    @Override
    public void stateChanged(ChangeEvent ce)
    {
        // Only user moves of a focused slider count; the key actions and updateData set the model
        // themselves. Dragging applies without undo, and focusLost records the step.
        JSlider slider = (JSlider) ce.getSource();
        // Without this check, updateData's setValue calls would write rounded slider values back
        // into the model.
        if (!slider.hasFocus() || applyingFieldValue)
        {
            return;
        }
        // Example: the gain slider at 35 sets a gain of 3.5 dB; the mix slider at 40 sets 0.4.
        int v = slider.getValue();
        if (slider == thresholdSlider)
            compressor.setThresholdOne(v / 10.0f, false);
        else if (slider == sideChainThresholdSlider)
            compressor.setThresholdTwo(v / 10.0f, false);
        else if (slider == attackSlider)
            compressor.setAttack(v, false);
        else if (slider == releaseSlider)
            compressor.setRelease(v, false);
        else if (slider == gainSlider)
            compressor.setGain(v / 10.0f, false);
        else if (slider == lookAheadSlider)
            compressor.setLookAhead(v, false);
        else if (slider == smoothingTimeSlider)
            compressor.setSmoothingTime(v, false);
        else if (slider == mixSlider)
            compressor.setMix(v / 100.0f, false);
        // Refreshes the field beside the slider; the flag it sets stops the slider from
        // re-entering here.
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
            // Text that still fails to parse after Round.nonnumber leaves the model untouched and
            // restores the fields.
            v = Float.parseFloat(Round.nonnumber(field.getText()));
        }
        catch (NumberFormatException nfe)
        {
            updateData();
            return;
        }
        // Ranges are in the model's units, not the slider's: typing -12.5 sets a threshold of
        // -12.5 dB, and updateData then moves the slider to -125. The mix field takes percent, so
        // 75 sets 0.75.
        if (field == thresholdField && v >= -50 && v <= 0)
            compressor.setThresholdOne(v, undo);
        else if (field == sideChainThresholdField && v >= -50 && v <= 0)
            compressor.setThresholdTwo(v, undo);
        else if (field == attackField && v >= 0 && v <= 100)
            compressor.setAttack(v, undo);
        else if (field == releaseField && v >= 0 && v <= 500)
            compressor.setRelease(v, undo);
        else if (field == gainField && v >= -20 && v <= 20)
            compressor.setGain(v, undo);
        else if (field == ratioField && v >= 0 && v <= 10)
            compressor.setLookAhead(v, undo);
        else if (field == smoothingTimeField && v >= 0 && v <= 100)
            compressor.setSmoothingTime(v, undo);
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
        // Leaving a field commits its text as one undo step; leaving a slider records a drag.
        if (source instanceof JTextField)
        {
            commitField((JTextField) source, true);
        }
        else if (source instanceof JSlider)
        {
            recordSlider((JSlider) source);
        }
    }

    /**
     * A drag sets the model without undo; leaving the slider records that change as one undo step
     * by setting the model's own value again with undo. Without a drag nothing changes.
     */
    private void recordSlider(JSlider slider)
    {
        // Mix is passed straight through here since the model already holds 0..1, unlike
        // stateChanged, which divides the slider value by 100.
        if (slider == thresholdSlider)
            compressor.setThresholdOne(compressor.thresholdOne, true);
        else if (slider == sideChainThresholdSlider)
            compressor.setThresholdTwo(compressor.thresholdTwo, true);
        else if (slider == attackSlider)
            compressor.setAttack(compressor.attack, true);
        else if (slider == releaseSlider)
            compressor.setRelease(compressor.release, true);
        else if (slider == gainSlider)
            compressor.setGain(compressor.gain, true);
        else if (slider == lookAheadSlider)
            compressor.setLookAhead(compressor.lookAhead, true);
        else if (slider == smoothingTimeSlider)
            compressor.setSmoothingTime(compressor.smoothingTime, true);
        else if (slider == mixSlider)
            compressor.setMix(compressor.mix, true);
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        // Both items act on the automation chosen by the last popup, which showPopupIfTrigger sets
        // before the menu opens.
        if (source == enableItem)
        {
            automation.setIsActive(true, true);
        }
        else if (source == disableItem)
        {
            automation.setIsActive(false, true);
        }
        else if (source instanceof JTextField)
        {
            // Enter commits without an undo step; the later focus loss commits the same text with
            // one.
            commitField((JTextField) source, false);
        }
    }

    /**
     * Shows the automation menu of the field or slider on the platform's popup trigger. Look-ahead
     * and averaging time have no automation.
     */
    private void showPopupIfTrigger(MouseEvent me)
    {
        // Checked on both press and release because, depending on the platform, the trigger comes
        // on either.
        if (!me.isPopupTrigger())
        {
            return;
        }
        Object source = me.getSource();
        // Indexes 1 to 6 match the row labels the constructor takes from getAutomation.
        if (source == thresholdField || source == thresholdSlider)
            automation = compressor.getAutomation(1);
        else if (source == sideChainThresholdField || source == sideChainThresholdSlider)
            automation = compressor.getAutomation(2);
        else if (source == attackField || source == attackSlider)
            automation = compressor.getAutomation(3);
        else if (source == releaseField || source == releaseSlider)
            automation = compressor.getAutomation(4);
        else if (source == gainField || source == gainSlider)
            automation = compressor.getAutomation(5);
        else if (source == mixField || source == mixSlider)
            automation = compressor.getAutomation(6);
        else
            return;
        // Only the item that changes the state is shown: an active automation offers disable.
        enableItem.setVisible(!automation.getIsActive());
        disableItem.setVisible(automation.getIsActive());
        popupMenu.show((Component) source, me.getX(), me.getY());
    }

    @Override
    public void mouseClicked(MouseEvent me)
    {
    }

    @Override
    public void mousePressed(MouseEvent me)
    {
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
        // Each inserted or removed run of text schedules one more commit.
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
     * Queues a CompressorTextFieldCommitTask 800 ms after a typed edit of a focused field. Text set
     * by code (unfocused field, or while a value is applied) schedules nothing.
     */
    private void scheduleFieldCommit(DocumentEvent de)
    {
        // updateData sets the flag while it writes text, so its setText calls queue nothing.
        if (applyingFieldValue || executor == null)
        {
            return;
        }
        for (JTextField field : new JTextField[] { thresholdField, sideChainThresholdField, attackField,
            releaseField, gainField, ratioField, smoothingTimeField, mixField })
        {
            if (de.getDocument() == field.getDocument() && field.hasFocus())
            {
                // Counted before scheduling so a task can tell whether a newer edit followed it;
                // typing three characters quickly queues three tasks and leaves the count at 3.
                pendingFieldCommits++;
                // The executor has one thread, so queued commits run one at a time, each 800 ms
                // after its edit, in the order they were queued.
                executor.schedule(new CompressorTextFieldCommitTask(this, field), 800, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void ancestorAdded(AncestorEvent ae)
    {
        // Commits queued on an earlier executor are not counted against the new one.
        pendingFieldCommits = 0;
        // A fresh executor each time the panel is shown, since ancestorRemoved shuts the last one
        // down and a shut-down executor cannot be reused.
        executor = Executors.newScheduledThreadPool(1);
        // Starts the meter if the compressor is already playing.
        onChanged();
    }

    @Override
    public void ancestorRemoved(AncestorEvent ae)
    {
        executor.shutdown();
        // The same lock as onChanged, so the timer is never started and cancelled at the same
        // time.
        synchronized (meterPanel)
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
        synchronized (meterPanel)
        {
            // Checking the executor keeps the meter off while the panel has no ancestor, since
            // ancestorRemoved leaves it shut down.
            if (compressor.playing && executor != null && !executor.isShutdown())
            {
                // A repeat onChanged while playing keeps the running timer rather than starting a
                // second one.
                if (meterTimer == null)
                {
                    meterTimer = new Timer();
                    // java.util.Timer runs the task on its own thread, not the event thread, every
                    // 100 ms from now.
                    meterTimer.scheduleAtFixedRate(new MeterRefreshTask2(this), 0L, 100L);
                }
                return;
            }
            // A cancelled Timer cannot schedule again, so the next start makes a new one.
            if (meterTimer != null)
            {
                meterTimer.cancel();
                meterTimer = null;
            }
            // The meter's paintComponent locks the meter itself, so setting the levels under this
            // lock keeps it from drawing a half-reset state.
            meterPanel.setInputOne(-60.0f);
            meterPanel.setInputTwo(-60.0f);
            meterPanel.setReductionOne(-60.0f);
            meterPanel.setReductionTwo(-60.0f);
        }
        // The repaint is requested after the lock is released; at -60 dB the bars draw empty.
        meterPanel.repaint();
    }

    /**
     * Runs updateData on the event thread and waits for it; called by the commit task from its
     * own thread.
     */
    void refreshControls()
    {
        try
        {
            // Blocks the calling thread until updateData has run on the event thread;
            // invokeAndWait must not be called from the event thread itself.
            SwingUtilities.invokeAndWait(new CompressorUpdateTask(this));
        }
        catch (InterruptedException | InvocationTargetException e)
        {
            // the refresh is skipped
        }
    }

    public void updateData()
    {
        // The previous flag is restored rather than cleared, so a caller that set it keeps it set
        // after this returns.
        boolean applying = applyingFieldValue;
        applyingFieldValue = true;
        // Slider values are rounded model values: a threshold of -12.34 gives -123, and a mix of
        // 0.756 gives 76.
        thresholdSlider.setValue(Math.round(compressor.thresholdOne * 10));
        thresholdField.setText(Double.toString(Round.round(compressor.thresholdOne, 1)));
        sideChainThresholdSlider.setValue(Math.round(compressor.thresholdTwo * 10));
        sideChainThresholdField.setText(Double.toString(Round.round(compressor.thresholdTwo, 1)));
        attackSlider.setValue(Math.round(compressor.attack));
        attackField.setText(Double.toString(Round.round(compressor.attack, 2)));
        releaseSlider.setValue(Math.round(compressor.release));
        releaseField.setText(Double.toString(Round.round(compressor.release, 1)));
        gainSlider.setValue(Math.round(compressor.gain * 10));
        gainField.setText(Double.toString(Round.round(compressor.gain, 1)));
        lookAheadSlider.setValue(Math.round(compressor.lookAhead));
        ratioField.setText(Double.toString(Round.round(compressor.lookAhead, 1)));
        smoothingTimeSlider.setValue(Math.round(compressor.smoothingTime));
        smoothingTimeField.setText(Double.toString(Round.round(compressor.smoothingTime, 1)));
        mixSlider.setValue(Math.round(compressor.mix * 100));
        // Mix shows as a whole percent, the same number as its slider.
        mixField.setText(Integer.toString(Math.round(compressor.mix * 100)));
        applyingFieldValue = applying;
    }

    public void enableControls(boolean enable)
    {
        // Uses the tab order list, so all sixteen fields and sliders change while the labels and
        // the meter do not.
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
         * Built anew on each call from the current fields and sliders.
         */
        Component[] order()
        {
            return new Component[] { thresholdField, thresholdSlider, sideChainThresholdField,
                sideChainThresholdSlider, attackField, attackSlider, releaseField, releaseSlider,
                gainField, gainSlider, ratioField, lookAheadSlider, smoothingTimeField, smoothingTimeSlider, mixField,
                mixSlider };
        }

        /**
         * A linear search by identity over the sixteen entries, giving -1 when the component is
         * not among them.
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
            // An unknown component gives index -1, so Tab from it goes to thresholdField; from
            // mixSlider, at 15, it wraps to 0.
            return order[(indexOf(component) + 1) % order.length];
        }

        @Override
        public Component getComponentBefore(Container container, Component component)
        {
            Component[] order = order();
            int i = indexOf(component);
            // Index 0 or an unknown component wraps to mixSlider; otherwise it is the entry
            // before, so index 3 gives sideChainThresholdField.
            return order[(i <= 0 ? order.length : i) - 1];
        }

        @Override
        public Component getFirstComponent(Container container)
        {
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
