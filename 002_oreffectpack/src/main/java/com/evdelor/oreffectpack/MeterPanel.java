package com.evdelor.oreffectpack;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Input and output meter bars plus a reduction scale. Levels and peaks each keep a hold value that
 * lasts one second.
 */
public final class MeterPanel extends JPanel {
    // components
    MeterBarPanel inputMeter;
    MeterBarPanel outputMeter;
    MeterScalePanel reductionDisplay;
    // state
    boolean enabled;

    static {
        new Color(0, 0, 0);
        new Color(200, 0, 0);
        new Color(60, 0, 0);
    }
    
    public MeterPanel() {
        super();
        MeterLayout layout = new MeterLayout(this);
        setLayout(layout);
        // add input meter bar
        this.inputMeter = new MeterBarPanel(this);
        add(this.inputMeter);
        // add output meter bar
        this.outputMeter = new MeterBarPanel(this);
        add(this.outputMeter);
        // add reduction scale meter
        this.reductionDisplay = new MeterScalePanel(this);
        add(this.reductionDisplay);
        // disabled on initialization
        this.enabled = false;
    }
    
    public final void setInputLevel(float value) {
        this.inputMeter.barLevel = value;
        // store the hold value for ramping
        double time = System.currentTimeMillis() / 1000.0;
        // A higher value takes the hold at once, and a lower one only once the hold is more than a
        // second old. Example: with -6 held at t = 10.0 s, a -12 reading is ignored until t passes
        // 11.0.
        if ((this.inputMeter.barLevel > this.inputMeter.holdLevel) || (time > this.inputMeter.rampPhase + 1.0)) {
            this.inputMeter.holdLevel = this.inputMeter.barLevel;
            this.inputMeter.rampPhase = time;
        }
    }
   
    /**
     * Same hold rule as setInputLevel, applied to the output bar.
     */
    public final void setOutputLevel(float value) {
        this.outputMeter.barLevel = value;
        // store the hold value for ramping
        double time = System.currentTimeMillis() / 1000.0;
        if ((this.outputMeter.barLevel > this.outputMeter.holdLevel) || (time > this.outputMeter.rampPhase + 1.0)) {
            this.outputMeter.holdLevel = this.outputMeter.barLevel;
            this.outputMeter.rampPhase = time;
        }
    }
  
    public final void setInputPeak(float value) {
        this.inputMeter.barPeak = value;
        // store the hold value for ramping
        double time = System.currentTimeMillis() / 1000.0;
        // Peaks time their hold with rampStep and levels with rampPhase, so the two holds expire
        // independently.
        if ((this.inputMeter.barPeak > this.inputMeter.holdPeak) || (time > this.inputMeter.rampStep + 1.0)) {
            this.inputMeter.holdPeak = this.inputMeter.barPeak;
            this.inputMeter.rampStep = time;
        }
    }
    
    public final void setOutputPeak(float value) {
        this.outputMeter.barPeak = value;
        // store the hold value for ramping
        double time = System.currentTimeMillis() / 1000.0;
        if ((this.outputMeter.barPeak > this.outputMeter.holdPeak) || (time > this.outputMeter.rampStep + 1.0)) {
            this.outputMeter.holdPeak = this.outputMeter.barPeak;
            this.outputMeter.rampStep = time;
        }
    }
    
    /**
     * Dropping the hold to -60 lets the next level above -60 replace it at once; the hold timer is
     * left as it is.
     */
    public final void resetInputHold(float value) {
        this.inputMeter.holdLevel = -60.0f;
    }
    
    public final void resetOutputHold(float value) {
        this.outputMeter.holdLevel = -60.0f;
    }
    
    /**
     * Same as the hold resets, applied to the peak hold; rampStep is left as it is.
     */
    public final void resetInputPeak(float value) {
        this.inputMeter.holdPeak = -60.0f;
    }
    
    public final void resetOutputPeak(float value) {
        this.outputMeter.holdPeak = -60.0f;
    }

    /**
     * The input bar shows the left channel and the output bar the right one. On each bar the
     * level is the detected input and the peak the level after gain reduction, so the dotted span
     * between them is the reduction.
     */
    public final void setInputLevelLeft(float value) {
        setInputLevel(value);
    }

    public final void setInputLevelRight(float value) {
        setOutputLevel(value);
    }

    public final void setOutputLevelLeft(float value) {
        setInputPeak(value);
    }

    public final void setOutputLevelRight(float value) {
        setOutputPeak(value);
    }

    /**
     * Sets the held input level of one channel's bar, the dotted marker.
     */
    public final void setInputPeakLeft(float value) {
        this.inputMeter.holdLevel = value;
    }

    public final void setInputPeakRight(float value) {
        this.outputMeter.holdLevel = value;
    }

    /**
     * Sets the held reduced level of one channel's bar, the solid marker.
     */
    public final void setOutputPeakLeft(float value) {
        this.inputMeter.holdPeak = value;
    }

    public final void setOutputPeakRight(float value) {
        this.outputMeter.holdPeak = value;
    }

    /**
     * The left channel's level after gain reduction.
     */
    public final void setGainValue(float value) {
        setInputPeak(value);
    }

    /**
     * The right channel's level after gain reduction.
     */
    public final void setLimitValue(float value) {
        setOutputPeak(value);
    }
}
