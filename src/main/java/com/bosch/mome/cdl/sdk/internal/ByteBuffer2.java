package com.bosch.mome.cdl.sdk.internal;

/**
 * The Class ByteBuffer2.
 */
public class ByteBuffer2 {

	/**
	 * This is a precomputed map for character codes ranging from 0 to 255.
	 * <p>
	 * Each cell contains either -1 (no hex value) or 0..15 (hex value). This is
	 * used by {@link #hexValue(char)}
	 */
	private static final int[] HEX_VALUES = new int[256];

	static {
		// Character.digit gives 0..15 for 0-9, a-f and A-F, and -1 for every other code below 256.
		for (int i = 0; i < 256; i++) {
			HEX_VALUES[i] = Character.digit(i, 16);
		}
	}

	/** The data. */
	public byte[] data;
	
	/**
	 * The valid length of the array.
	 * <p>
	 * Fields 0..length-1 will contain actual data.
	 * 
	 */
	public int length;

	/**
	 * Instantiates a new byte buffer2.
	 */
	public ByteBuffer2() {
		this(100);
	}

	/**
	 * Instantiates a new byte buffer2.
	 *
	 * @param capacity the capacity
	 */
	public ByteBuffer2(int capacity) {
		data = new byte[capacity];
		length = 0;
	}

	/**
	 * Instantiates a new byte buffer2 from a byte array.
	 *
	 * @param bytes the bytes
	 */
	public ByteBuffer2(byte[] bytes) {
		this(bytes, 0, bytes.length);
	}

	/**
	 * Instantiates a new byte buffer2.
	 *
	 * @param bytes the bytes
	 * @param position the position
	 * @param length the length
	 */
	public ByteBuffer2(byte[] bytes, int position, int length) {
		// The five spare bytes mean ensureCapacity below never grows the array. It only zeroes
		// indexes 0..length before the copy.
		this.data = new byte[length + 5];
		if (position + length > bytes.length) {
			throw new ArrayIndexOutOfBoundsException(
					(position + length) + " array index is not in valid range 0.."
							+ bytes.length);
		}

		ensureCapacity(length);
		System.arraycopy(bytes, position, data, 0, length);
		this.length = Math.max(this.length, length);
	}

	/**
	 * Create a new buffer from a hexadecimal string representation consisting
	 * of pairs of 0..9a..fA..F
	 * <p>
	 * Spaces and commas between pairs are skipped
	 * 
	 * @param str
	 *            The hexadecimal input string
	 * @throws IllegalArgumentException
	 *             If a character of a pair is not a hex digit
	 */
	public ByteBuffer2(final String str) {

		// Allocate memory
		this((str.length() / 2));

		// Init cursor pos
		int pos = 0;

		// Process hex entries
		while (pos + 1 < str.length()) {

			// High and low bits
			final char chA = str.charAt(pos++);
			// A trailing odd character is dropped because the loop needs two characters.
			// Separators are skipped only after a pair, so a leading space or one inside a pair
			// reaches hexValue and throws.
			final char chB = str.charAt(pos++);

			// For example, "0A 1B" yields 0x0A and 0x1B. The initial capacity of str.length() / 2
			// always suffices, since separators only lower the byte count.
			appendByte(hexValue(chA) << 4 | hexValue(chB));
			while (pos < str.length()
					&& (str.charAt(pos) == ' ' || str.charAt(pos) == ',')) {
				pos++;
			}
		}
	}

	/**
	 * Resets this buffer to zero content. Keeps capacity.
	 *
	 * @return The buffer for method chaining
	 */
	public final ByteBuffer2 clear() {

		length = 0;

		// The whole capacity is zeroed, not just the valid range.
		for (int i = 0; i < data.length; i++) {
			data[i] = 0;
		}

		return this;
	}

	/**
	 * Gets the value at the specified index as int.
	 *
	 * @param index the index
	 * @return The value of the byte as an integer instead of a byte Java way.
	 */
	public final int getUnsignedByte(final int index) {
		// Bounds are checked against the valid length, not capacity, so allocated bytes past
		// length cannot be read.
		if (index < 0 || index >= length) {
			throw new ArrayIndexOutOfBoundsException(index
					+ " array index is not in valid range 0.." + (length - 1));
		}
		return data[index] & 0xFF;
	}

