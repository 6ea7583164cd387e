/*
 * An audio effect that never writes its output array and instead computes per-column spectrum
 * levels for a display. Each apply call buffers the incoming block in sampleBuffer, resizes the
 * per-column arrays to bufferSize, and splits the columns into four slices for the SpectrumTask
 * workers. It then runs the workers on a shared four-thread pool, waits for them, and drops the
 * buffered blocks the workers' frame indices mark. The display sets the column count through
 * setBufferSize, toggles active, and reads results with getLeftLevel and getRightLevel. Start and
 * stop are announced to SpectrumListeners. apply, the level getters and setBufferSize all lock on
 * the monitor.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;
import com.evdelor.util.lang.LanguageObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import javax.swing.event.EventListenerList;

/**
 * Effect that analyzes the incoming audio for a spectrum display
 */

public class SpectrumMonitor extends Undo implements EffectInterface {
    /**
     * Channel modes read by the panel: STEREO averages both channels, LEFT shows the left one, and
     * any other value shows the right.
     */
    final static int STEREO = 0;
    final static int LEFT = 1;
    /**
     * Arrays with one entry per column; apply reallocates them when bufferSize changes, and
     * startPlay zeroes them.
     */
    transient double [] leftHistory = null;
    transient double [] rightHistory = null;
    transient double [] leftSmoothed = null;
    transient double [] rightSmoothed = null;
    /**
     * Holds incoming sample blocks until apply discards them in its drain loop or after a resize.
     */
    transient IntRingBuffer sampleBuffer;
    /**
     * Number of display columns. A value of 0 makes apply skip the analysis, and a change takes
     * effect on the next apply, which reallocates the arrays.
     */
    transient int bufferSize;
    /**
     * Per-column results read by the panel; they stay null until the first active apply.
     */
    transient double [] leftLevels;
    transient double [] rightLevels;
    transient int channelMode = STEREO;
    private transient String language;
    private transient LanguageObject translator;
    EventListenerList listeners;
    /**
     * Four tasks are created once and reused on every apply; their count matches the pool size and
     * the four slices.
     */
    private transient Set<SpectrumTask> workers;
    /**
     * Set by the panel while it is on screen; apply neither buffers nor analyses while it is
     * false.
     */
    transient boolean active;
    /**
     * Set by startPlay and cleared by stopPlay; apply starts playback itself when it sees false.
     */
    transient boolean playing;

