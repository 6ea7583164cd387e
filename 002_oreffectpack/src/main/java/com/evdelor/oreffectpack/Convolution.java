/*
 * Applies a time-domain convolution effect. loadImpulse parses the wave file named by filePath
 * into interleaved int samples and resamples them by linear interpolation to the application rate,
 * and apply convolves buffered input blocks with that impulse. setFilePath and read both call
 * loadImpulse under the object's lock, and showErrorDialog turns its small integer result codes
 * into message dialogs. apply keeps copies of recent input buffers in history, covering one
 * impulse length, and startPlay empties them. Gain is a fixed dB value plus an optional
 * automation, clamped to ±20 dB. save and read persist the path, rate, gain and automation but no
 * audio, so read reloads the impulse from disk.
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

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Convolves the audio with an impulse response loaded from a wave file.
 * The convolution is computed directly in the time domain, so
 * CPU demand increases linearly with impulse length:
 * Mul and Add operations per sample = impulse length * channels
 */
public class Convolution extends Undo implements AutomationOwnerInterface, EffectInterface {
    /**
     * Converts decibels to a natural-log exponent, since exp(dB * DB_SCALE) equals 10^(dB/20). For
     * example, 6 dB gives about 1.995 and -20 dB gives 0.1.
     */
    private static final double DB_SCALE = Math.log(10d) / 20d; // Math.log for natural log.

    /**
     * A null value means no impulse, and loadImpulse then leaves impulseData null. An empty string
     * passed to setFilePath is stored as null.
     */
    String filePath;
    /**
     * Rate of impulseData. It is taken from the file's fmt chunk, then replaced by the application
     * rate when loadImpulse resamples.
     */
    float sampleRate;
    /**
     * Kept within -20..20 by setGainDb. apply adds it to the automation value for each frame.
     */
    float gainDb;
    // Audio data is not persistent.
    transient int channels = 1;
    /**
     * Impulse samples interleaved by channel and scaled to the full int range. The field is null
     * when no path is set or a load failed.
     */
    private transient int[] impulseData;
    /**
     * Copies of input buffers, oldest first. apply appends one per call and drops those the
     * impulse can no longer reach.
     */
    private transient Vector history;
    /**
     * Gain last recorded for undo. setGainDb compares new values against it to decide whether an
     * undo event is needed.
     */
    private transient float previousGainDb;

    private transient String languageCode;
    transient LanguageObject translator;

    /**
     * The only automation exposed, at index 0. It ranges over -20..20 dB and is added to gainDb
     * per frame.
     */
    private Automation gainAutomation;