	/**
	 * Appends another buffer to the buffer.
	 * 
	 * @param buffer
	 *            The input buffer.
	 * @return The buffer for method chaining
	 */
	public final ByteBuffer2 append2(final ByteBuffer2 buffer) {
		ensureCapacity(buffer.length + length);
		System.arraycopy(buffer.data, 0, data, length, buffer.length);
		length += buffer.length;
		return this;
	}

	/**
	 * Append bytes.
	 *
	 * @param bytes the bytes
	 * @return the byte buffer2
	 */
	public final ByteBuffer2 appendBytes(final byte[] bytes) {
		ensureCapacity(bytes.length + length);
		System.arraycopy(bytes, 0, data, length, bytes.length);
		length += bytes.length;
		return this;
	}

	/**
	 * Appends a byte to the buffer.
	 *
	 * @param nibble the nibble
	 * @return The buffer for method chaining
	 */
	public final ByteBuffer2 appendByte(final int nibble) {
		// The array always keeps at least one writable index past the new byte, because
		// ensureCapacity grows when data.length <= length + 1.
		ensureCapacity(length + 1);
		data[length] = (byte) nibble;
		length++;
		return this;
	}

	/**
	 * Append bytes length.
	 *
	 * @param bytes the bytes
	 * @param length the length
	 * @return the byte buffer2
	 */
	public final ByteBuffer2 appendBytesLength(final byte[] bytes,
			final int length) {
		ensureCapacity(this.length + length);
		System.arraycopy(bytes, 0, data, this.length, length);
		this.length += length;
		return this;
	}

	/**
	 * Inserts a byte.
	 * <p>
	 * If the offset points beyond the end, the buffer will be expanded.
	 * Intermediate positions will be filled with 0.
	 * 
	 * @param index
	 *            The position where to insert
	 * @param nibble
	 *            An integer between 0 and 255
	 * @return The buffer for method chaining
	 */
	public final ByteBuffer2 insertByte(final int index, final int nibble) {

		// Beyond the end, the gap length..index-1 was zeroed by ensureCapacity and the byte lands
		// at index. Otherwise bytes from index shift right by one.
		ensureCapacity(Math.max(length, index) + 1);
		if (index > length) {
			data[index] = (byte) nibble;
			length = index + 1;
		} else {
			System.arraycopy(data, index, data, index + 1, length - index);
			data[index] = (byte) nibble;
			length++;
		}

		return this;
	}

	/**
	 * Assigns a byte.
	 * <p>
	 * If the offset points beyond the end, the buffer will be expanded.
	 * Intermediate positions will be filled with 0.
	 * 
	 * @param index
	 *            The position
	 * @param value
	 *            An integer between 0 and 255
	 * @return The buffer itself for method chaining
	 */
	public final ByteBuffer2 setByte(final int index, final int value) {

		ensureCapacity(index + 1);
		data[index] = (byte) value;
		// Writing past the end extends length, with the gap already zero-filled.
		this.length = Math.max(length, index + 1);

		return this;
	}

	/**
	 * Assigns a bitmasked byte.
	 * <p>
	 * If the offset points beyond the end, the buffer will be expanded.
	 * Intermediate positions will be filled with 0.
	 * 
	 * @param index
	 *            The position
	 * @param value
	 *            An integer between 0 and 255
	 * @return The buffer itself for method chaining
	 */
	public final ByteBuffer2 orByte(final int index, final int value) {
		ensureCapacity(index + 1);
		// On extension the old byte is zero, so the result is just value.
		data[index] = (byte) (data[index] | value);
		this.length = Math.max(length, index + 1);

		return this;
	}

	/**
	 * Retrieves a bit.
	 * <p>
	 * Attention: This method uses reverse bytes ordering!
	 * <p>
	 * Bits 0..7 address the byte at the given index, bits 8..15 the byte
	 * before it, and so on.
	 * 
	 * @param index
	 *            The byte position
	 * @param bit
	 *            The reverse bit position
	 * @return <code>true</code> if bit in byte is 1 else <code>false</code>
	 */
	public final boolean getBit(int index, int bit) {

		// Each 8 bits step one byte back. For example, getBit(5, 10) reads bit 2 of byte 4.
		while (bit > 7) {
			index--;
			bit -= 8;
		}

		if (index < 0 || index >= length) {
			throw new ArrayIndexOutOfBoundsException("Given array index "
					+ index + " is >= our size " + length);
		}
		final int icdlByte = data[index] & 0xFF;
		// Shift binds tighter than &, so this is (1 << bit) & 0xFF. bit is 0..7 here.
		final int mask = 1 << bit & 0xFF;
		return (icdlByte & mask) > 0;
	}

