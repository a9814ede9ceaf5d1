/*
 * The object holds the chaining value h, a 128-byte block buffer, the number of bytes in that
 * buffer and a running byte count. update compresses a full buffer only when one more byte
 * arrives, so the last block, even when it is full or empty, is always compressed in doFinal with
 * the final flag set. doFinal pads the block with zeros, writes out the digest and calls reset, so
 * one instance can hash one message after another. The copy constructor clones the whole state, so
 * a caller can take the digest of a prefix and keep feeding the original.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * BLAKE2b (RFC 7693), unkeyed, with a digest of 1..64 bytes; 32 bytes unless given. Feed it with
 * update, read the digest with doFinal, which also resets the state for the next message.
 */
public final class Blake2bState {

    /**
     * The BLAKE2b initial words; reset loads them into h, and compress uses them for the upper
     * half of the work vector.
     */
    private static final long[] IV = {
            0x6a09e667f3bcc908L, 0xbb67ae8584caa73bL, 0x3c6ef372fe94f82bL, 0xa54ff53a5f1d36f1L,
            0x510e527fade682d1L, 0x9b05688c2b3e6c1fL, 0x1f83d9abfb41bd6bL, 0x5be0cd19137e2179L};

    /**
     * The message word order for each round; rounds 10 and 11 use rows 0 and 1 again through r %
     * 10.
     */
    private static final byte[][] SIGMA = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15},
            {14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3},
            {11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4},
            {7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8},
            {9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13},
            {2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9},
            {12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11},
            {13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10},
            {6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5},
            {10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0}};

    private final int digestSize;
    private final long[] h = new long[8];
    private final byte[] block = new byte[128];
    private int blockLength;
    /**
     * Total bytes hashed, including the block being compressed; it is XORed into v[12] on each
     * compression.
     */
    private long counter;

    public Blake2bState() {
        this(256);
    }

    /**
     * @param digestBits the digest length in bits, a multiple of 8 from 8 to 512
     */
    public Blake2bState(int digestBits) {
        if (digestBits < 8 || digestBits > 512 || digestBits % 8 != 0) {
            throw new IllegalArgumentException("Invalid digest length: " + digestBits);
        }
        this.digestSize = digestBits / 8;
        reset();
    }

    public Blake2bState(Blake2bState other) {
        this.digestSize = other.digestSize;
        System.arraycopy(other.h, 0, h, 0, 8);
        System.arraycopy(other.block, 0, block, 0, block.length);
        this.blockLength = other.blockLength;
        this.counter = other.counter;
    }

    public int getDigestSize() {
        return digestSize;
    }

    public void reset() {
        System.arraycopy(IV, 0, h, 0, 8);
        // Parameter block word 0: digest length in the low byte, key length 0, fanout 1 and depth
        // 1. For a 32-byte digest h[0] is XORed with 0x01010020.
        h[0] ^= 0x01010000L ^ digestSize;
        blockLength = 0;
        counter = 0;
    }

    public void update(byte b) {
        if (blockLength == 128) {
            // The count covers every byte up to the end of the block about to be compressed: 128,
            // then 256, and so on.
            counter += 128;
            compress(false);
            blockLength = 0;
        }
        block[blockLength++] = b;
    }

    public void update(byte[] in, int offset, int length) {
        for (int i = 0; i < length; i++) {
            update(in[offset + i]);
        }
    }

    /**
     * Writes the digest to out at offset and resets the state.
     *
     * @return the digest length in bytes
     */
    public int doFinal(byte[] out, int offset) {
        // For a 3-byte message the count becomes 3; for an empty message it stays 0 and an
        // all-zero block is compressed.
        counter += blockLength;
        for (int i = blockLength; i < 128; i++) {
            block[i] = 0;
        }
        compress(true);
        for (int i = 0; i < digestSize; i++) {
            // Byte i is taken from byte i & 7 of word i >> 3, least significant first, so the
            // digest is h in little-endian order, cut to digestSize bytes.
            out[offset + i] = (byte) (h[i >> 3] >>> (8 * (i & 7)));
        }
        reset();
        return digestSize;
    }

    private void compress(boolean last) {
        long[] m = new long[16];
        for (int i = 0; i < 16; i++) {
            long w = 0;
            for (int j = 7; j >= 0; j--) {
                // j counts down from 7, so block[i * 8] ends up in the lowest byte and each word
                // is read little-endian.
                w = (w << 8) | (block[i * 8 + j] & 0xFFL);
            }
            m[i] = w;
        }
        long[] v = new long[16];
        System.arraycopy(h, 0, v, 0, 8);
        System.arraycopy(IV, 0, v, 8, 8);
        v[12] ^= counter;
        if (last) {
            // Inverting v[14] marks the final block; without it the digest would not match
            // standard BLAKE2b.
            v[14] = ~v[14];
        }
        // Twelve rounds; each mixes the four columns of the 4x4 work vector and then its four
        // diagonals.
        for (int r = 0; r < 12; r++) {
            byte[] s = SIGMA[r % 10];
            mix(v, 0, 4, 8, 12, m[s[0]], m[s[1]]);
            mix(v, 1, 5, 9, 13, m[s[2]], m[s[3]]);
            mix(v, 2, 6, 10, 14, m[s[4]], m[s[5]]);
            mix(v, 3, 7, 11, 15, m[s[6]], m[s[7]]);
            mix(v, 0, 5, 10, 15, m[s[8]], m[s[9]]);
            mix(v, 1, 6, 11, 12, m[s[10]], m[s[11]]);
            mix(v, 2, 7, 8, 13, m[s[12]], m[s[13]]);
            mix(v, 3, 4, 9, 14, m[s[14]], m[s[15]]);
        }
        for (int i = 0; i < 8; i++) {
            // Feed-forward: both halves of the work vector are folded back into h, which carries
            // over to the next block.
            h[i] ^= v[i] ^ v[i + 8];
        }
    }

    private static void mix(long[] v, int a, int b, int c, int d, long x, long y) {
        // The G function with rotations of 32, 24, 16 and 63 bits; additions wrap modulo 2^64, as
        // long arithmetic does in Java.
        v[a] = v[a] + v[b] + x;
        v[d] = Long.rotateRight(v[d] ^ v[a], 32);
        v[c] = v[c] + v[d];
        v[b] = Long.rotateRight(v[b] ^ v[c], 24);
        v[a] = v[a] + v[b] + y;
        v[d] = Long.rotateRight(v[d] ^ v[a], 16);
        v[c] = v[c] + v[d];
        v[b] = Long.rotateRight(v[b] ^ v[c], 63);
    }
}
