/*
 * Holds undo data in memory as a growing list of 1024-byte chunks and implements the project's
 * read and write interfaces over it, so objects can save and read themselves as they would with a
 * stream. A position is a chunk index plus an offset inside that chunk. Every value is written or
 * read one byte at a time through writeByte or readByte, which advance the position and add a
 * chunk when it crosses a boundary. Callers seek to a stored offset before reading or writing.
 * Multi-byte values are stored high byte first.
 */
package com.evdelor.util.undo;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * UndoFile class.
 * Is a class to implement ReadInterface and WriteInterface with low HDD and high Memory usage
 *
 */
public class UndoFile implements WriteInterface, ReadInterface {

	private static final int SIZE = 1024;

	/**
	 * Chunks in order; chunk k holds bytes k*SIZE to k*SIZE+SIZE-1 of the file.
	 */
	private Vector<byte[]> m_data;

	/**
	 * Index of the chunk the position is in, and the offset inside it, kept below SIZE by
	 * increment.
	 */
	private int m_current;
	private int m_pointer;

	public UndoFile () {
		m_data = new Vector<byte[]>(0);
		byte[] data = new byte[SIZE];

		m_data.add(data);

		m_current = 0;
		m_pointer = 0;
	}

	/**
	 * Called after each byte; at offset 1024 it appends a fresh chunk and moves to offset 0 of it.
	 */
	public void increment () {
		++m_pointer;
		if (m_pointer >= SIZE) {
			byte[] data = new byte[SIZE];
			m_data.add(data);

			++m_current;
			m_pointer = 0;
		}
	}

	/**
	 * Set new file pointer location
	 * @param offset Offset into file
	 * @param trunc Should data be truncated after offset
	 */
	public void seek (long offset, boolean trunc) {
		// Splits the offset into chunk and offset, e.g. 2500 gives chunk 2, offset 452.
		m_current = 0;
		while (offset >= SIZE) {
			offset -= SIZE;
			m_current++;
		}
		m_pointer = (int) offset;

		// Adds empty chunks so seeking past the end stays addressable.
		while (m_current >= m_data.size()) {
			byte[] data = new byte[SIZE];
			m_data.add(data);
		}

		// Truncation only drops whole chunks after the current one; bytes later in the current
		// chunk stay as they were.
		if (trunc) {
			for (int i = m_data.size() - 1; i > m_current; i--) {
				m_data.remove(i);
			}
		}
	}

	/**
	 * Get file pointer
	 * @return Current position in the file
	 */
	public long getFilePointer () {
		// The long casts keep the product from overflowing int for large chunk counts; chunk 2,
		// offset 5 gives 2053.
		return ((long) m_current * (long) SIZE) + m_pointer;
	}

	/* ------------------
	 * Undo file writing
	 * ------------------
	 */

	@Override
	public void writeBoolean(boolean b) throws IOException {
		if (b) {
			writeByte(1);
		} else {
			writeByte(0);
		}
	}

	@Override
	public boolean readBoolean() throws IOException {
		boolean boo = false;

		// Any byte other than 1 reads as false.
		if (readByte() == 1) {
			boo = true;
		}

		return boo;
	}

	@Override
	public void writeByte(int b) throws IOException {
		try {
			m_data.get(m_current)[m_pointer] = (byte) b;
			increment();
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException(new ObfuscatedString(new long[] {-4851062694536883456l, 8133691820725262341l, -9042477886605224979l, 1077374299470143640l, -6479124265566857965l}).toString());
		}
	}

	@Override
	public byte readByte() throws IOException {
		byte b;
		int i = 0;

		try {
			b = m_data.get(m_current)[m_pointer];
			increment();
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException(new ObfuscatedString(new long[] {3867348311664226810l, -734019323531745345l, -5910342494400456406l, -152529617521280783l, -8249016039137921550l}).toString());
		}

		return b;
	}

