/*
 * Rebuilds a string from an array of longs. The first element seeds a java.util.Random, and each
 * later element is XORed with the next random long and unpacked into eight bytes. The bytes are
 * decoded as UTF-8 and cut at the first NUL character. The result is fixed in the constructor and
 * returned unchanged by toString.
 */
package com.evdelor.util.debug;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class ObfuscatedString {
    private static final String UTF8 = new String(new char[] {'U', 'T', 'F', '8'});

    private final String value;

    public ObfuscatedString(long[] obfuscated) {
        int blocks = obfuscated.length;

        // An array of n elements yields 8*(n-1) bytes, so a single element gives an empty string;
        // an empty array makes this size negative and the allocation throws.
        byte[] bytes = new byte[8 * (blocks - 1)];

        long seed = obfuscated[0];

        Random rng = new Random(seed);

        for (int i = 1; i < blocks; ++i) {
            // Keys must be drawn in block order from the same seeded generator, since each block
            // needs the key at its own position in the sequence.
            long key = rng.nextLong();
            long block = obfuscated[i] ^ key;

            toBytes(block, bytes, 8 * (i - 1));
        }

        String string;
        try {
            string = new String(bytes, UTF8);
        } catch (UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        }
        // Unused bytes at the end of the last block end the text at the first NUL; without one,
        // the whole decoded text is kept.
        int terminator = string.indexOf('\0');
        if (terminator != -1) {
            string = string.substring(0, terminator);
        }

        this.value = string;
    }

    private static void toBytes(long value, byte[] data, int offset) {
        int limit = Math.min(data.length, offset + 8);
        for (int i = offset; i < limit; ++i) {
            // Writes the block least-significant byte first, e.g. 0x0102 gives 0x02 then 0x01;
            // limit keeps the last block inside the array.
            data[i] = (byte) value;
            value >>= 8;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }
}
