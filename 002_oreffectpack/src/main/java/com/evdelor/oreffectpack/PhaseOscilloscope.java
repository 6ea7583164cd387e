package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;

import javax.swing.event.EventListenerList;

/**
 * Effect that keeps the latest left/right sample pairs of the played audio for a phase
 * (Lissajous) display. The audio passes unchanged.
 */
public class PhaseOscilloscope extends Undo implements EffectInterface {
    /**
     * Number of pairs kept and shown.
     */
    static final int PAIRS = 1024;

    /**
     * Set by the panel's timer on every tick; the next apply then hands the latest pairs to the
     * display and clears it.
     */
    transient boolean refreshRequested;
    /**
     * Set by startPlay and cleared by stopPlay.
     */
    transient boolean playing;
    EventListenerList listeners;

    /** The latest pairs, -1 to 1, oldest at writeIndex. */
    private transient float[] left;
    private transient float[] right;
    private transient int writeIndex;
    /** The pairs handed to the display, oldest first. */
    private transient float[] shownLeft;
    private transient float[] shownRight;

    /**
     * Constructor
     */
    public PhaseOscilloscope() {
        super();
        listeners = new EventListenerList();
        left = new float[PAIRS];
        right = new float[PAIRS];
        shownLeft = new float[PAIRS];
        shownRight = new float[PAIRS];
        writeIndex = 0;
        refreshRequested = false;
        playing = false;
    }

    /**
     * Copies the pairs handed to the display into l and r (each PAIRS long), oldest first.
     */
    final void getPairs(float[] l, float[] r) {
        synchronized(this) {
            System.arraycopy(shownLeft, 0, l, 0, PAIRS);
            System.arraycopy(shownRight, 0, r, 0, PAIRS);
        }
    }

    @Override
    public boolean allowsSideChaining() {
        return false;
    }

    @Override
    public boolean startPlay() {
        synchronized(this) {
            // A new play starts from a dot in the centre.
            left = new float[PAIRS];
            right = new float[PAIRS];
            shownLeft = new float[PAIRS];
            shownRight = new float[PAIRS];
            writeIndex = 0;
            playing = true;
        }
        // Listeners start their refresh timers on this event.
        notifyListeners(new OscilloscopeEvent(this, this, true));
        return true;
    }

    @Override
    public void stopPlay() {
        playing = false;
        notifyListeners(new OscilloscopeEvent(this, this, false));
    }

    @Override
    public boolean hasData() {
        return false;
    }

    /**
     * Nothing is persisted, so read and save succeed without touching the stream.
     */
    @Override
    public boolean read(ReadInterface in) {
        return true;
    }

    @Override
    public boolean save(WriteInterface out) {
        return true;
    }

    @Override
    public boolean close() {
        return true;
    }

    @Override
    public void setLanguage(String language) { }

    @Override
    public void setEqual(EffectInterface equal) { }

    /**
     * Helper function - Notifies registered listeners
     */
    private void notifyListeners(OscilloscopeEvent event) {
        Object [] listenerList = listeners.getListenerList();
        for (int index = 0; index < listenerList.length; index += 2) {
            if (listenerList[index + 1] instanceof OscilloscopeListener) {
                ((OscilloscopeListener)listenerList[index + 1]).onChanged();
            }
        }
    }

    /**
     * Keeps the latest pairs of one block of interleaved samples; samples is never written. A
     * mono input gives equal pairs.
     */
    @Override
    public boolean apply(int [] samples, int [] out, int channelCount, int insert, float sampleRate, double bpm, double intensity, double modulation) {
        synchronized(this) {
            if(!playing) {
                startPlay();
            }
            for (int i = 0; i + channelCount <= samples.length; i += channelCount) {
                left[writeIndex] = samples[i] * 4.656613E-10f;
                right[writeIndex] = samples[i + Math.min(1, channelCount - 1)] * 4.656613E-10f;
                writeIndex = (writeIndex + 1) % PAIRS;
            }
            if (refreshRequested) {
                for (int i = 0; i < PAIRS; i++) {
                    shownLeft[i] = left[(writeIndex + i) % PAIRS];
                    shownRight[i] = right[(writeIndex + i) % PAIRS];
                }
                refreshRequested = false;
            }
            return true;
        }
    }
}
