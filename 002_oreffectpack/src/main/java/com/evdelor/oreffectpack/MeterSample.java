package com.evdelor.oreffectpack;

/**
 * One reading of a LUFSMeter, queued by its apply and shown by MeterDispatcher once the panel's
 * elapsed time reaches it. Levels are linear amplitudes from 0 to 1 (loudness L LUFS gives
 * 10^(L/20)); each peak is the highest value of its level since play started.
 */
final class MeterSample {

	/** Seconds of played audio since play started. */
	double time;

	double momentaryLeft, momentaryRight, momentaryLeftPeak, momentaryRightPeak;
	double shortTermLeft, shortTermRight, shortTermLeftPeak, shortTermRightPeak;
	double integratedLeft, integratedRight, integratedLeftPeak, integratedRightPeak;

} // MeterSample
