/*
 * Loads SQL statements from a properties resource and decodes stored objects by decrypting a byte
 * buffer, then deserializing it as MessagePack into the requested class. A single cipher built
 * during class initialisation is shared by every decode call.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Deserializer of specific resources, e.g. SQL property file
 */
public final class Obd2DatabaseUtil {

	private static PayloadCipher cipher = null;
	
	static {
		// A CipherException here aborts class initialisation, so every later use of the class
		// fails.
		try {
			char[] password = { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R',
					'X' };
			DataBuffer salt = new DataBuffer("00 11 22 33 44 55 66 77");
			// Only the first salt.length bytes of the backing array are passed to the cipher.
			byte[] x = new byte[salt.length];
			System.arraycopy(salt.data, 0, x, 0, salt.length);
			cipher = new PayloadCipher(password, x);
		} catch (CipherException e) {
			throw new RuntimeException("DbUtil failure", e);
		}
	}
    private Obd2DatabaseUtil() {
    }

    /**
     * Deserialize predefined resource with SQL commands 
     * 
     * @return the loaded properties
     * @throws IOException
     */
    public static Properties loadSqlProperties() throws IOException {
        Properties prop = new Properties();
        InputStream is = null;
        try {
            is = Obd2DatabaseUtil.class.getResourceAsStream("/obd2db.sql");
            // getResourceAsStream returns null for a missing resource, which is reported as an
            // IOException rather than failing inside load.
            if (is == null) {
                throw new IOException("SQL resources not found: /obd2db.sql");
            }
            prop.load(is);
        } finally {
            // The stream is closed on success and on failure.
            if (is != null) is.close();
        }
        return prop;
    }


    public static <T extends DdoSerializable> T decodeDdo(byte[] buffer, Class<T> clazz) throws DdoException, IOException {
    	TraceLog.perfStart("Obd2DatabaseUtil.decodeDDO");
    	try {
	        // A null buffer yields null without using the cipher.
	        if (buffer == null) {
	            return null;
	        }
	        byte[] encoded;
	        try {
				encoded = cipher.decrypt(buffer);
		        MsgPackDeserializer ddo = new MsgPackDeserializer(encoded, ServiceRegistryHolder.getRegistry());
		        T output = ddo.deserialize(clazz);
		        return output;
			} catch (CipherException e) {
				// Decryption failures surface as DdoException; deserialization errors pass through
				// unchanged.
				throw new DdoException("Could not decode object", e);
			}
    	} finally {
    		// The timing is stopped in every case, including the early return.
    		TraceLog.perfStop("Obd2DatabaseUtil.decodeDDO");
    	}
    }
}
