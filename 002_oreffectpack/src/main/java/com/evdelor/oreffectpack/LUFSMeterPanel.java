package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.laf.LAF;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Timer;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Panel that shows the readings of a LUFSMeter in three pairs of bars: momentary, short-term and
 * integrated. While the file plays, a timer advances the elapsed time every updateInterval ms and
 * shows every reading that is due.
 */
@SuppressWarnings("serial")
public class LUFSMeterPanel extends JPanel implements EffectPanelInterface, LUFSMeterListener, AncestorListener {
    /** Colour of the part of a bar above its level. */
    static Color trackColor = LAF.GRID;

    LUFSMeter meter;
    /**
     * Seconds since play started, advanced by LUFSMeterUpdateTask; readings stamped up to it are
     * shown.
     */
    double elapsedSeconds;
    LUFSMeterBars momentaryMeter;
    LUFSMeterBars shortTermMeter;
    LUFSMeterBars integratedMeter;
    private Timer updateTimer;

    /**
     * Constructor
     * @param effect - loudness meter to display
     */
    public LUFSMeterPanel(LUFSMeter effect, AudioFormat format) {
        super();
        setBackground(LAF.BACKGROUNDDARK);
        meter = effect;
        // Registers on the meter so its start and stop events drive the update timer.
        meter.listeners.add(LUFSMeterListener.class, this);
        updateTimer = null;
        elapsedSeconds = 0.0;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);

        momentaryMeter = new LUFSMeterBars(this);
        shortTermMeter = new LUFSMeterBars(this);
        integratedMeter = new LUFSMeterBars(this);
        LUFSMeterBars[] bars = {momentaryMeter, shortTermMeter, integratedMeter};
        String[] keys = {"momentary", "shortTerm", "integrated"};
        constraints.insets.left = 5;
        constraints.insets.right = 5;
        for (int index = 0; index < 3; index++) {
            constraints.gridx = index;
            constraints.gridy = 0;
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.fill = GridBagConstraints.VERTICAL;
            bars[index].setBackground(LAF.BACKGROUNDDARK);
            layout.setConstraints(bars[index], constraints);
            add(bars[index]);

            JLabel label = new JLabel(meter.translator.get(keys[index]), SwingConstants.CENTER);
            label.setForeground(Color.white);
            constraints.gridy = 1;
            constraints.weighty = 0.0;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            layout.setConstraints(label, constraints);
            add(label);
        }

        addAncestorListener(this);
    }

    /**
     * Starts the update timer from the start of the play.
     */
    private void startTimer() {
        stopTimer();
        elapsedSeconds = 0.0;
        momentaryMeter.reset();
        shortTermMeter.reset();
        integratedMeter.reset();
        updateTimer = new Timer();
        updateTimer.scheduleAtFixedRate(new LUFSMeterUpdateTask(this), 0, LUFSMeter.updateInterval);
    }

    private void stopTimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    @Override
    public void setEffect(EffectInterface effect) {
        if (effect == null) {
            return;
        }
        if (!(effect instanceof LUFSMeter)) {
            return;
        }
        meter.listeners.remove(LUFSMeterListener.class, this);
        this.meter = (LUFSMeter) effect;
        meter.listeners.add(LUFSMeterListener.class, this);
    }

    @Override
    public void updateData() {

    }

    @Override
    public void enableControls(boolean enable) {

    }

    /**
     * Called on the meter's start and stop events.
     */
    @Override
    public final void changed() {
        if (meter.playing && isShowing()) {
            startTimer();
        } else if (!meter.playing) {
            stopTimer();
        }
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        // If playback is already running, no start event will come, so the timer starts here.
        if (meter.playing) {
            meter.running = true;
            startTimer();
        }
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        // Stops queuing readings while nothing displays them.
        stopTimer();
        meter.running = false;
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {

    }
}