    /**
     * The translator is loaded before the automation title is looked up, because that title comes
     * from it.
     */
    public Convolution() {
        sampleRate = 44100;
        gainDb = 0;
        impulseData = null;
        history = new Vector(0);

        previousGainDb = gainDb;

        languageCode = new ObfuscatedString(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
        translator = new LanguageObject();
        translator.loadLanguage(new ObfuscatedString(new long[]{-966476758111765301L, 8415785544300216535L, -4313347022632833140L}).toString(), languageCode);

        gainAutomation = new Automation();
        gainAutomation.setTitle(translator.get(new ObfuscatedString(new long[]{8382463490744683940L, -9196940908180692012L, 8347629601610372438L}).toString()));
        gainAutomation.setMinimum(-20f);
        gainAutomation.setMaximum(20f);
        gainAutomation.setDisplayLabel("dB");
        gainAutomation.setDisplayDecimals(1);
    }

    /**
     * Hands out a copy made under the lock, so callers cannot change the array apply reads. It
     * returns null when no impulse is loaded.
     */
    public final int[] getImpulseData() {
        synchronized (this) {
            if (impulseData == null) {
                return null;
            }
            int[] data = new int[impulseData.length];
            System.arraycopy(impulseData, 0, data, 0, impulseData.length);
            return data;
        }
    }

    //Sets the impulse file path and (re)loads the impulse.
    public final void setFilePath(String path, float newSampleRate) {
        int error;
        synchronized (this) {
            // A null or empty path clears the file. An undo event is fired before the change only
            // when a path was set before.
            if (path == null) {
                if (filePath != null) {
                    fireUndoEvent(new UndoEvent(this, translator.get(new ObfuscatedString(new long[]{-1341706109686940872L, 6568740007335272463L, 5948845725314205946L, 2690015288525744407L}).toString())));
                }
                filePath = null;
            } else if ("".equals(path)) {
                if (filePath != null) {
                    fireUndoEvent(new UndoEvent(this, translator.get(new ObfuscatedString(new long[]{-1341706109686940872L, 6568740007335272463L, 5948845725314205946L, 2690015288525744407L}).toString())));
                }
                filePath = null;
            } else {
                // A new path fires an undo event when none was set or it differs from the old one.
                // Setting the same path again only reloads it.
                if (filePath == null) {
                    fireUndoEvent(new UndoEvent(this, translator.get(new ObfuscatedString(new long[]{-1341706109686940872L, 6568740007335272463L, 5948845725314205946L, 2690015288525744407L}).toString())));
                } else if (!filePath.equals(path)) {
                    fireUndoEvent(new UndoEvent(this, translator.get(new ObfuscatedString(new long[]{-1341706109686940872L, 6568740007335272463L, 5948845725314205946L, 2690015288525744407L}).toString())));
                }

                filePath = path;
            }

            //load new
            error = loadImpulse(newSampleRate);
            // loadImpulse runs on every call, even for an unchanged path, so the impulse is
            // re-read and resampled to newSampleRate. Any non-zero code opens a dialog while the
            // lock is still held.
            if (error != 0) {
                showErrorDialog(error);
            }
        }
    }

    //Does not load the impulse if dB is changed.
    public final void setGainDb(float newDbValue, boolean doRecord) {
        // Out-of-range values are reported through Debug and then clamped, so 25 becomes 20 and
        // -30 becomes -20.
        if (newDbValue < -20 || newDbValue > 20) {
            Debug.print(new ObfuscatedString(new long[]{-4953420466916417579L, -5741769604718596432L, -8152121119306963488L, -945920351566844114L, 6916356235691109240L, 6649806456762561156L, 4452063080989649599L}).toString());
        }

        float dbValue = Math.min(20f, Math.max(-20f, newDbValue));
        synchronized (this) {
            // With doRecord, gainDb is set back to the last recorded value while the undo event
            // fires, then previousGainDb moves on. Without doRecord the baseline stays, so a run
            // of unrecorded changes followed by a recorded one yields one undo step back to the
            // value before the run.
            if (previousGainDb != dbValue) {
                if (doRecord) {
                    gainDb = previousGainDb;
                    fireUndoEvent(new UndoEvent(this, translator.get(new ObfuscatedString(new long[]{5768302109536139609L, 6912867107749759788L, 7137369859729169202L, -4320469228624192944L}).toString())));
                    previousGainDb = dbValue;
                }
            }
            gainDb = dbValue;
        }
    }

    @Override
    public boolean allowsSideChaining() {
        // The side input passed to apply is not used.
        return false;
    }

    @Override
    public boolean startPlay() {
        // A new play run starts with no past input. apply then treats blocks before the first
        // stored buffer as silence.
        history.setSize(0); //remove all history.
        return true;
    }

    @Override
    public void stopPlay() {
        // Do nothing - because Convolution does not need a stop job.
    }

    @Override
    public boolean hasData() {
        // Becomes true once apply has stored at least one buffer since the last startPlay.
        if (history.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean save(WriteInterface output) {
        // Field order here must match read: version 9 as a float, sample rate, gain, a path flag
        // with the optional path, then the automation.
        try {
            //Version
            output.writeFloat(9);

            //save audio file attributes
            output.writeFloat(sampleRate);

            output.writeFloat(gainDb);

            // The flag lets read restore a missing path as null without reading a string.
            if (filePath != null) {
                output.writeBoolean(true);
                output.writeString(filePath);
            } else {
                output.writeBoolean(false);
            }

            if (gainAutomation.save(output) == false) {
                return false;
            }
            return true;
        } catch (IOException e) {
            Debug.print(new ObfuscatedString(new long[]{-8850704182489201116L, 5308051094557437398L, -2050486566834990694L, 6555622497586855688L, 8867176637190745861L, -372231858036256269L}).toString() + e);
            return false;
        }
    }

    @Override
    public boolean read(ReadInterface input) {
        // previousSampleRate receives the stored rate and is passed to loadImpulse, so the impulse
        // is resampled to that rate rather than the one in the file.
        float previousSampleRate;
        synchronized (this) {
            float version;
            boolean setPath;

            try {
                version = input.readFloat();

                previousSampleRate = input.readFloat();

                gainDb = input.readFloat();

                setPath = input.readBoolean();

                if (setPath) {
                    filePath = input.readString();
                } else {
                    filePath = null;
                }

                // Only versions above 4 carry an automation block. Older data leaves
                // gainAutomation as it was.
                if (version > 4) {
                    if (gainAutomation.read(input) == false) {
                        return false;
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                // On a read error, path and impulse are cleared and false is returned without
                // attempting a load.
                Debug.print(new ObfuscatedString(new long[]{9034541001328092702L, -9084096165400727225L, 975054831553231245L, 6874372344860069720L, -4253570062135412597L, -6633803673332906098L}).toString() + e);
                filePath = null;
                impulseData = null;
                return false;
            }
        }

        // Resets the undo baseline so the next recorded gain change compares against the loaded
        // value.
        previousGainDb = gainDb;
        
        int error;
        synchronized (this) {
            //Load new file.
            error = loadImpulse(previousSampleRate);
            // A failed load shows a dialog, but read still returns true because the settings
            // themselves were read.
            if (error != 0) {
                showErrorDialog(error);
            }
        }

        return true;
    }

    @Override
    public boolean close() {
        return true;
    }

    @Override
    public void setLanguage(String langCode) {
        // Later dialog texts and undo labels use the newly loaded language.
        languageCode = langCode;
        translator.loadLanguage(new ObfuscatedString(new long[]{-966476758111765301L, 8415785544300216535L, -4313347022632833140L}).toString(), languageCode);
    }

    @Override
    public int getNumAutomations() {
        // Must agree with getAutomation, which answers only index 0.
        return 1;
    }

    @Override
    public Automation getAutomation(int num) {
        // Any index other than 0 returns null.
        switch (num) {
            case 0:
                return gainAutomation;
            default:
                return null;
        }
    }

    /**
     * Maps loadImpulse codes to modal error dialogs with translated text: 1 for format, 2 for a
     * missing file, 3 for an I/O error. Code 0 and any other code show nothing.
     */
    private void showErrorDialog(int errorCode) {
        if (errorCode == 0) {
            return;
        }
        if (errorCode == 1) {
            JOptionPane.showMessageDialog(null, translator.get(new ObfuscatedString(new long[]{-5108567170490230805L, 1547678884245242498L, 8100163150810656009L, -3705544429962942783L, 9004988731098096819L, -4280225043566223096L, -5129987546567114874L}).toString()), translator.get(new ObfuscatedString(new long[]{972615159311284035L, 8175792948521960219L}).toString()), JOptionPane.ERROR_MESSAGE);
        } else if (errorCode == 2) {
            JOptionPane.showMessageDialog(null, translator.get(new ObfuscatedString(new long[]{3487853343166998056L, -1846550340583083243L, 5810289938868989797L, 2363457195109442501L, -3275015682863562253L, 3095038502831636770L, -8122360245970268626L}).toString()), translator.get(new ObfuscatedString(new long[]{972615159311284035L, 8175792948521960219L}).toString()), JOptionPane.ERROR_MESSAGE);
        } else if (errorCode == 3) {
            JOptionPane.showMessageDialog(null, translator.get(new ObfuscatedString(new long[]{-8676423330774244916L, -1766863888875220095L, 7040069797260107511L, 6320035544610514090L, -65200448411910276L, -1858028353701825290L, 8598565883281597788L}).toString()), translator.get(new ObfuscatedString(new long[]{972615159311284035L, 8175792948521960219L}).toString()), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Combines four bytes, least significant first, into a long so values above Integer.MAX_VALUE
     * stay positive. For example, bytes 0x44, 0xAC, 0, 0 give 44100. Reading past the end of the
     * file throws EOFException.
     */
    private static long readLittleEndianUInt32(RandomAccessFile input) throws IOException {
        return input.readUnsignedByte() + ((long) input.readUnsignedByte() << 8) + ((long) input.readUnsignedByte() << 16) + ((long) input.readUnsignedByte() << 24);
    }

    /**
     * Combines two bytes, least significant first, into an unsigned 0..65535 value. For example,
     * 0xFE, 0xFF gives 0xFFFE.
     */
    private static int readLittleEndianInt16(RandomAccessFile input) throws IOException {
        return input.readUnsignedByte() + (input.readUnsignedByte() << 8);
    }

    //Loads an impulse response. After loading, it changes the impulse array size to a size compatible with channels, and resamples to match appSR.
    //Returns:  0=OK, 1=wrong format, 2=file does not exist, 3=general IOException.
    private int loadImpulse(float appSR) {
        // A null or empty path counts as success with no impulse, so apply leaves audio untouched.
        if (filePath == null) {
            impulseData = null;
            return 0;
        }

        if ("".equals(filePath)) {
            impulseData = null;
            return 0;
        }

        //Read file.
        File file = new File(filePath);
        // A missing file returns code 2 before any open is attempted.
        if (!file.exists()) {
            impulseData = null;
            return 2;
        }

        //Read wave file.
        int bytesPerSample = 0;
        // try-with-resources closes the file on every return path inside the block, including the
        // format errors.
        try (RandomAccessFile wave = new RandomAccessFile(filePath, "r")) {
            // Shared scratch buffer for chunk ids and sample bytes. 12288 is a multiple of 1, 2, 3
            // and 4, so full reads of whole samples end on a sample boundary.
            byte[] nb = new byte[12 * 1024];
            int format = 0;
            long riffContentSize;
            boolean found;

            //RIFF
            wave.seek(0); //Start from beginning of file.
            wave.read(nb, 0, 4);

            // Every rejection sets impulseData to null before returning code 1, so a failed load
            // never leaves old or partial data behind.
            if (nb[0] != 'R' || nb[1] != 'I' || nb[2] != 'F' || nb[3] != 'F') {
                impulseData = null;
                return 1;
            }

            riffContentSize = readLittleEndianUInt32(wave);  //RIFF chunk size, excluding the 8-byte chunk header.

            wave.read(nb, 0, 4);
            // The RIFF form type must be WAVE. The chunk walk below starts right after it, at byte
            // 12.
            if (nb[0] != 'W' || nb[1] != 'A' || nb[2] != 'V' || nb[3] != 'E') {
                impulseData = null;
                return 1;
            }

            // Walks chunks until fmt is found or the pointer passes the end of the RIFF body at
            // riffContentSize + 8.
            found = false;
            do {  //fmt
                wave.read(nb, 0, 4);

                if (nb[0] == 'f' && nb[1] == 'm' && nb[2] == 't' && nb[3] == (byte) ' ') {
                    long formatContentSize = readLittleEndianUInt32(wave);

                    format = readLittleEndianInt16(wave);
                    // Accepts code 1 (integer PCM), 3 (IEEE float) and 0xFFFE (extensible). Any
                    // other code is rejected as a format error.
                    if (format != 1 && format != 0xFFFE && format != 3) {
                        impulseData = null;
                        return 1; //E.g. not PCM or float.
                    }

                    int fmtChannels = readLittleEndianInt16(wave);
                    long fmtSampleRate = readLittleEndianUInt32(wave);
                    wave.skipBytes(4); //bytes per second.
                    wave.skipBytes(2);  //block align.
                    // Despite its name, bytesPerSample holds the fmt chunk's bits-per-sample
                    // field, so later code divides it by 8 to get the byte width.
                    bytesPerSample = readLittleEndianInt16(wave);

                    // Zero channels, a zero rate or a width other than 8, 16, 24 or 32 bits
                    // rejects the file.
                    if (fmtChannels < 1 || fmtSampleRate <= 0
                            || (bytesPerSample != 8 && bytesPerSample != 16 && bytesPerSample != 24 && bytesPerSample != 32)) {
                        impulseData = null;
                        return 1;
                    }
                    // channels and sampleRate change only after validation passes, so a rejected
                    // fmt chunk leaves them as they were.
                    channels = fmtChannels;
                    sampleRate = fmtSampleRate;

                    // The extensible layout holds the real format code at the start of its sub format.
                    if (format == 0xFFFE && formatContentSize >= 26) {
                        // After the 16 base bytes come the extension size (2), valid bits (2) and
                        // channel mask (4), followed by the sub format, whose first two bytes are
                        // the real code. Subtracting 10 accounts for the bytes consumed, so a
                        // 40-byte chunk ends with 40 - 10 - 16 = 14 bytes skipped.
                        wave.skipBytes(8); //extension size, valid bits, channel mask.
                        format = readLittleEndianInt16(wave);
                        formatContentSize -= 10;
                    }

                    // Skip the rest of the header chunk (there may be some data after the bitsPerSample info).
                    if (formatContentSize > 16) {
                        wave.skipBytes((int) formatContentSize - 16);
                    }

                    found = true;
                } else {
                    // Any other chunk is skipped by its declared size.
                    wave.skipBytes((int) readLittleEndianUInt32(wave));  //skip chunk.
                }

                if (found) {
                    break;
                }
            } while (wave.getFilePointer() < riffContentSize + 8);

            if (!found) {
                impulseData = null;
                return 1;
            }

            // The data search resumes right after the fmt chunk, so a data chunk placed before fmt
            // is never found.
            found = false;
            do {  //data
                wave.read(nb, 0, 4);
                if (nb[0] == 'd' && nb[1] == 'a' && nb[2] == 't' && nb[3] == 'a') {
                    long dataSize = readLittleEndianUInt32(wave);

                    //Read at most 2 * sampleRate * channels bytes.
                    dataSize = (long) Math.min(dataSize, 2f * sampleRate * channels);
                    //Never more than the file still holds, and only whole samples.
                    dataSize = Math.min(dataSize, Math.max(0L, wave.length() - wave.getFilePointer()));
                    // Trims to whole samples. For example, 1000 bytes of 24-bit audio lose 1000 %
                    // 3 = 1 byte and keep 333 samples.
                    dataSize -= dataSize % (bytesPerSample / 8);

                    //int arrays
                    impulseData = new int[(int) ((dataSize * 8) / bytesPerSample)];

                    // data
                    long i = 0;
                    int bytesRead;
                    int bytesToRead = nb.length;
                    int pos = 0;
                    // Reads at most 12 KiB per pass. A read returning 0 or -1 stops early, and the
                    // unfilled entries stay zero.
                    while (i < dataSize) {
                        bytesToRead = nb.length;
                        bytesToRead = (int) Math.min(dataSize - i, 12 * 1024);
                        bytesRead = wave.read(nb, 0, bytesToRead);
                        if (bytesRead <= 0) {
                            break;
                        }
                        i += bytesRead;
                        for (int f = 0; f < bytesRead && pos < impulseData.length; f += bytesPerSample / 8) {
                            if (bytesPerSample == 8) {
                                // 8-bit wave data is unsigned with 128 as zero. So 255 maps to
                                // Integer.MAX_VALUE, and 0 maps slightly below -1.0, which the int
                                // cast saturates to Integer.MIN_VALUE.
                                impulseData[pos] = (int) ((((int) nb[f] & 0xFF) - 128) / 127f * Integer.MAX_VALUE);
                            } else if (bytesPerSample == 16) {
                                // The short cast sign-extends the little-endian pair, and 32767
                                // maps to Integer.MAX_VALUE.
                                impulseData[pos] = (int) ((short) ((((int) nb[f + 1] & 0xFF) << 8) + ((int) nb[f] & 0xFF)) / 32767f * Integer.MAX_VALUE);
                            } else if (bytesPerSample == 24) {
                                // The three bytes fill the top 24 bits and the arithmetic shift
                                // right by 8 sign-extends them. For example, FF FF 7F gives
                                // 8388607, which maps to Integer.MAX_VALUE.
                                impulseData[pos] = (int) (((((int) nb[f + 2] & 0xFF) << 24) + (((int) nb[f + 1] & 0xFF) << 16) + (((int) nb[f] & 0xFF) << 8) >> 8) / 8388607f * Integer.MAX_VALUE);
                            } else if (bytesPerSample == 32) {
                                if (format == 3) { //Float
                                    // Float samples, scaled to the int range.
                                    impulseData[pos] = (int) (Float.intBitsToFloat((((int) nb[f + 3] & 0xFF) << 24) + (((int) nb[f + 2] & 0xFF) << 16) + (((int) nb[f + 1] & 0xFF) << 8) + ((int) nb[f] & 0xFF)) * Integer.MAX_VALUE);
                                } else {
                                    // 32-bit integer PCM already spans the int range and is stored
                                    // unchanged.
                                    impulseData[pos] = (((int) nb[f + 3] & 0xFF) << 24) + (((int) nb[f + 2] & 0xFF) << 16) + (((int) nb[f + 1] & 0xFF) << 8) + ((int) nb[f] & 0xFF);
                                }
                            } else {
                                impulseData = null;
                                return 1;
                            }
                            pos++;
                        }
                    }

                    found = true;
                } else {
                    wave.skipBytes((int) readLittleEndianUInt32(wave)); //skip chunk.
                }

                if (found) {
                    break;
                }
            } while (wave.getFilePointer() < riffContentSize + 8);

            // A file with fmt but no data chunk returns code 1 with no impulse.
            if (!found) {
                impulseData = null;
                return 1;
            }
        } catch (IOException e) {
            // Any IOException, including EOF from reading past the end, clears the impulse and
            // returns code 3.
            impulseData = null;
            Debug.print(new ObfuscatedString(new long[]{7174027911955778384L, -5649054831704835734L, -4220670341644641425L, 8475905395030809692L, 3816285951337557944L, 959660405384142872L}).toString() + e);
            return 3;
        }

        // Resample if needed, by linear interpolation and recalculating channels.
        if (sampleRate != appSR) {
            int[] oldData = new int[impulseData.length];
            System.arraycopy(impulseData, 0, oldData, 0, impulseData.length);

            // For example, 96000 stereo ints at 48000 Hz last one second and become exactly 88200
            // ints at 44100 Hz. Three mono samples at 48000 Hz give 2.756 at 44100 Hz, so the
            // length is rounded up to 3.
            double lengthSeconds = (double) oldData.length / (double) (channels * sampleRate);
            int newLength = (int) (lengthSeconds * channels * appSR); //floor if not exact number of samples.
            if (((double) newLength) < lengthSeconds * channels * appSR) {
                newLength++; //round up if not exact number of samples.
            }
            while (newLength % channels != 0) {
                newLength++; //round up to next multiple of channels.
            }
            impulseData = new int[newLength];

            double doubleSample;
            double value;
            int sampleBelow;
            int sampleAbove;

            // i is the interleaved index of an output frame and appTime its time in seconds.
            // sampleBelow is the source frame at or before that time, and sampleAbove is the next
            // frame when the time falls between frames. For example, mono 48000 to 44100 at i = 1
            // gives position 1.088, so the result lies 8.8% of the way from sample 1 to sample 2.
            for (int i = 0; i < newLength; i += channels) {
                double appTime = (double) i / (double) (channels * appSR);

                sampleBelow = (int) (appTime * sampleRate) * channels;
                sampleAbove = sampleBelow;
                if (sampleAbove < appTime * channels * sampleRate) {
                    sampleAbove += channels;
                }
                while (sampleBelow % channels != 0) {
                    sampleBelow++;
                    sampleAbove++;
                }

                // Positions whose neighbours lie past the source end become 0, so the tail of a
                // lengthened impulse is silent.
                if (sampleBelow < oldData.length && sampleAbove < oldData.length) {
                    doubleSample = oldData[sampleBelow];
                    if (sampleBelow == sampleAbove) {
                        value = doubleSample;
                    } else {
                        doubleSample += (oldData[sampleAbove] - doubleSample) * (appTime * channels * sampleRate - (double) sampleBelow) / ((double) sampleAbove - (double) sampleBelow);
                        // Interpolated values are clamped before the int cast.
                        doubleSample = Math.min(Math.max(doubleSample, Integer.MIN_VALUE), Integer.MAX_VALUE);
                        value = doubleSample;
                    }
                } else {
                    value = 0;
                }

                impulseData[i] = (int) value;

                //next channel
                for (int channel = 1; channel < channels; channel++) {
                    sampleBelow = (int) (appTime * sampleRate) * channels;
                    sampleAbove = sampleBelow;
                    if (sampleAbove < appTime * channels * sampleRate) {
                        sampleAbove += channels;
                    }
                    while (sampleBelow % channels != channel) {
                        sampleBelow++;
                        sampleAbove++;
                    }

                    if (sampleBelow < oldData.length && sampleAbove < oldData.length) {
                        doubleSample = oldData[sampleBelow];
                        if (sampleBelow == sampleAbove) {
                            value = doubleSample;
                        } else {
                            doubleSample += (oldData[sampleAbove] - doubleSample) * (appTime * channels * sampleRate + channel - (double) sampleBelow) / ((double) sampleAbove - (double) sampleBelow);
                            doubleSample = Math.min(Math.max(doubleSample, Integer.MIN_VALUE), Integer.MAX_VALUE);
                            value = doubleSample;
                        }
                    } else {
                        value = 0;
                    }
                    impulseData[i + channel] = (int) value;
                }
            }

            // From here on, sampleRate describes the resampled data rather than the file.
            sampleRate = appSR;
        }

        return 0;
    }

    @Override
    public void setEqual(EffectInterface newFx) {
        // null and other effect types are ignored without changing anything.
        if (newFx == null) {
            return;
        }
        if (newFx instanceof Convolution == false) {
            return;
        }

        Convolution newConv = (Convolution) newFx;

        synchronized (this) {
            this.filePath = newConv.filePath;
            this.channels = newConv.channels;
            this.sampleRate = newConv.sampleRate;
            this.gainDb = newConv.gainDb;

            // The array is reallocated only when it is missing or differs in length. An equally
            // sized array is reused and overwritten below.
            if (newConv.impulseData == null) {
                this.impulseData = null;
            } else if (newConv.impulseData != null && this.impulseData == null) {
                this.impulseData = new int[newConv.impulseData.length];
            } else if (newConv.impulseData != null && this.impulseData.length != newConv.impulseData.length) {
                this.impulseData = new int[newConv.impulseData.length];
            }

            // Copy sample by sample.
            if (newConv.impulseData != null) {
                for (int i = 0; i < this.impulseData.length; i++) {
                    this.impulseData[i] = newConv.impulseData[i];
                }
            }
            // The undo baseline follows the copied gain. The automation copies itself through its
            // own setEqual, while history and the translator stay as they were.
            this.previousGainDb = this.gainDb;
            this.gainAutomation.setEqual(newConv.gainAutomation);
        }
    }

    // Length of the stored buffer at index block of history, or defaultLength before the first.
    private int blockLength(int block, int defaultLength) {
        // Indices before the first or past the last buffer count as defaultLength. This lets
        // apply's backward walk step past stored history as if older buffers of that length
        // existed.
        if (block < 0 || block >= history.size()) {
            return defaultLength;
        }
        return ((int[]) history.get(block)).length;
    }

    // Convolves the buffered input with the impulse and writes the result back into surround,
    // fading in after fadeInEnd and fading out before fadeOutStart.
    @Override
    public boolean apply(int[] surround, int[] side, int numChannels, int applyToChannels, float appSR, double averageLength, double fadeInEnd, double fadeOutStart) {
        // Seconds per interleaved int, so advancing i by numChannels moves one frame. For stereo
        // at 44100 Hz that is 1/88200 per int and 1/44100 per frame.
        double timeStep = 1d / (double) (appSR * numChannels);

        // Without an impulse, surround is returned untouched.
        if (impulseData == null) {
            return true; // Still a success!
        }
        //Dont process if before fade in end.
        if (fadeInEnd >= 0 && averageLength + ((double) surround.length) * timeStep + ((double) impulseData.length) < fadeInEnd) {
            return true;
        }
        //Dont process if past fade out end.
        if (fadeOutStart >= 0 && averageLength > fadeOutStart) {
            return true;
        }

        float rate;
        double time;
        float newDataLeft;
        float newDataRight;
        double amp;
        int impData;
        float newGainDb;

        //Get the no automation gain.
        rate = (float) Math.exp(gainDb * DB_SCALE);

        // For all samples.
        int[] tempModData;
        // Other synchronized calls on this object, such as setFilePath, read and setEqual, wait
        // until the whole block is processed.
        synchronized (this) {

            // Copy to a new, destination array.
            tempModData = new int[surround.length];
            // The stored copy keeps the dry input, because surround is overwritten in place below.
            System.arraycopy(surround, 0, tempModData, 0, surround.length);

            history.add(tempModData);
            int h = history.size() - 1;
            // Starts one impulse length less one frame before this buffer, counted in interleaved
            // ints, so the walk ends on the current frame. A 300-frame impulse with stereo output
            // and 512-int buffers gives s = -598, which the loop turns into s = 426 two buffers
            // back (h = size - 3). Each stored buffer counts with its own length, so a shorter
            // last buffer still reads the right history; blocks before the first count as long
            // as surround.
            int s = -((impulseData.length / channels - 1) * numChannels); //Start one impulse length back in the history, the current frame included.
            while (s < 0) {
                h--;
                s += blockLength(h, surround.length);
            }

            // Keep only the sample buffers which are still used. Remove the first one from the list.
            while (h > 0) {
                history.remove(0);
                h--;
            }

            // One pass per output frame. Only the first two interleaved channels are written.
            for (int i = 0; i < surround.length; i += numChannels) {
                time = averageLength + ((double) i) * timeStep;

                //Get gain automation.
                newGainDb = 0; //Use 0 if automation is not active.
                // The automation offset is added per frame and the sum clamped. For example,
                // gainDb 15 plus automation 10 gives 25, clamped to 20, so rate becomes 10.
                if (gainAutomation.getIsActive()) {
                    newGainDb = gainAutomation.getValueAt(time);
                }
                rate = (float) Math.exp(Math.min(20f, Math.max(-20f, gainDb + newGainDb)) * DB_SCALE); //Constrain the total gain to -20..20 dB.

                // For all impulseData.
                if (s >= blockLength(h, surround.length)) {
                    h++;
                    s = 0;
                }
                int readBlock = h;
                int readPos = s;
                if (readBlock < 0 || readBlock >= history.size()) {
                    tempModData = null; //invalid array
                } else {
                    tempModData = (int[]) history.get(readBlock);
                }
                newDataLeft = 0;
                newDataRight = 0;
                // The impulse is walked from its last frame to frame 0 while the input runs oldest
                // to newest. So the current input frame meets impulse frame 0, forming the sum of
                // x[n-k]·h[k].
                impData = impulseData.length - channels;
                while (impData >= 0) {
                    // Crossing into the next buffer. While readBlock is still negative,
                    // tempModData stays null and those frames add nothing, acting as silence.
                    if (readPos >= blockLength(readBlock, surround.length)) {
                        readBlock++;
                        readPos = 0;
                        if (readBlock >= 0) {
                            tempModData = (int[]) history.get(readBlock);
                        }
                    }

                    if (tempModData != null) {
                        // 4.656613e-10 is about 1/2^31, so a full-scale input times a full-scale
                        // impulse stays near the int range. The right channel uses the impulse's
                        // last channel, so a mono impulse serves both sides.
                        newDataLeft += (tempModData[readPos] * 4.656613e-10f * impulseData[impData] * rate);
                        if (numChannels > 1) {
                            newDataRight += (tempModData[readPos + 1] * 4.656613e-10f * impulseData[impData + (channels - 1)] * rate);
                        }
                    }
                    impData -= channels;
                    readPos += numChannels;
                }

                //write sample
                //applyToChannels: 0 = both, 1 = left, 2 = right.
                //apply on left channel
                if (numChannels < 2 || applyToChannels == 1 || applyToChannels == 0) {
                    // Before fadeInEnd the output stays dry. It then ramps linearly to wet over 50
                    // ms, holds wet, and ramps back to dry in the 50 ms before fadeOutStart. For
                    // example, 20 ms after fadeInEnd gives amp 0.4, so 60% dry and 40% wet.
                    if (time < fadeInEnd) {
                        // Do nothing before begin.
                    } else if (time < fadeInEnd + 0.05) {
                        amp = (time - fadeInEnd) / 0.05;
                        surround[i] = (int) Math.min(Math.max(((1.0 - amp) * (double) surround[i] + amp * newDataLeft), Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if (time < fadeOutStart - 0.05 || fadeOutStart < 0) {
                        surround[i] = (int) Math.min(Math.max(newDataLeft, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if (time < fadeOutStart) {
                        amp = (fadeOutStart - time) / 0.05;
                        surround[i] = (int) Math.min(Math.max(((1.0 - amp) * (double) surround[i] + amp * newDataLeft), Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else {
                        // Do nothing after end.
                    }
                }
                //apply on right channel
                if (numChannels > 1) {
                    // The right channel follows the same fade rules as the left.
                    if (applyToChannels == 2 || applyToChannels == 0) {
                        if (time < fadeInEnd) {
                            // Do nothing before begin.
                        } else if (time < fadeInEnd + 0.05) {
                            amp = (time - fadeInEnd) / 0.05;
                            surround[i + 1] = (int) Math.min(Math.max(((1.0 - amp) * (double) surround[i + 1] + amp * newDataRight), Integer.MIN_VALUE), Integer.MAX_VALUE);
                        } else if (time < fadeOutStart - 0.05 || fadeOutStart < 0) {
                            surround[i + 1] = (int) Math.min(Math.max(newDataRight, Integer.MIN_VALUE), Integer.MAX_VALUE);
                        } else if (time < fadeOutStart) {
                            amp = (fadeOutStart - time) / 0.05;
                            surround[i + 1] = (int) Math.min(Math.max(((1.0 - amp) * (double) surround[i + 1] + amp * newDataRight), Integer.MIN_VALUE), Integer.MAX_VALUE);
                        } else {
                            // Do nothing after end.
                        }
                    }
                }

                // The window start advances one frame per output frame, sliding the convolution
                // forward with i.
                s += numChannels;
            }
        }

        return true;
    }
}
