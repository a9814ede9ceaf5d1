/*
 * Parses a table file's header in the constructor and keeps a map from record id to an {offset,
 * length} pair. Single records are then read on demand through a fresh RandomAccessFile. The
 * constructor rejects negative or oversized counts before allocating arrays. dataStart is the file
 * position that offsets count from.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * A table file whose records are looked up by a long id. Layout, big-endian as DataInputStream
 * reads it: the key material (an int part count, then each part as an int length and its bytes),
 * an int record count, the index (per record a long id, an int offset into the data area and an
 * int length), then the data area. The index is read on open; a record is read from the file when
 * asked for.
 */
public class TableStore {

	public final KeyMaterial params;

	private final File file;
	private final Map<Long, int[]> index = new HashMap<Long, int[]>();
	private final long dataStart;

	public TableStore(File file) throws IOException {
		this.file = file;
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		try {
			long length = file.length();
			int partCount = in.readInt();
			// A part count larger than the file length cannot fit, so it is rejected before the
			// array of parts is allocated.
			if (partCount < 0 || partCount > length) {
				throw new IOException("Not a table file: " + file);
			}
			// pos tracks the byte position and starts at 4 for the part count just read.
			long pos = 4;
			byte[][] parts = new byte[partCount][];
			for (int i = 0; i < partCount; i++) {
				int partLength = in.readInt();
				if (partLength < 0 || partLength > length) {
					throw new IOException("Not a table file: " + file);
				}
				parts[i] = new byte[partLength];
				in.readFully(parts[i]);
				// Each part costs its 4-byte length field plus its bytes.
				pos += 4 + partLength;
			}
			params = new KeyMaterial(parts);
			int count = in.readInt();
			pos += 4;
			// Each index entry takes 16 bytes (8 for the id, 4 for the offset, 4 for the length),
			// and the product is computed in long. One 12-byte part gives pos 4+16+4 = 24, and two
			// records then give dataStart 24+32 = 56.
			if (count < 0 || 16L * count > length - pos) {
				throw new IOException("Not a table file: " + file);
			}
			for (int i = 0; i < count; i++) {
				long id = in.readLong();
				int offset = in.readInt();
				int size = in.readInt();
				// A repeated id keeps the later entry.
				index.put(id, new int[] { offset, size });
			}
			dataStart = pos + 16L * count;
		} finally {
			in.close();
		}
	}

	/**
	 * The stored bytes of the record with this id, or null when there is none.
	 */
	public byte[] find(long id) throws IOException {
		int[] entry = index.get(id);
		if (entry == null) {
			return null;
		}
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			byte[] data = new byte[entry[1]];
			// Offsets are relative to the start of the data area, not to the start of the file.
			raf.seek(dataStart + entry[0]);
			raf.readFully(data);
			return data;
		} finally {
			// The file is opened for each lookup and closed afterwards, so no handle stays open
			// between calls.
			raf.close();
		}
	}

	/**
	 * The record with this id as UTF-8 text, or null when there is none.
	 */
	public String readText(long id) throws IOException {
		byte[] data = find(id);
		return data == null ? null : new String(data, "UTF-8");
	}
}
