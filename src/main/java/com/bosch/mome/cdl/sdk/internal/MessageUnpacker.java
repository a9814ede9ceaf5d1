/*
 * Decodes MessagePack-encoded values one at a time from a byte array, moving the cursor inherited
 * from ByteReader. Each read method consumes a type byte, returns null when that byte is 0xC0
 * (written as 192), and otherwise reads the payload that type implies. Callers must read values in
 * the order they were written. skipToEndmarker drops everything up to a 0xC1 byte followed by a
 * matching level integer, using skipNextValue to step over each value in between.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MessageUnpacker extends ByteReader {

	public MessageUnpacker(byte[] buffer) {
		super(buffer);
	}

	/**
	 * Only 0xC3 and 0xC2 map to a Boolean; any other byte is consumed and then rejected with
	 * IOException.
	 */
	public final Boolean readBoolean() throws IOException {
		int type = readByte();
		
		if (type == 192) {
			return null;
		} else if (type == 0xC3) {
			return Boolean.TRUE;
		} else if (type == 0xC2) {
			return Boolean.FALSE;
		}
		
		throw new IOException("Illegal byte could not be interpreted as boolean");
	}

	public final Integer readInteger() throws IOException {
		int value;
		int type = readByte();

		// Positive and negative fixints are complete in the type byte; the other forms read 1, 2
		// or 4 more big-endian bytes.
		if (type == 192) {
			return null;
		} else if ((type & 0x80) == 0x00) {
			// With bit 7 clear the type byte is itself the value 0 to 127, and the 0x7FF mask
			// leaves it unchanged.
			value = type & 0x7FF;
		} else if ((type & 0xE0) == 0xE0) {
			// When the top three bits are set, the low five bits minus 32 give -32 to -1; for
			// example, 0xFF gives 31 - 32 = -1.
			value = (type & 0x1F) - 32;
		} else if (type == 0xD0) {
			// The cast to byte sign-extends, so a payload byte of 0xFE yields -2.
			value = (byte) readByte();
		} else if (type == 0xD1) {
			value = (short) readUnsignedShort();
		} else if (type == 0xD2) {
			value = readIntValue();
		} else if (type == 0xCC) {
			value = readByte() & 0xFF;
		} else if (type == 0xCD) {
			// Unsigned 16-bit form; the bytes 0xFF 0xFF yield 65535.
			value = readUnsignedShort() & 0xFFFF;
		} else if (type == 0xCE) {
			value = readIntValue();
		} else {
			throw new IOException("Unknown integer type " + type);
		}
		
		return value;
	}

	public final Long readLongValue() throws IOException {
		int type = readByte();
		
		if (type == 192) {
			return null;
		} else if (type == 0xD3) {
			// Both the signed (0xD3) and unsigned (0xCF) 64-bit forms read the same eight
			// big-endian bytes.
			return readLong();
		} else if (type == 0xCF) {
			return readLong();
		} else {
			// other types are read as integers
			position--;
			return Long.valueOf(readInteger());
		}
	}

	/**
	 * Any type byte other than 0xC0 is consumed, and the next eight bytes are read as the raw bits
	 * of the double through longBitsToDouble.
	 */
	public final Double readDouble() {
		int type = readByte();

		if (type == 192) {
			return null;
		}

		long value = readLong();

		return Double.longBitsToDouble(value);
	}

	public final byte[] readBinary() {
		int type = readByte();

		if (type == 192) {
			return null;
		}

		// The length is checked against the bytes remaining before allocation, so an oversized
		// header fails fast instead of allocating a large array.
		int length = checkedLength(readPayloadLength(type));
		byte[] bytes = new byte[length];
		
		System.arraycopy(buffer, position, bytes, 0, length);
		position += length;
		
		return bytes;
	}

	/**
	 * Decodes length bytes as UTF-8 starting at the cursor; for example 0xA3 'a' 'b' 'c' yields
	 * "abc" and moves the cursor forward by four.
	 */
	public final String readString() throws UnsupportedEncodingException {
		int type = readByte();
		
		if (type == 192) {
			return null;
		}
		
		int length = readPayloadLength(type);
		String result = new String(buffer, position, length, "UTF-8");
		position += length;
		
		return result;
	}

	private int checkedLength(int length) {
		// For example, with a buffer of 10 bytes and position 8, a length of 3 is rejected because
		// only 2 bytes remain.
		if (length < 0 || length > buffer.length - position) {
			throw new ArrayIndexOutOfBoundsException("Length " + length + " exceeds remaining data");
		}
		return length;
	}

	/**
	 * Shared by readString and readBinary. It consumes any length bytes that follow the type byte
	 * and returns 0 for an unrecognised type, so nothing further is consumed.
	 */
	private int readPayloadLength(int type) {
		int length = 0;
		
		if ((type & 0xA0) == 0xA0) {
			length = type & 0x1F;
		} else if (type == 0xDA) {
			length = readUnsignedShort() & 0xFFFF;
		} else if (type == 0xDB) {
			// Masking with 0x7FFFFFFF clears the sign bit, so the 32-bit forms never produce a
			// negative length.
			length = readIntValue() & 0x7FFFFFFF;
		} else if (type == 0xC4) {
			length = readByte();
		} else if (type == 0xC5) {
			length = readUnsignedShort() & 0xFFFF;
		} else if (type == 0xC6) {
			length = readIntValue() & 0x7FFFFFFF;
		}
		
		return length;
	}

	// unknown types give a length of 0
	public final Integer readArrayHeader() {
		int type = readByte();
		
		if (type == 192) {
			return null;
		}
		
		int length = 0;
		
		// A fixarray type (0x90 to 0x9F) carries the count in its low nibble; for example 0x93
		// gives 3. Only the header is consumed and the elements stay in the stream.
		if ((type & 0xF0) == 0x90) {
			length = type & 0xF;
		} else if (type == 0xDC) {
			length = readUnsignedShort() & 0xFFFF;
		} else if (type == 0xDD) {
			length = readIntValue() & 0x7FFFFFFF;
		}
 
		return length;
	}

	// unknown types give a length of 0
	public final Integer readMapHeader() {
		int type = readByte();
		
		if (type == 192) {
			return null;
		}
		
		int length = 0;
		
		// A fixmap type (0x80 to 0x8F) carries the count in its low nibble; for example 0x82 gives
		// 2.
		if ((type & 0xF0) == 0x80) {
			length = type & 0xF;
		} else if (type == 0xDE) {
			length = readUnsignedShort() & 0xFFFF;
		} else if (type == 0xDF) {
			length = readIntValue() & 0x7FFFFFFF;
		}
		
		return length;
	}

	public final boolean isNextNeverUsed() {
		// Looks at the next byte without consuming it; at the end of the buffer this throws
		// ArrayIndexOutOfBoundsException.
		return peekByte() == 0xC1;
	}

	/**
	 * Scans forward one value at a time until it finds 0xC1 followed by an integer equal to level,
	 * and leaves the cursor just after that integer.
	 */
	public final void skipToEndmarker(int level) throws IOException {
		while (true) {
			int type;
			try {
				type = peekByte();
			} catch (ArrayIndexOutOfBoundsException e) {
				// Running off the end is reported as IOException naming the level that was
				// searched for.
				throw new IOException("Endmarker for stacklevel " + level + " could not be found. "
						+ "End of stream reached.");
			}
			
			if (type == 0xC1) {
				// Consumes the marker and then reads its level integer; a marker for another level
				// is passed over and the scan goes on.
				readByte();
				if (level == readInteger()) {
					return;
				}
			} else {
				skipNextValue(type);
			}
		}
	}
	
	/**
	 * Receives a type byte that was only peeked, so most branches call the matching read method,
	 * which consumes the type itself. Array and map headers skip only the header, and later passes
	 * of the loop in skipToEndmarker step over their elements one by one.
	 */
	private void skipNextValue(int type) throws IOException {
		if ((type & 0x80) == 0x00) {
			readInteger();						// 7 bit positive integer
			
		} else if ((type & 0xE0) == 0xE0) {
			readInteger();						// 5 bit signed integer
			
		} else if ((type & 0xE0) == 0xA0) {
			readString();						// <0x1F-bits> Length string
			
		} else if ((type & 0xF0) == 0x90) {
			readArrayHeader();				// <0xF-bits> Length array
			
		} else if ((type & 0xF0) == 0x80) {
			readMapHeader();						// <0xF-bits> Length map
			
		} else {
			switch (type) {
			
			case 0xCF:
			case 0xD3:
				readLongValue();						// 64 Bit integer
				break;
				
			case 0xDA:
			case 0xDB:
				readString();					// 32-bit/16-bit Length string
				break;
				
			case 0xDC:
			case 0xDD:
				readArrayHeader();			// 32-bit/16-bit Length array
				break;
				
			case 0xDE:
			case 0xDF:
				readMapHeader();					// 32-bit/16-bit Length map
				break;

			case 0xCC:	// unsigned 8 bit integer
			case 0xCD:	// unsigned 16 bit integer
			case 0xCE:	// unsigned 32 bit integer
			case 0xD0:	// signed 8 bit integer
			case 0xD1:	// signed 16 bit integer
			case 0xD2:	// signed 32 bit integer
				readInteger();
				break;

			case 0xC0:						// nil
				// A nil value is just its type byte, so consuming that byte skips the whole value.
				readByte();
				break;

			case 0xC2:						// false
			case 0xC3:						// true
				readBoolean();
				break;

			case 0xC7:						// ext 8
			case 0xC8:						// ext 16
			case 0xC9:						// ext 32
			case 0xD4:						// fixext 1
			case 0xD5:						// fixext 2
			case 0xD6:						// fixext 4
			case 0xD7:						// fixext 8
			case 0xD8:						// fixext 16

				// This readByte consumes the peeked marker itself, so extType holds the same code
				// as type and selects the branch below.
				int extType = readByte();
				if (extType == 0xC0) {
					break;
				}

				ExtData extData = new ExtData();

				if (extType == 0xD4) {	// 1 byte data
					extData.type = readByte();
					byte data = (byte) readByte();
					extData.data = new byte[] {data};
				} else if (extType == 0xD5) {	// 2 byte data
					extData.type = readByte();
					byte[] data = new byte[] {(byte) readByte(), (byte) readByte()};
					extData.data = data;
				} else if (extType == 0xD6) {	// 4 byte data
					extData.type = readByte();
					byte[] data = new byte[] {(byte) readByte(), (byte) readByte(), (byte) readByte(),
							(byte) readByte()};
					extData.data = data;
				} else if (extType == 0xD7) {	// 8 byte data
					extData.type = readByte();
					byte[] data = new byte[] {(byte) readByte(), (byte) readByte(), (byte) readByte(),
							(byte) readByte(), (byte) readByte(), (byte) readByte(), (byte) readByte(),
							(byte) readByte()};
					extData.data = data;
				} else if (extType == 0xD8) {	// 16 byte data
					extData.type = readByte();
					byte[] data = new byte[] {(byte) readByte(), (byte) readByte(), (byte) readByte(),
							(byte) readByte(), (byte) readByte(), (byte) readByte(), (byte) readByte(),
							(byte) readByte(), (byte) readByte(), (byte) readByte(), (byte) readByte(),
							(byte) readByte(), (byte) readByte(), (byte) readByte(), (byte) readByte(),
							(byte) readByte()};
					extData.data = data;
				} else if (extType == 0xC7) {	// 8-bit length
					// In the ext 8 layout the size byte comes before the type byte, and
					// checkedLength rejects a size larger than the bytes remaining before anything
					// is copied.
					int dataSize = readByte();
					extData.type = readByte();
					byte[] data = new byte[checkedLength(dataSize)];
					System.arraycopy(buffer, position, data, 0, dataSize);
					position = position + dataSize;
					extData.data = data;
				} else if (extType == 0xC8) {		// 16-bit length
					int dataSize = readUnsignedShort() & 0xFFFF;
					extData.type = readByte();
					byte[] data = new byte[checkedLength(dataSize)];
					System.arraycopy(buffer, position, data, 0, dataSize);
					position = position + dataSize;
					extData.data = data;
				} else if (extType == 0xC9) {		// 32-bit length
					int dataSize = readIntValue() & 0x7FFFFFFF;
					extData.type = readByte();
					byte[] data = new byte[checkedLength(dataSize)];
					System.arraycopy(buffer, position, data, 0, dataSize);
					position = position + dataSize;
					extData.data = data;
				}
				
				break;
				
			case 0xC6:								// 32 Bit binary data
			case 0xC5:								// 16 Bit binary data
			case 0xC4:								// 8 Bit binary data
				readBinary();
				break;
				
			case 0xCB:								// 64 Bit double
				// This readByte consumes the 0xCB marker, and readLong then skips its eight
				// payload bytes.
				if (readByte() == 0xC0) {
					break;
				} else {
					readLong();
				}
				break;
				
			case 0xCA:								// 32 Bit float
				// This readByte consumes the 0xCA marker, and readIntValue then skips its four
				// payload bytes.
				if (readByte() == 0xC0) {
					break;
				} else {
					readIntValue();
				}
				break;
				
			default:
				// The unknown byte was only peeked, so it is still unconsumed when this exception
				// stops the scan.
				throw new IOException("Encountered unexpected type: " + type);
			}
		}
	}

}