	/**
	 * Remove range.
	 *
	 * @param position the position
	 * @param length the length
	 * @return the byte buffer2
	 */
	public final ByteBuffer2 removeRange(final int position, final int length) {

		// Note that even the case position+length == this.length is protected
		// against (if this is accepted only 'System.arraycopy()' is a problem)
		if (position + length < this.length) {
			// For example, with length 10, removeRange(3, 4) moves bytes 7..9 to 3..5 and leaves
			// length 6. When the range reaches the end, only length shrinks.
			System.arraycopy(data, position + length, data, position,
					this.length - position - length);
		}
		this.length -= length;

		return this;
	}

	/**
	 * Copy range.
	 *
	 * @param position the position
	 * @param length the length
	 * @return the byte[]
	 */
	public final byte[] copyRange(final int position, final int length) {
		if (position < 0) {
			throw new IllegalArgumentException(
					"Position must not be negative");
		}
		if (length < 0) {
			throw new IllegalArgumentException("Length must not be negative");
		}
		// Only valid data can be copied. With length 10, copyRange(8, 2) succeeds and copyRange(8,
		// 3) throws.
		if (position + length > this.length) {
			throw new ArrayIndexOutOfBoundsException(position);
		}
		final byte[] result = new byte[length];
		System.arraycopy(data, position, result, 0, length);
		return result;
	}

	/**
	 * Formats this buffer as a human readable hexadecimal string.
	 * 
	 * @return The string representation
	 */
	@Override
	public final String toString() {
		return HexFormatter.toHex(this, true);
	}

	/**
	 * Hex value.
	 *
	 * @param ch the ch
	 * @return the int
	 */
	private static int hexValue(final char ch) {
		// Characters at or above 256 bypass the table and are rejected.
		final int result = ch >= 256 ? -1 : HEX_VALUES[ch];
		if (result < 0) {
			throw new IllegalArgumentException(
					"Expected a hex character 0..9,a..f,A..F but got '" + ch
							+ "'");
		}
		return result;
	}

	/**
	 * This adds some dynamic space to the array. Make sure that the requested
	 * index-position will be available and is <b>zero</b> (if used for
	 * expansions).
	 *
	 * @param capacity the minimum index to be writable &gt;= 0
	 */
	final void ensureCapacity(int capacity) {

		// Allocate buffer
		if (data == null) {
			data = new byte[capacity];
			return;
		}

		// Too small
		if (data.length <= capacity) {
			grow(capacity);
		}

		// Zero up
		if (capacity >= this.length) {
			// Zeroes length through capacity inclusive, so stale bytes left after removeRange
			// never reappear once the buffer is extended.
			for (int i = this.length; i <= capacity; i++) {
				data[i] = 0;
			}
		}
	}

	/**
	 * Grow.
	 *
	 * @param capacity the capacity
	 */
	private void grow(int capacity) {
		// Grows by 10% of the capacity, but by at least 100 bytes
		final byte[] tmp = new byte[capacity + Math.max(100, capacity * 10 / 100)];
		// Only valid bytes are copied, and the tail of the new array is zero. For example,
		// capacity 50 gives 150 bytes and 2000 gives 2200.
		System.arraycopy(data, 0, tmp, 0, this.length);
		data = tmp;
	}

	@Override
	public final int hashCode() {
		int result = 1;
		if (data != null) {
			for (int i = 0; i < this.length; i++) {
				// Only bytes 0..length-1 are hashed, the same range equals compares, so equal
				// buffers hash alike regardless of capacity.
				result = result * 31 + data[i] % 33;
			}
		}
		return result * 31 + length;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ByteBuffer2 other = (ByteBuffer2) obj;
		if (this.length != other.length) {
			return false;
		}

		if (data != null) {
			for (int i = 0; i < this.length; i++) {
				// Only the first length bytes are compared. If either array is shorter than
				// length, the buffers are unequal.
				if (i < data.length && i < other.data.length
						&& data[i] != other.data[i]) {
					return false;
				} else if (!(i < data.length && i < other.data.length)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * To hex string.
	 *
	 * @param byteArG the bytes
	 * @return the string
	 */
	public static String toHexString(byte byteArG[]) {
		// A null array gives the text "null" instead of throwing.
		return (byteArG != null) ? HexFormatter.toHex(new ByteBuffer2(byteArG), true)
				: "null";

	}

}