    /**
     * Constructor
     */
    public SpectrumMonitor() {
        super();
        sampleBuffer = new IntRingBuffer();

        bufferSize = 1000;
        leftLevels = null;
        rightLevels = null;
        workers = new HashSet<>();
        for(int index = 0; index < 4; index++) {
            SpectrumTask worker = new SpectrumTask(this);
            workers.add(worker);
        }

        language = new ObfuscatedString(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
        translator = new LanguageObject();
        translator.loadLanguage(new ObfuscatedString(new long[]{-5334676122781843813L,-8037846464616474387L,2719346783429601535L}).toString(),language);

        listeners = new EventListenerList();
        playing = false;
        active = false;
    }

    /**
     * Get left channel level at specified x-coordinate
     * @param x - x-coordinate
     * @return left channel level at x
     */
    public final double getLeftLevel(int x) {
        // The lock keeps a reader from seeing an array while apply replaces it. A null array or an
        // out-of-range column yields 0.0, so callers may ask for any x.
        synchronized(this) {
            if(leftLevels == null) {
                return 0.0;
            }
            if(x < 0 || x >= leftLevels.length) {
                return 0.0;
            }
            return leftLevels[x];
        }
    }

    /**
     * Get right channel level at specified x-coordinate
     * @param x - x-coordinate
     * @return right channel level at x
     */
    public final double getRightLevel(int x) {
        synchronized(this) {
            if(rightLevels == null) {
                return 0.0;
            }
            if(x < 0 || x >= rightLevels.length) {
                return 0.0;
            }
            return rightLevels[x];
        }
    }

    /**
     * Set buffer size - Number of x-coordinates currently visible on screen
     * @param size - Number of x-coordinates currently visible on screen
     */
    public final void setBufferSize(int size) {
        synchronized(this) {
            bufferSize = size;
        }
    }

    @Override
    public boolean allowsSideChaining() {
        return false;
    }

    @Override
    public boolean startPlay() {
        // The pool is shared through ExecutorHolder and created on the first start by any monitor;
        // the class lock ensures that two simultaneous first starts create only one pool.
        synchronized(ExecutorHolder.class) {
            if(ExecutorHolder.executor == null) {
                ExecutorHolder.executor = Executors.newFixedThreadPool(4, new NamedThreadFactory());
            }
        }
        // Clearing the buffer, every array and the workers makes a new playback start from zero
        // levels instead of the previous ones.
        sampleBuffer.reset();
        if(leftLevels != null) {
            for(int index = 0; index < leftLevels.length; index++) {
                leftLevels[index] = 0.0;
            }
        }
        if(rightLevels != null) {
            for(int index = 0; index < rightLevels.length; index++) {
                rightLevels[index] = 0.0;
            }
        }
        if(leftHistory != null) {
            for(int index = 0; index < leftHistory.length; index++) {
                leftHistory[index] = 0.0;
            }
        }
        if(rightHistory != null) {
            for(int index = 0; index < rightHistory.length; index++) {
                rightHistory[index] = 0.0;
            }
        }
        if(leftSmoothed != null) {
            for(int index = 0; index < leftSmoothed.length; index++) {
                leftSmoothed[index] = 0.0;
            }
        }
        if(rightSmoothed != null) {
            for(int index = 0; index < rightSmoothed.length; index++) {
                rightSmoothed[index] = 0.0;
            }
        }
        for(SpectrumTask worker : workers) {
            worker.reset();
        }
        playing = true;
        // The display panel's onChange starts its repaint timer on this event when the monitor is
        // also active.
        notifyListeners(new SpectrumEvent(this, this, true));
        return true;
    }

    @Override
    public void stopPlay() {
        // playing is cleared before listeners are told, because they read it to decide whether to
        // stop their timer.
        playing = false;
        notifyListeners(new SpectrumEvent(this, this, false));
    }

    @Override
    public boolean hasData() {
        if(sampleBuffer.available() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean read(ReadInterface in) {
        // Nothing is stored, so reading, saving and closing always succeed.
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
    public void setLanguage(String language) {
        this.language = language;
        translator.loadLanguage(new ObfuscatedString(new long[]{-5334676122781843813L,-8037846464616474387L,2719346783429601535L}).toString(),this.language);
    }

    @Override
    public void setEqual(EffectInterface equal) { }

    /**
     * Helper function - Notifies registered listeners
     */
    private void notifyListeners(SpectrumEvent event) {
        // The array alternates listener class and listener, hence the step of 2. Listeners are
        // called without the event and read the monitor's state themselves.
        Object [] listenerList = listeners.getListenerList();
        // Note that listenerList[i+1] contains the actual EventListener object.
        for (int index = 0; index < listenerList.length; index += 2) {
            if (listenerList[index + 1] instanceof SpectrumListener) {
                ((SpectrumListener)listenerList[index + 1]).onChange();
            }
        }
    }

    @Override
    public boolean apply(int [] samples, int [] out, int channelCount, int insert, float sampleRate, double bpm, double intensity, double modulation) {
        // The whole call holds the monitor's lock, including the wait for the workers, so the
        // level and size accessors block until it returns.
        synchronized(this) {
            // The first block after a stop starts playback, which clears old results and notifies
            // listeners.
            if(!playing) {
                startPlay();
            }

            // While no display is active, the block is neither buffered nor analysed, and the call
            // still returns true.
            if(!active) {
                return true;
            }

            // With no columns there is nothing to compute, so the block is not buffered either.
            if(bufferSize == 0) {
                return true;
            }

            // The first argument is blocks per second plus 4. For 44100 Hz stereo in 1024-sample
            // blocks it is 88200/1024, about 86.1, rounded to 86, giving 90; the second argument
            // is the block length.
            sampleBuffer.allocate(Math.round(((sampleRate*channelCount)/samples.length))+4,samples.length);
            sampleBuffer.write(samples);

            boolean requireClear = false;

            // Each array is recreated when missing or when its length no longer equals bufferSize,
            // and any recreation triggers the clear below.
            if(leftHistory == null) {
                leftHistory = new double[bufferSize];
                requireClear = true;
            }
            if(leftHistory.length != bufferSize) {
                leftHistory = new double[bufferSize];
                requireClear = true;
            }

            if(leftSmoothed == null) {
                leftSmoothed = new double[bufferSize];
                requireClear = true;
            }
            if(leftSmoothed.length != bufferSize) {
                leftSmoothed = new double[bufferSize];
                requireClear = true;
            }

            if(rightHistory == null) {
                rightHistory = new double[bufferSize];
                requireClear = true;
            }
            if(rightHistory.length != bufferSize) {
                rightHistory = new double[bufferSize];
                requireClear = true;
            }

            if(rightSmoothed == null) {
                rightSmoothed = new double[bufferSize];
                requireClear = true;
            }
            if(rightSmoothed.length != bufferSize) {
                rightSmoothed = new double[bufferSize];
                requireClear = true;
            }

            if(leftLevels == null) {
                leftLevels = new double[bufferSize];
                requireClear = true;
            }
            if(leftLevels.length != bufferSize) {
                leftLevels = new double[bufferSize];
                requireClear = true;
            }

            if(rightLevels == null) {
                rightLevels = new double[bufferSize];
                requireClear = true;
            }
            if(rightLevels.length != bufferSize) {
                rightLevels = new double[bufferSize];
                requireClear = true;
            }
            // After a resize, the history and smoothed arrays are zeroed and the buffer keeps only
            // one block: 5 buffered blocks lead to 4 discards. The workers are reset so analysis
            // restarts for the new column layout.
            if(requireClear) {
                for(int index = 0; index < bufferSize; index++) {
                    leftHistory[index] = 0.0;
                    leftSmoothed[index] = 0.0;
                    rightHistory[index] = 0.0;
                    rightSmoothed[index] = 0.0;
                }
                for(int index = sampleBuffer.available()-2; index >= 0; index--) {
                    sampleBuffer.discard();
                }
                for(SpectrumTask worker : workers) {
                    worker.reset();
                }
            }

            // Once the shared pool has been shut down, the call returns true without analysis.
            if(!ExecutorHolder.executor.isShutdown()) {
                // Split the visible width into slices, one per worker; the last slice takes the remainder
                int index;
                // For example, a bufferSize of 10 gives a slice of 2 and ranges 0-2, 2-4, 4-6 and
                // 6-10. Which worker gets which range follows the set's iteration order.
                int slice = (int)(bufferSize/4.0f);
                int offset = 0;
                int nextOffset = slice;
                index = 0;
                for(SpectrumTask worker : workers) {
                    worker.startBin = offset;
                    worker.endBin = nextOffset;
                    worker.sampleRate = sampleRate;
                    worker.channelCount = channelCount;
                    worker.samples = samples;
                    index++;
                    offset = nextOffset;
                    nextOffset+=slice;
                    if(index == 3) {
                        nextOffset = bufferSize;
                    }
                }

                try {
                    // invokeAll returns only when every worker has finished, so each get below
                    // returns at once. The first worker reporting false ends the call with false.
                    List<Future<Boolean>> futures = ExecutorHolder.executor.invokeAll(workers);
                    
                    boolean failed = false;
                    for(Future<Boolean> future : futures) {
                        failed |= !future.get();
                        if(failed) {
                            return false;
                        }
                    }
                } catch(RejectedExecutionException re) {
                } catch(InterruptedException | ExecutionException e) {
                    // An interruption or a worker exception is logged and reported as failure, and
                    // the drain loop below is skipped.
                    Debug.print(new ObfuscatedString(new long[]{8606586804870328145L,8373597506691984585L,-3020318764078155375L,4986676625472195677L,-8640393219115766812L,-6222332934280751636L}).toString()+e);
                    return false;
                }

                // Runs after success or a rejected submission. Each pass discards one buffered
                // block and lowers every worker's frameIndex until none is above zero, so the
                // number of discards equals the largest frameIndex: indices 3, 1, 0, 2 give three
                // discards.
                boolean finished = false;
                while(!finished) {
                    finished = true;
                    for (SpectrumTask worker : workers) {
                        if (worker.frameIndex > 0) {
                            finished = false;
                            sampleBuffer.discard();
                            for (SpectrumTask w : workers) {
                                w.frameIndex--;
                            }
                            break;
                        }
                    }
                }
            }
            return true;
        }
    }
}
