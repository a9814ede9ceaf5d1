/*
 * Parses one space-separated text line into fields. Field 0 is the header and field 1 the message
 * type. The remaining fields are read, according to that type, into an address, a status, numeric
 * dataBytes or debugText; any field that fails to parse is skipped. Entries order by their
 * sequence number, and getPayload and toIntArray export the parsed bytes.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

public class QueueEntry implements Comparable {
	public long timestamp;
	private int sequence;
	private boolean valid;
	public String rawMessage;
	/**
	 * Stays -1 unless an RSP line supplies a parseable address.
	 */
	int address;
	public int status;
	public String type; // message type, e.g. RSP, DBG, ACK or RDY
	// dataBytes stores the parsed numeric values of the message. The debugText field stores the debug data in a
	// human readable format.
	ArrayList<Integer> dataBytes;
	private String header;
	StringBuffer debugText;

	public QueueEntry(int sequence, String line) {
		this.sequence = sequence;
		this.valid = true;
		this.rawMessage = line.trim();
		this.timestamp = System.currentTimeMillis();
		this.address = -1;
		this.status = 0;
		this.dataBytes = new ArrayList<Integer>();
		this.header = null;
		this.type = null;
		this.debugText = null;
		Integer dataID = null;

		// Consecutive spaces yield empty fields; these fail Integer.parseInt and are skipped by
		// the catch at the end.
		String[] fields = rawMessage.split(" ");
		for (int f = 0; f < fields.length; f++) {
			try {
				if (f == 0) {
					header = fields[f];
				} else if (f == 1) {
					type = fields[f];
				} else if ("RSP".equalsIgnoreCase(type)) {
					if (f == 2) {
						address = Integer.parseInt(fields[f], 16);
					} else {
						dataBytes.add(Integer.parseInt(fields[f], 16));
					}
				} else if ("DBG".equalsIgnoreCase(type)) {
					// If field 2 is not valid hex, dataID stays null and every later field of the
					// line is ignored.
					if (f == 2) {
						dataID = Integer.parseInt(fields[f], 16);
					} else {
						// The debugText variable is used for storing the human readable version of the data, excluding
						// the DataId field.

						String fieldText = fields[f]; // may be replaced later
						if (dataID != null) {
							// byteValue keeps only the low 8 bits of the parsed id.
							DataId di = DataId.fromId(dataID.byteValue());
							if (di != null) {
								boolean fieldHandled = false;
								Integer debugByte = null;
								if (di.getValueType() == DataId.ValueType.BYTE) {
									try {
										debugByte = Integer.parseInt(fieldText, 16);
									} catch (NumberFormatException e) {
									}
									if (debugByte != null) {
										dataBytes.add(debugByte);
										// BYTE fields are written as hex with a leading space, INT
										// fields as decimal without one.
										fieldText = String.format(" %02X", debugByte);
										fieldHandled = true;
									}
								} else if (di.getValueType() == DataId.ValueType.INT) {
									try {
										debugByte = Integer.parseInt(fieldText, 10);
									} catch (NumberFormatException e) {
									}
									if (debugByte != null) {
										dataBytes.add(debugByte);
										fieldText = debugByte.toString();
										fieldHandled = true;
									}
								} else {
									fieldText = " " + fieldText;
									fieldHandled = true;
								}

								if (fieldHandled) {
									if (debugText == null) {
										debugText = new StringBuffer();
									}
									debugText.append(fieldText);
								}
							}
						}
					}
				} else if ("ACK".equalsIgnoreCase(type) || "RDY".equalsIgnoreCase(type)) {
					// Only field 2 is read, as a hex status; later fields are ignored.
					if (f == 2) {
						status = Integer.parseInt(fields[f], 16);
					}
				} else {
					// parse response
					dataBytes.add(Integer.parseInt(fields[f], 16));
				}
			} catch (NumberFormatException e) {
				// skip fields that cannot be parsed
			}
		}
	}

	/**
	 * Compares by sequence only, so entries with equal sequence compare as 0; a non-QueueEntry
	 * argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		QueueEntry e = ((QueueEntry) another);
		int result = 0;
		if (sequence > e.sequence) {
			result = 1;
		}
		if (result == 0) {
			if (sequence < e.sequence) {
				result = -1;
			}
		}

		return result;
	}

	/**
	 * Prepends payloadBuffer to dataBytes from startIndex and truncates the result to length. For
	 * example, buffer [1,2], data [a,b,c,d], start 1, length 4 gives [1,2,b,c]. If data has no
	 * element at startIndex, payloadBuffer is returned unchanged, possibly null.
	 */
	public final int[] getPayload(int[] payloadBuffer, int startIndex, int length) {
		int[] result = payloadBuffer;
		int payloadBufferSize = 0;
		if (payloadBuffer != null) {
			payloadBufferSize = payloadBuffer.length;
		}
		if (dataBytes.size() > startIndex) {
			int usedPayloadSize = dataBytes.size() + payloadBufferSize - startIndex;
			if (usedPayloadSize > length) {
				usedPayloadSize = length; // truncate payload
			}
			result = new int[usedPayloadSize];
			int i = 0;
			// copy first part from the given buffer
			for (int f = 0; f < payloadBufferSize && i < usedPayloadSize; f++) {
				result[i++] = payloadBuffer[f];
			}

			// copy second part from payload list
			int f = startIndex;
			for (; f < dataBytes.size() && i < usedPayloadSize; f++) {
				result[i++] = dataBytes.get(f);
			}
		}
		return result;
	}

	/**
	 * Places address first, then the data bytes; for example, address 0x7E8 with data [0x41, 0x0C]
	 * gives [0x7E8, 0x41, 0x0C]. Returns null when there is no data.
	 */
	public final int[] toIntArray() {
		int[] intArray = null;
		if (dataBytes.size() > 0) {
			intArray = new int[dataBytes.size() + 1];
			int i = 0;
			intArray[i++] = address;
			for (int j = 0; j < dataBytes.size(); j++) {
				intArray[i++] = dataBytes.get(j);
			}
		}
		return intArray;
	}

	@Override
	public String toString() {
		return "QueueEntry [rawMessage=" + rawMessage + ", address=" + address + "]";
	}

}
