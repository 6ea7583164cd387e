package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.num.Round;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Editor panel for a Reverb: one tab with the reverb settings (ReverbSettingsPanel) and one with
 * the three-band equalizer of the reverb input (ReverbControlPanel). Both sub-panels write to the
 * reverb themselves and call updateData, which shows the reverb in all their controls. This panel
 * listens to the documents of their fields, to commit typed values, and to the mouse on their
 * fields and sliders, for the automation menu.
 */
public class ReverbPanel extends JPanel implements EffectPanelInterface, MouseListener, DocumentListener,
    ActionListener, AncestorListener {

    Reverb reverb;
    AudioFormat audioFormat;

    JTabbedPane tabs;
    ReverbSettingsPanel reverbControls;
    ReverbControlPanel eqControls;
    /** Readout over the response graph, set by ResponseGraphPanel's constructor. */
    FrequencyReadout readout;
    /** Left margin of the response graph, written when it paints. */
    int graphLeftMargin;
    /** Frequencies of the response graph's grid lines, ascending; each decade is one column. */
    float[] gridFrequencies = {200.0f, 2000.0f, 20000.0f};

    /** Commits queued by the DocumentListener and not yet run. */
    int pendingEdits;
    /** True while a commit refreshes the controls, so its own text writes queue nothing. */
    boolean updatingParameters;
    /** Exists only between ancestorAdded and ancestorRemoved. */
    private ScheduledExecutorService scheduler;

    private JPopupMenu popupMenu;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    private Automation automation;

    public ReverbPanel(Reverb reverb, AudioFormat format) {
        this.reverb = reverb;
        audioFormat = format;
        pendingEdits = 0;
        updatingParameters = false;

        reverbControls = new ReverbSettingsPanel(this, reverb);
        eqControls = new ReverbControlPanel(this, reverb);
        tabs = new JTabbedPane();
        tabs.add(reverb.languageStrings.get("reverb"), reverbControls);
        tabs.add(reverb.languageStrings.get("equalizer"), eqControls);

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(layout);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        layout.setConstraints(tabs, gbc);
        add(tabs);

        popupMenu = new JPopupMenu();
        enableItem = popupMenu.add(reverb.languageStrings.get("enableAutomation"));
        enableItem.addActionListener(this);
        disableItem = popupMenu.add(reverb.languageStrings.get("disableAutomation"));
        disableItem.addActionListener(this);

        setFocusTraversalPolicy(new ReverbPanelFocusPolicy(this));
        setFocusCycleRoot(true);

        updateData();

        addAncestorListener(this);
    }

    public void setEffect(EffectInterface effect) {
        if (effect == null) return;
        if (!(effect instanceof Reverb)) return;
        reverb = (Reverb) effect;
    }

    /** Shows the reverb in every field, slider, graph and label of both sub-panels. */
    public void updateData() {
        ReverbSettingsPanel s = reverbControls;
        s.roomSizeField.setText(Integer.toString((int) reverb.roomSize));
        s.roomSizeSlider.setValue((int) reverb.roomSize);
        int diffusion = (int) Round.round(reverb.diffusion * 100.0f, 0);
        s.diffusionField.setText(Integer.toString(diffusion));
        s.diffusionSlider.setValue(diffusion);
        int decay = (int) Round.round(reverb.decay * 100.0f, 0);
        s.decayField.setText(Integer.toString(decay));
        s.decaySlider.setValue(decay);
        s.dampingField.setText(Integer.toString((int) reverb.damping));
        s.dampingSlider.setValue((int) reverb.damping);
        int dry = (int) Round.round(reverb.dryMix * 100.0f, 0);
        s.dryMixField.setText(Integer.toString(dry));
        s.dryMixSlider.setValue(dry);
        int wet = (int) Round.round(reverb.wetMix * 100.0f, 0);
        s.wetMixField.setText(Integer.toString(wet));
        s.wetMixSlider.setValue(wet);
        // tail length in ms
        s.totalLabel.setText(Long.toString(Math.round(reverb.getTailLength(audioFormat.getSampleRate()) * 1000.0)));

        ReverbControlPanel e = eqControls;
        for (int i = 0; i < 3; i++) {
            e.frequencyFields[i].setText(Integer.toString((int) reverb.getBandFrequency(i)));
            e.frequencySliders[i].setValue((int) reverb.getBandFrequency(i));
            e.gainFields[i].setText(Double.toString(Round.round(reverb.getBandGain(i), 1)));
            e.gainSliders[i].setValue(Math.round(reverb.getBandGain(i) * 10.0f));
        }
        // The bandwidth slider runs the other way: bandwidth = 850 - slider value.
        e.delaySlider.setValue((int) (850.0f - reverb.bandwidth));
        e.envelopeView.updateBandLabels();
        e.curveView.repaint();
        s.preview.repaint();
    }

    /**
     * Runs updateData on the Swing thread and waits for it; called by the commit runnable from
     * the scheduler's thread.
     */
    void applyChanges() {
        try {
            SwingUtilities.invokeAndWait(new ReverbPanelUpdateRunnable(this));
        } catch (InvocationTargetException e) {
        } catch (InterruptedException e) {
        }
    }

    public void enableControls(boolean enable) {
        ReverbSettingsPanel s = reverbControls;
        JTextField[] fields = {s.roomSizeField, s.diffusionField, s.decayField, s.dampingField, s.dryMixField, s.wetMixField};
        Component[] sliders = {s.roomSizeSlider, s.diffusionSlider, s.decaySlider, s.dampingSlider, s.dryMixSlider, s.wetMixSlider};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEnabled(enable);
            sliders[i].setEnabled(enable);
        }
        for (int i = 0; i < 3; i++) {
            eqControls.frequencyFields[i].setEnabled(enable);
            eqControls.frequencySliders[i].setEnabled(enable);
            eqControls.gainFields[i].setEnabled(enable);
            eqControls.gainSliders[i].setEnabled(enable);
        }
        eqControls.delaySlider.setEnabled(enable);
    }

    /**
     * The automation a control edits: 0 room size, 1 diffusion, 2 decay, 3 damping, 4 dry mix,
     * 5 wet mix, 6 to 8 band frequencies and 9 to 11 band gains; -1 for any other control.
     */
    private int automationOf(Object source) {
        ReverbSettingsPanel s = reverbControls;
        Object[][] controls = {{s.roomSizeField, s.roomSizeSlider}, {s.diffusionField, s.diffusionSlider},
            {s.decayField, s.decaySlider}, {s.dampingField, s.dampingSlider},
            {s.dryMixField, s.dryMixSlider}, {s.wetMixField, s.wetMixSlider}};
        for (int i = 0; i < controls.length; i++) {
            if (source == controls[i][0] || source == controls[i][1]) return i;
        }
        for (int i = 0; i < 3; i++) {
            if (source == eqControls.frequencyFields[i] || source == eqControls.frequencySliders[i]) return 6 + i;
            if (source == eqControls.gainFields[i] || source == eqControls.gainSliders[i]) return 9 + i;
        }
        return -1;
    }

    /** On the platform's popup trigger, offers to switch the control's automation on or off. */
    private void showPopup(MouseEvent me) {
        if (!SwingUtilities.isRightMouseButton(me) || !me.isPopupTrigger()) return;
        int id = automationOf(me.getSource());
        if (id < 0) return;
        automation = reverb.getAutomation(id);
        enableItem.setVisible(!automation.getIsActive());
        disableItem.setVisible(automation.getIsActive());
        popupMenu.show((Component) me.getSource(), me.getX(), me.getY());
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == enableItem) {
            automation.setIsActive(true, true);
        } else if (ae.getSource() == disableItem) {
            automation.setIsActive(false, true);
        }
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
        showPopup(me);
    }

    public void mouseReleased(MouseEvent me) {
        showPopup(me);
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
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
     * A typed edit in a focused field queues a ReverbFieldTextCommitRunnable 800 ms later; only
     * the last one queued applies the text.
     */
    private void documentChanged(Document d) {
        if (updatingParameters || scheduler == null) return;
        ReverbSettingsPanel s = reverbControls;
        JTextField[] fields = {s.roomSizeField, s.diffusionField, s.decayField, s.dampingField, s.dryMixField, s.wetMixField,
            eqControls.frequencyFields[0], eqControls.frequencyFields[1], eqControls.frequencyFields[2],
            eqControls.gainFields[0], eqControls.gainFields[1], eqControls.gainFields[2]};
        for (JTextField f : fields) {
            if (f.getDocument() == d && f.hasFocus()) {
                pendingEdits++;
                scheduler.schedule(new ReverbFieldTextCommitRunnable(this, f), 800L, TimeUnit.MILLISECONDS);
            }
        }
    }

    public void ancestorAdded(AncestorEvent event) {
        pendingEdits = 0;
        scheduler = Executors.newScheduledThreadPool(1);
    }

    public void ancestorRemoved(AncestorEvent event) {
        scheduler.shutdown();
        scheduler = null;
    }

    public void ancestorMoved(AncestorEvent event) {
    }
}
