/*
 * Derives a key from a password and salt through PasswordDerivation over Blake2bState, and sets up
 * a padded block cipher engine with the derived parameters.
 */
package com.bosch.mome.cdl.sdk.internal;

public final class SecureChannelCipher {

    private CipherEngine cipher;

    byte[] key;

    private byte[] iv;

    public SecureChannelCipher(char[] password, byte[] salt) throws CipherInitException {
        super();
        try {
            KeyDeriver kd = new PasswordDerivation(new Blake2bState());
            kd.init(PasswordDerivation.toBytes(password), salt, 16);
            // Requests 128 and 128 bits from the deriver; the result's key is kept in the
            // package-visible key field.
            DerivedKeyParams pars = (DerivedKeyParams) kd.derive(128, 128);
            key = pars.key;
            // The iv field holds the salt itself, not a derived value.
            iv = salt;
            cipher = new CipherEngine(new ModeCipher(new BlockEngine()), new Padding());
            cipher.init(true, pars);
        } catch (IllegalArgumentException e) {
            throw new CipherInitException(e);
        }

    }
}
