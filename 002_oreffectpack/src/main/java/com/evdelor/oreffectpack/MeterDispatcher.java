package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Nonpublic helper class that moves every queued meter sample that is due
 * into the level meters
 */
final class MeterDispatcher implements Runnable
{
    /**
     * The panel whose meters and current time are read on each pass of run.
     */
    private LUFSMeterUpdateTask owner;

    MeterDispatcher(final LUFSMeterUpdateTask owner)
    {
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        MeterSample sample;
        // Reads the meter and the current time again on every pass, so samples that become due
        // while draining are also applied in this run.
        while (true) {
            final LUFSMeter meter = owner.panel.meter;
            final double currentTime = owner.panel.elapsedSeconds;
            // stop as soon as the queue is empty or its first sample is
            // not yet due
            if (!(meter.samples.size() > 0
                && ((MeterSample) meter.samples.get(0)).time <= currentTime)) {
                return;
            }
            sample = owner.panel.meter.pollSample();
            // A null sample sets no levels, and the loop goes on to check the queue again.
            if (sample != null) {
                owner.panel.momentaryMeter.setLevels(sample.momentaryLeft,
                    sample.momentaryRight, sample.momentaryLeftPeak,
                    sample.momentaryRightPeak);
                owner.panel.shortTermMeter.setLevels(sample.shortTermLeft,
                    sample.shortTermRight, sample.shortTermLeftPeak,
                    sample.shortTermRightPeak);
                owner.panel.integratedMeter.setLevels(sample.integratedLeft,
                    sample.integratedRight, sample.integratedLeftPeak,
                    sample.integratedRightPeak);
            }
        }
    }
}
