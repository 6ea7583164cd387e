/*
 * Filters audio by convolving it with a kernel built from a band around a center frequency,
 * widened by a bandwidth and a spread, all kept within 20–20000 Hz. Two automations add
 * time-varying offsets to the center and spread. The setters clamp their input, can rescale the
 * other two values when linked, mark the kernel stale and raise undo events while the object
 * briefly holds its previous values. During playback, apply keeps recent blocks in a ring buffer,
 * rebuilds the kernel when it is stale or the automated values drift, convolves each frame and
 * crossfades the result into the selection. The setters, read, setEqual and apply synchronize on
 * the object.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;
import com.evdelor.util.lang.LanguageObject;

import java.io.IOException;

public class NotchFilter extends Undo implements AutomationOwnerInterface, EffectInterface {
    /**
     * User settings in Hz; when linked is true, changing one of the three rescales the other two
     * by the same ratio.
     */
    float center, bandwidth, spread;
    boolean linked;

    /**
     * Offsets added to center and spread at playback time, allowed from -20000 to 20000 Hz before
     * the sum is clamped in updateKernel.
     */
    private Automation centerAutomation, spreadAutomation;

    /**
     * Filter taps, rebuilt lazily by updateKernel; kernelValid false forces a rebuild on the next
     * apply.
     */
    private transient float kernel[] = null;
    private transient boolean kernelValid;
    /**
     * Holds recent input blocks so the convolution can reach back across block boundaries.
     */
    private transient IntRingBuffer history;

    /**
     * The saved values are the undo baseline last reported through an undo event; the last offsets
     * are the automation values the current kernel was built with.
     */
    private transient float savedCenter, savedBandwidth, savedSpread, lastCenterOffset, lastSpreadOffset;

    private transient String languagePath;
    transient LanguageObject language;

    public NotchFilter() {
        center = 50.0f;
        bandwidth = 400.0f;
        spread = 20.0f;
        linked = false;
        kernelValid = false;

        history = new IntRingBuffer();

        savedCenter = center;
        savedBandwidth = bandwidth;
        savedSpread = spread;

        // Loads the localized strings that supply the undo-event labels and the automation titles.
        languagePath = new ObfuscatedString(new long[] { -6481627138822383546l, -4387448050672060813l }).toString();
        language = new LanguageObject();
        language.loadLanguage(new ObfuscatedString(new long[] { -6512001680688545183l, 8160776200305707745l, -760253553762757388l }).toString(), languagePath);

        centerAutomation = new Automation();
        centerAutomation.setTitle(language.get(new ObfuscatedString(new long[] { -2172973126406701286l, 7371326822187772358l, -3353080078608410685l, 5911490208680415919l }).toString()));
        // Automation values are offsets, so they span both signs; display as whole Hz.
        centerAutomation.setMinimum(-20000.0f);
        centerAutomation.setMaximum(20000.0f);
        centerAutomation.setDisplayLabel("Hz");
        centerAutomation.setDisplayDecimals(0);

        spreadAutomation = new Automation();
        spreadAutomation.setTitle(language.get(new ObfuscatedString(new long[] { -8273876699145980365l, -1438228987360537331l, 7913754011904412754l, -2201556560785941786l }).toString()));
        spreadAutomation.setMinimum(-20000.0f);
        spreadAutomation.setMaximum(20000.0f);
        spreadAutomation.setDisplayLabel("Hz");
        spreadAutomation.setDisplayDecimals(0);

        lastCenterOffset = 0;
        lastSpreadOffset = 0;
    }

    /**
     * Clamps to 20–20000 Hz, then, if linked, scales bandwidth and spread by newVal/center (center
     * 50→100 turns bandwidth 400 into 800 and spread 20 into 40), each clamped again. With
     * sendEvent, the undo event fires while the fields hold the saved values, and the new values
     * then become the baseline.
     */
    public final void setCenter(float newVal, boolean sendEvent) {
        if (newVal < 20 || newVal > 20000) Debug.print(new ObfuscatedString(new long[] { -5565192784929982653l, 8741502669325538594l, 24529222211145944l, -5087066385207099498l, 126754316758328949l, -4984718470804908639l, -1384235358837220393l, 3582209441045831088l }).toString());

        newVal = Math.min(20000, Math.max(20, newVal));

        synchronized (this) {
            // Compared before center is overwritten, so an unchanged value keeps the existing
            // kernel.
            if (center != newVal) kernelValid = false;
            if (linked) {
                bandwidth = bandwidth * newVal / center;
                bandwidth = Math.min(Math.max(bandwidth, 20), 20000);
                spread = spread * newVal / center;
                spread = Math.min(Math.max(spread, 20), 20000);
            }
            center = newVal;

            float newSpread = spread, newBandwidth = bandwidth;
            // Without sendEvent, or when the value matches the baseline, the change is applied
            // silently and the baseline stays where it was.
            if (newVal != savedCenter && sendEvent) {
                center = savedCenter;
                if (linked) {
                    spread = savedSpread;
                    bandwidth = savedBandwidth;
                }
                fireUndoEvent(new UndoEvent(this, language.get(new ObfuscatedString(new long[] { 2474612847685613741l, 1073229289370501198l, 802766085014208656l, 6492102959640346733l, -1996049495891232295l }).toString())));
                if (linked) {
                    spread = newSpread;
                    bandwidth = newBandwidth;
                    savedSpread = spread;
                    savedBandwidth = bandwidth;
                }
                center = newVal;
                savedCenter = center;
            }
        }
    }
    /**
     * Moves the undo baseline only, clamped the same way; the live value, the kernel and undo
     * events are left alone.
     */
    public final void setSavedCenter(float v) {
        if (v < 20 || v > 20000) Debug.print(new ObfuscatedString(new long[] { -1136994826985978006l, -9057066724978311076l, 8466117218314986556l, 1122803992997497042l, -8195600784611482615l, 1314541974031949948l, -6297764922639334665l, -3602861901706405800l, -4581956641785232818l }).toString());
        savedCenter = Math.min(20000.0f, Math.max(20.0f, v));
    }

    /**
     * Same scheme as setCenter with bandwidth as the driver: when linked, center and spread scale
     * by newVal/bandwidth.
     */
    public final void setBandwidth(float newVal, boolean sendEvent) {
        if (newVal < 20 || newVal > 20000) Debug.print(new ObfuscatedString(new long[] { -5743725570435730640l, -2821011140425122810l, 440364974816435928l, -345087332829405680l, -5553427638170912636l, -7154693486900107261l, -5990397823968778332l, -7209636684087432868l }).toString());

        newVal = Math.min(20000, Math.max(20, newVal));

        synchronized (this) {
            if (bandwidth != newVal) kernelValid = false;
            if (linked) {
                center = center * newVal / bandwidth;
                center = Math.min(Math.max(center, 20), 20000);
                spread = spread * newVal / bandwidth;
                spread = Math.min(Math.max(spread, 20), 20000);
            }
            bandwidth = newVal;

            float newCenter = center, newSpread = spread;
            if (newVal != savedBandwidth && sendEvent) {
                bandwidth = savedBandwidth;
                if (linked) {
                    spread = savedSpread;
                    center = savedCenter;
                }
                fireUndoEvent(new UndoEvent(this, language.get(new ObfuscatedString(new long[] { 6514501233582730879l, -5378912685019224766l, -2789448655100992831l, 698884676915343737l, -4027717592612031434l }).toString())));

                if (linked) {
                    center = newCenter;
                    spread = newSpread;
                    savedSpread = spread;
                    savedCenter = center;
                }
                bandwidth = newVal;
                savedBandwidth = bandwidth;
            }
        }
    }
    public final void setSavedBandwidth(float v) {
        if (v < 20 || v > 20000) Debug.print(new ObfuscatedString(new long[] { -8106886865925209924l, 5311577396189856002l, -7371862880508877374l, -4212948901830649890l, -8639869217522405473l, 1919030732446623645l, -4162301593811947787l, -3713767169204965723l, 2675787830593922897l }).toString());
        savedBandwidth = Math.min(20000.0f, Math.max(20.0f, v));
    }

    /**
     * Same scheme as setCenter with spread as the driver: when linked, center and bandwidth scale
     * by newVal/spread.
     */
    public final void setSpread(float newVal, boolean sendEvent) {
        if (newVal < 20 || newVal > 20000) Debug.print(new ObfuscatedString(new long[] { -6244769156885441544l, 1307706922751177384l, -2533518770530093426l, 8858305282337274743l, -2115828756459144734l, -4189765503342195240l, 4926620953264360589l }).toString());

        newVal = Math.min(20000, Math.max(20, newVal));

        synchronized (this) {
            if (spread != newVal) kernelValid = false;

            if (linked) {
                bandwidth = bandwidth * newVal / spread;
                bandwidth = Math.min(Math.max(bandwidth, 20), 20000);
                center = center * newVal / spread;
                center = Math.min(Math.max(center, 20), 20000);
            }
            spread = newVal;

            float newCenter = center, newBandwidth = bandwidth;
            if (newVal != savedSpread && sendEvent) {
                spread = savedSpread;
                if (linked) {
                    center = savedCenter;
                    bandwidth = savedBandwidth;
                }
                fireUndoEvent(new UndoEvent(this, language.get(new ObfuscatedString(new long[] { -8304670702535537610l, 3279057727572551054l, 5728453580335644882l, -5609119627945089393l }).toString())));
                if (linked) {
                    center = newCenter;
                    bandwidth = newBandwidth;
                    savedBandwidth = bandwidth;
                    savedCenter = center;
                }
                spread = newVal;
                savedSpread = spread;
            }
        }
    }
    public final void setSavedSpread(float v) {
        if (v < 20 || v > 20000) Debug.print(new ObfuscatedString(new long[] { 6035941809365073321l, 5764396720003157854l, -2101151208324689249l, 7244922171108027568l, 5742238501736822883l, 5910668459911257674l, -3596663012522828113l, -8777293560040262568l }).toString());
        savedSpread = Math.min(20000.0f, Math.max(20.0f, v));
    }

    /**
     * The undo event fires before the flag changes, so it sees the previous linked state; the
     * frequencies and kernel are unchanged.
     */
    public final void setLinked(boolean newVal) {
        synchronized (this) {
            fireUndoEvent(new UndoEvent(this, language.get(new ObfuscatedString(new long[] { -3065636289809216097l, 6000160514263999655l, -8826827243543069404l, 1655675375816505108l }).toString())));
            linked = newVal;
        }
    }

    /**
     * Center divided by spread plus half the bandwidth; the defaults give 50 / (20 + 200) ≈ 0.23.
     */
    public final float getQuality() {
        return center / (spread + 2.0f * bandwidth / 4.0f);
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Writes a leading format number (9), then the three frequencies, the link flag and both
     * automations; read expects this order.
     */
    public boolean save(WriteInterface wi) {
        try {
            wi.writeFloat(9);
            wi.writeFloat(center);
            wi.writeFloat(bandwidth);
            wi.writeFloat(spread);
            wi.writeBoolean(linked);
            if (!centerAutomation.save(wi)) return false;
            if (!spreadAutomation.save(wi)) return false;
        } catch (IOException e) {
            Debug.print(new ObfuscatedString(new long[] { -6819271904193901307l, 7715181975953473349l, 6638810978904285301l, -2376452631415696546l, 1981029826524424960l, -3074705596925393892l }).toString() + e);
            return false;
        }
        return true;
    }

    /**
     * Automations are read only when the leading number exceeds 3, so older streams without them
     * still load. Values are clamped after reading, and the baseline is set to the loaded values
     * outside the lock.
     */
    public boolean read(ReadInterface ri) {
        synchronized (this) {
            try {
                float v = ri.readFloat();
                center = ri.readFloat();
                bandwidth = ri.readFloat();
                spread = ri.readFloat();
                linked = ri.readBoolean();

                if (v > 3) {
                    if (!centerAutomation.read(ri)) return false;
                    if (!spreadAutomation.read(ri)) return false;
                }
            } catch (IOException e) {
                Debug.print(new ObfuscatedString(new long[] { 4664679489452891173l, 5720169968659400438l, -3940300435515084634l, 2914149357489950375l, 4692755468925932310l, -1373353198087543811l }).toString() + e);
                return false;
            }
            center = Math.min(Math.max(20.0f, center), 20000.0f);
            spread = Math.min(Math.max(20.0f, spread), 20000.0f);
            bandwidth = Math.min(Math.max(20.0f, bandwidth), 20000.0f);
            // A read while playing (undo, load) must not leave the previous setting's kernel.
            kernelValid = false;
        }
        savedCenter = center;
        savedBandwidth = bandwidth;
        savedSpread = spread;
        return true;
    }

    public boolean close() {
        return true;
    }

    /**
     * Clears buffered history and forces a kernel rebuild so a new run does not convolve with
     * samples or taps from an earlier one.
     */
    public boolean startPlay() {
        history.reset();
        kernelValid = false;
        return true;
    }

    public void stopPlay() {}

    /**
     * Reports true while any block remains in the history buffer.
     */
    public boolean hasData() {
        if (history.available() > 0) return true;
        return false;
    }

    public void setLanguage(String p) {
        languagePath = p;
        language.loadLanguage(new ObfuscatedString(new long[] { -6512001680688545183l, 8160776200305707745l, -760253553762757388l }).toString(), languagePath);
    }

    public int getNumAutomations() {
        return 2;
    }

    /**
     * Index 0 is the center offset and 1 the spread offset; any other index yields null.
     */
    public Automation getAutomation(int index) {
        switch (index) {
            case 0: return centerAutomation;
            case 1: return spreadAutomation;
        }
        return null;
    }

    /**
     * Ignores null and other effect types; otherwise copies settings and automations, resets the
     * undo baseline and marks the kernel stale.
     */
    public void setEqual(EffectInterface ei) {
        if (ei == null) return;
        if (!(ei instanceof NotchFilter)) return;
        NotchFilter nf = (NotchFilter)ei;

        synchronized (this) {
            center = nf.center;
            bandwidth = nf.bandwidth;
            spread = nf.spread;
            linked = nf.linked;
            kernelValid = false;

            savedCenter = center;
            savedBandwidth = bandwidth;
            savedSpread = spread;

            centerAutomation.setEqual(nf.centerAutomation);
            spreadAutomation.setEqual(nf.spreadAutomation);
        }
    }

    /**
     * Tap count is 4·sampleRate/bandwidth, made odd: at 44100 Hz and 400 Hz bandwidth that is 441,
     * already odd; at 20000 Hz it is 8, raised to 9. The band runs from the offset center minus
     * bandwidth/2.7 and spread/2 to the matching upper edge. For the defaults this gives 50 −
     * 148.1 − 10 → clamped to 20, and 50 + 148.1 + 10 ≈ 208 Hz, which FilterMath.fillKernel turns
     * into taps.
     */
    private void updateKernel(float sampleRate, float centerAutomation, float spreadAutomation) {
        int m = (int)(4.0f / (bandwidth / sampleRate));
        if ((m % 2) != 1) m++;

        // The array is replaced only when the tap count changes, so drift rebuilds at a fixed
        // bandwidth reuse it.
        if (kernel == null) kernel = new float[m];
        if (kernel.length != m) kernel = new float[m];

        float cReal = (float)Math.min(20000, Math.max(20, center + centerAutomation)), sReal = (float)Math.min(20000, Math.max(20, spread + spreadAutomation));
        float start = cReal - bandwidth / 2.7f - sReal / 2.0f, end = cReal + bandwidth / 2.7f + sReal / 2.0f;
        start = (float)Math.min(Math.max(20, start), 20000); end = (float)Math.min(Math.max(20, end), 20000);

        FilterMath.fillKernel(kernel, start, end, sampleRate);
        kernelValid = true;
    }

    /**
     * Works on an interleaved block that starts at time t. sd is the time per interleaved slot, so
     * frame index j maps to t + j·sd. Returns true in every path, including when the block lies
     * outside the selection and is left unchanged.
     */
    public boolean apply(int[] buff, int[] extbuff, int internalChannels, int channelSelect, float rate, double t, double startSecond, double endSecond) {
        double sd = 1.0 / (rate * internalChannels);
        double st = t;

        float curCenterAutomation = 0, curSpreadAutomation = 0;

        synchronized (this) {
            // A stale kernel is rebuilt with the automation values at the block start, and those
            // offsets are recorded for the drift test.
            if (!kernelValid) {
                if (centerAutomation.getIsActive()) curCenterAutomation = centerAutomation.getValueAt(st);
                if (spreadAutomation.getIsActive()) curSpreadAutomation = spreadAutomation.getValueAt(st);

                updateKernel(rate, curCenterAutomation, curSpreadAutomation);
                lastCenterOffset = curCenterAutomation;
                lastSpreadOffset = curSpreadAutomation;
            }

            // Skips blocks whose end, plus the kernel length in seconds, still falls before the
            // selection; a negative startSecond or endSecond disables that bound.
            if (startSecond >= 0 && t + buff.length * sd + kernel.length / rate < startSecond) return true;
            if (endSecond >= 0 && t > endSecond) return true;

            // Requests room for enough blocks to cover the longest possible kernel, which occurs
            // at 20 Hz bandwidth, plus four. At 44100 Hz stereo with 4096-slot blocks this is
            // round(8820·2/4096) + 4 = 8.
            history.allocate(Math.round((float)(int)(4.0f / ((20.0f) / rate)) * internalChannels / buff.length) + 4, buff.length);
            history.write(buff);

            // indexsub starts kernel.length frames before the newest block, then walks back whole
            // blocks until it is non-negative. With 441 taps in stereo, −882 becomes 3214 in the
            // previous block.
            int indextop = history.available() - 1, indexsub = -kernel.length * internalChannels;
            while (indexsub < 0) {
                indexsub += buff.length;
                indextop--;
            }
            // Drops older blocks until the block holding the window start sits at index 0. If
            // history is too short, indextop goes negative and nothing is dropped.
            for (; indextop > 0; indextop--) history.discard();

            for (int j=0;j<buff.length;j+=internalChannels) {
                double curT = t + j * sd;
                curCenterAutomation = 0; curSpreadAutomation = 0;
                if (centerAutomation.getIsActive()) curCenterAutomation = centerAutomation.getValueAt(curT);
                if (spreadAutomation.getIsActive()) curSpreadAutomation = spreadAutomation.getValueAt(curT);

                // rebuild the kernel when the automated frequencies drift by more than about 1.4%
                if (Math.abs((center +  lastCenterOffset) / (center + curCenterAutomation)) > 1.014 || Math.abs((center + curCenterAutomation) / (center +  lastCenterOffset)) > 1.014 || Math.abs((spread + curSpreadAutomation) / (spread +  lastSpreadOffset)) > 1.014 || Math.abs((spread +  lastSpreadOffset) / (spread + curSpreadAutomation)) > 1.014) {
                    // For example, a center of 1000 Hz with the kernel built at offset 0 and a
                    // current offset of 15 gives 1015/1000 = 1.015, which triggers a rebuild.
                    updateKernel(rate, curCenterAutomation, curSpreadAutomation);
                    lastCenterOffset = curCenterAutomation;
                    lastSpreadOffset = curSpreadAutomation;
                }

                // The window start has moved past the end of its block, so it continues at the
                // start of the next one.
                if (indexsub >= buff.length) {
                    indexsub = 0;
                    indextop++;
                }
                int cindextop = indextop, cindexsub = indexsub;
                int fw[] = null;
                // Slots before the buffered history have no block, so fw stays null and those taps
                // add nothing, as if the input were silence.
                if (cindextop >= 0 && cindextop < history.available()) fw = history.peek(cindextop);
                float valueL = 0.0f, valueR = 0.0f;
                // Sums the kernel.length frames up to, but not including, frame j, stepping by the
                // channel count and crossing into later blocks as needed. The right channel sits
                // one slot after the left.
                for (int k=0;k<kernel.length;k++) {
                    if (cindexsub >= buff.length) {
                        cindexsub = 0;
                        cindextop++;
                        if (cindextop >= 0) {
                            fw = history.peek(cindextop);
                        }
                    }

                    if (fw != null) {
                        valueL += fw[cindexsub] * kernel[k];
                        if (internalChannels > 1) valueR += fw[cindexsub + 1] * kernel[k];
                    }

                    cindexsub += internalChannels;
                }

                // fade the filtered signal in and out over 50 ms at the edges of the selection
                if (internalChannels < 2 || (channelSelect == 0 || channelSelect == 1)) {
                    if (curT < startSecond) {
                        // before the selection: leave the sample untouched
                    } else if (curT < startSecond + 0.05) {
                        // Fade in: 10 ms into the selection, ratioS is 0.2, giving 0.8 of the dry
                        // sample plus 0.2 of the filtered one, clamped to the int range.
                        double ratioS = (curT - startSecond) / 0.05, ratioE = 1 - ratioS;
                        buff[j] = (int)Math.min(Math.max(ratioE * buff[j] + ratioS * valueL, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if (curT < endSecond - 0.05 || endSecond < 0) {
                        buff[j] = (int)Math.min(Math.max(valueL, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if (curT < endSecond) {
                        // Fade out: 10 ms before the end, ratioS is 0.2, so the output is mostly
                        // dry. From endSecond onward no branch matches and the sample is left
                        // untouched.
                        double ratioS = (endSecond - curT) / 0.05, ratioE = 1 - ratioS;
                        buff[j] = (int)Math.min(Math.max(ratioE * buff[j] + ratioS * valueL, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    }
                }

                // The right channel is written only for multichannel input when channelSelect is 0
                // or 2, using the same fades as the left.
                if (internalChannels > 1 && (channelSelect == 0 || channelSelect == 2)) {
                    if (curT < startSecond) {
                        // before the selection: leave the sample untouched
                    } else if (curT < startSecond + 0.05) {
                        double ratioS = (curT - startSecond) / 0.05, ratioE = 1 - ratioS;
                        buff[j+1] = (int)Math.min(Math.max(ratioE * buff[j+1] + ratioS * valueR, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if (curT < endSecond - 0.05 || endSecond < 0) {
                        buff[j+1] = (int)Math.min(Math.max(valueR, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if (curT < endSecond) {
                        double ratioS = (endSecond - curT) / 0.05, ratioE = 1 - ratioS;
                        buff[j+1] = (int)Math.min(Math.max(ratioE * buff[j+1] + ratioS * valueR, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    }
                }

                // Advances the window start by one frame to stay aligned with j.
                indexsub += internalChannels;
            }
        }
        return true;
    }
}