	@Override
	public void writeShort(int s) throws IOException {
		// ByteBuffer is big-endian by default, so the high byte is written first and readShort
		// rebuilds it in the same order.
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.putShort((short) s);

		writeByte(buffer.array()[0]);
		writeByte(buffer.array()[1]);
	}

	@Override
	public short readShort() throws IOException {
		byte[] data = new byte[2];

		data[0] = readByte();
		data[1] = readByte();

		ByteBuffer buffer = ByteBuffer.wrap(data);
		return buffer.getShort();
	}

	@Override
	public void writeInt(int i) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(i);

		writeByte(buffer.array()[0]);
		writeByte(buffer.array()[1]);
		writeByte(buffer.array()[2]);
		writeByte(buffer.array()[3]);
	}

	@Override
	public int readInt() throws IOException {
		byte[] data = new byte[4];

		data[0] = readByte();
		data[1] = readByte();
		data[2] = readByte();
		data[3] = readByte();

		ByteBuffer buffer = ByteBuffer.wrap(data);
		return buffer.getInt();
	}

	@Override
	public void writeLong(long i) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.putLong(i);

		writeByte(buffer.array()[0]);
		writeByte(buffer.array()[1]);
		writeByte(buffer.array()[2]);
		writeByte(buffer.array()[3]);
		writeByte(buffer.array()[4]);
		writeByte(buffer.array()[5]);
		writeByte(buffer.array()[6]);
		writeByte(buffer.array()[7]);
	}

	@Override
	public long readLong() throws IOException {
		byte[] data = new byte[8];

		data[0] = readByte();
		data[1] = readByte();
		data[2] = readByte();
		data[3] = readByte();
		data[4] = readByte();
		data[5] = readByte();
		data[6] = readByte();
		data[7] = readByte();

		ByteBuffer buffer = ByteBuffer.wrap(data);
		return buffer.getLong();
	}

	@Override
	public void writeFloat(float f) throws IOException {
		// Floats and doubles are stored as their raw bit patterns through writeInt and writeLong.
		writeInt(Float.floatToIntBits(f));
	}

	@Override
	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	@Override
	public void writeDouble(double d) throws IOException {
		writeLong(Double.doubleToLongBits(d));
	}

	@Override
	public double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	@Override
	public void writeString(String str) throws IOException {
		int i = 0;
		char[] chars = str.toCharArray();
		// Each char becomes two bytes, high first, so a 3-char string takes a 4-byte length plus 6
		// bytes.
		byte[] data = new byte[chars.length << 1];

		for (i = 0; i < chars.length; i++) {
			data[i << 1] = (byte) ((chars[i] & 0xFF00) >> 8);
			data[(i << 1) + 1] = (byte) (chars[i] & 0xFF);
		}

		// The prefix is the byte count, not the char count.
		writeInt(data.length);
		for (i = 0; i < data.length; i++) {
			writeByte(data[i]);
		}
	}

	@Override
	public String readString() throws IOException {
		int len = readInt();
		int i;

		byte[] data = new byte[len];

		for (i = 0; i < len; i++) {
			data[i] = readByte();
		}

		// Half the byte count gives the chars; an odd last byte would be dropped.
		char[] chars = new char[(int) len >> 1];
		for (i = 0; i < chars.length; i++) {
			chars[i] = (char)(((data[i << 1] & 0xFF) << 8) + (data[(i << 1) + 1] & 0xFF));
		}

		return new String(chars);
	}

	/* ------------------------
	 * Undo file buffer writing
	 * ------------------------
	 */

	@Override
	public void write(byte[] data) throws IOException {
		// Length-prefixed like strings, so read can tell how many bytes follow.
		writeInt(data.length);
		for (int i = 0; i < data.length; i++) {
			writeByte(data[i]);
		}
	}

	@Override
	public int read(byte[] data) throws IOException {
		// The caller's array must hold at least the stored length, or the copy goes past its end.
		int len = readInt();

		for (int i = 0; i < len; i++) {
			data[i] = readByte();
		}

		return len;
	}

}
