/*
 * Decrypts blobs with a PayloadCipher and hands the plaintext to MsgPackDeserializer to build an
 * entity of a requested class, wrapping each listed failure in SqlException. The cipher is built
 * once in the constructor from a caller key, or from a default key, together with the default
 * header. The session passed in is reset, kept, and closed by close.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;

public class BlobConverter {
        
    private byte[] header = CipherDefaults.defaultHeader();

    private PayloadCipher cipher;

    protected Session stream;

    public BlobConverter(Session stream) throws SqlException {
        // Passing a null key makes the two-argument constructor fall back to
        // CipherDefaults.defaultKey().
        this(stream, null);
    }

    public BlobConverter(Session stream, char[] key) throws SqlException {
        super();

        try {
            // The session is reset before being stored, so a reset failure leaves the converter
            // unbuilt.
            stream.reset();
            this.stream = stream;
            if (key == null) {
               key = CipherDefaults.defaultKey();
            }
            cipher = new PayloadCipher(key, header);
        } catch (CipherException e) {
            throw new SqlException("Could not initialize blob converter", e);
        }
    }

    public void close() {
        stream.close();
    }

    public final <T extends AbstractEntity> T deserialize(byte[] blob, Class<T> clazz) throws SqlException {

        T result = null;

        try {
            // A null or empty blob skips decryption entirely and the method returns null.
            if (blob != null && blob.length != 0) {
                // decrypt and deserialize the blob
                blob = cipher.decrypt(blob);

                MsgPackDeserializer deserializer = new MsgPackDeserializer(blob, SharedStore.getInstance());
                result = deserializer.deserialize(clazz);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new SqlException("Could not deserialize blob", e);
        } catch (IOException e) {
            throw new SqlException("Could not deserialize blob", e);
        } catch (DdoClassNotFoundException e) {
            throw new SqlException("Could not deserialize blob", e);
        } catch (DdoException e) {
            throw new SqlException("Could not deserialize blob", e);
        } catch (CipherException e) {
            throw new SqlException("Could not deserialize blob", e);
        }

        return result;
    }
}
