/*
 * Hardens random number generation on old Android releases in two steps run by apply(). The first
 * step reflectively seeds the platform's native OpenSSL generator and then loads bytes from
 * /dev/urandom into it. The second installs a JCA provider whose SPI reads /dev/urandom and writes
 * any seed given to it back into /dev/urandom. The SPI instances share one lazily opened input
 * stream and one output stream, guarded by a static lock. Seeds are built from the time, the
 * process and user ids, and a byte array of build fingerprint and serial that is fixed when the
 * class loads.
 */
package de.velleren.connected;

import android.os.Build;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Works around the weak seeding of the pseudo-random number generators on Android 4.1 to 4.3
 * (API 16 to 18): the OpenSSL generator is seeded from /dev/urandom and the process's own data,
 * and a SecureRandom provider reading /dev/urandom is put first, so that every
 * {@code new SecureRandom()} and "SHA1PRNG" request gets it. From API 19 on the platform is fixed
 * and nothing is done.
 */
public final class PRNGFixes {

    private static final int VERSION_CODE_JELLY_BEAN = 16;
    private static final int VERSION_CODE_JELLY_BEAN_MR2 = 18;
    /**
     * Computed once when the class loads and appended to every seed that generateSeed builds.
     */
    private static final byte[] BUILD_FINGERPRINT_AND_DEVICE_SERIAL = buildFingerprintAndDeviceSerial();

    private PRNGFixes() {
    }

    /**
     * Applies both fixes; a failure is thrown as SecurityException, since the app must not go on
     * with a weak generator.
     */
    public static void apply() {
        // The OpenSSL step runs first; if it throws a SecurityException, the provider is not
        // installed.
        applyOpenSSLFix();
        installLinuxPRNGSecureRandom();
    }

    private static void applyOpenSSLFix() {
        // Runs only on API 16 to 18; below or above that range the OpenSSL generator is left
        // untouched.
        if (Build.VERSION.SDK_INT < VERSION_CODE_JELLY_BEAN || Build.VERSION.SDK_INT > VERSION_CODE_JELLY_BEAN_MR2) {
            return;
        }
        try {
            // Any reflection failure, such as a missing class or method, ends up in the catch
            // below and becomes a SecurityException.
            Class<?> nativeCrypto = Class.forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto");
            nativeCrypto.getMethod("RAND_seed", byte[].class).invoke(null, generateSeed());
            int bytesRead = (Integer) nativeCrypto.getMethod("RAND_load_file", String.class, long.class)
                    .invoke(null, "/dev/urandom", 1024);
            // Anything other than exactly the 1024 bytes requested counts as a failure.
            if (bytesRead != 1024) {
                throw new IOException("Unexpected number of bytes read from Linux PRNG: " + bytesRead);
            }
        } catch (Exception e) {
            throw new SecurityException("Failed to seed OpenSSL PRNG", e);
        }
    }

    private static void installLinuxPRNGSecureRandom() {
        // Unlike the OpenSSL step, this one also runs below API 16, on every level up to 18.
        if (Build.VERSION.SDK_INT > VERSION_CODE_JELLY_BEAN_MR2) {
            return;
        }
        Provider[] providers = Security.getProviders("SecureRandom.SHA1PRNG");
        // Inserts the provider only when it is not already first, so calling apply() again does
        // not stack providers; position 1 gives it the highest preference.
        if (providers == null || providers.length < 1 || !LinuxPRNGSecureRandomProvider.class.equals(providers[0].getClass())) {
            Security.insertProviderAt(new LinuxPRNGSecureRandomProvider(), 1);
        }
        // Checks the result by class: if another provider still wins for the default constructor
        // or for SHA1PRNG, the fix is treated as failed.
        SecureRandom rng1 = new SecureRandom();
        if (!LinuxPRNGSecureRandomProvider.class.equals(rng1.getProvider().getClass())) {
            throw new SecurityException("new SecureRandom() backed by wrong Provider: " + rng1.getProvider().getClass());
        }
        try {
            SecureRandom rng2 = SecureRandom.getInstance("SHA1PRNG");
            if (!LinuxPRNGSecureRandomProvider.class.equals(rng2.getProvider().getClass())) {
                throw new SecurityException("SecureRandom.getInstance(\"SHA1PRNG\") backed by wrong Provider: " + rng2.getProvider().getClass());
            }
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException("SHA1PRNG not available", e);
        }
    }

    /** Offers {@link LinuxPRNGSecureRandom} as SHA1PRNG. */
    private static class LinuxPRNGSecureRandomProvider extends Provider {
        LinuxPRNGSecureRandomProvider() {
            super("LinuxPRNG", 1.0, "A Linux-specific random number provider that uses /dev/urandom");
            // The JCA creates the SPI from this class name by reflection, so LinuxPRNGSecureRandom
            // must stay public with a no-argument constructor.
            put("SecureRandom.SHA1PRNG", LinuxPRNGSecureRandom.class.getName());
            put("SecureRandom.SHA1PRNG ImplementationType", "Software");
        }
    }

    /**
     * Random bytes read from /dev/urandom; a seed given to it is written there, mixing it into
     * the kernel's pool.
     */
    public static class LinuxPRNGSecureRandom extends SecureRandomSpi {
        private static final File URANDOM_FILE = new File("/dev/urandom");
        private static final Object LOCK = new Object();
        /**
         * These streams are static and shared by every instance; each is opened once on first use
         * and never closed.
         */
        private static DataInputStream urandomIn;
        private static OutputStream urandomOut;
        /**
         * Tracked per instance, so each new SecureRandom seeds the pool once before its first
         * read.
         */
        private boolean seeded;

        @Override
        protected void engineSetSeed(byte[] bytes) {
            try {
                OutputStream out;
                synchronized (LOCK) {
                    out = getUrandomOutputStream();
                }
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                // The seed only adds to the pool; without it the pool is still used.
            } finally {
                // Set even when the write fails, so engineNextBytes does not retry the seeding on
                // every call.
                seeded = true;
            }
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            // On the first read of an instance, generateSeed output is mixed into the pool.
            if (!seeded) {
                engineSetSeed(generateSeed());
            }
            try {
                DataInputStream in;
                synchronized (LOCK) {
                    in = getUrandomInputStream();
                }
                // Locks on the shared stream so that concurrent reads cannot interleave their
                // bytes.
                synchronized (in) {
                    // Blocks until the whole array is filled; end of file or a read error becomes
                    // a SecurityException.
                    in.readFully(bytes);
                }
            } catch (IOException e) {
                throw new SecurityException("Failed to read from " + URANDOM_FILE, e);
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int size) {
            // The seed is just urandom output of the requested length; size 0 gives an empty
            // array.
            byte[] seed = new byte[size];
            engineNextBytes(seed);
            return seed;
        }

        private DataInputStream getUrandomInputStream() {
            synchronized (LOCK) {
                if (urandomIn == null) {
                    try {
                        // On failure urandomIn stays null, so the next call tries to open the file
                        // again.
                        urandomIn = new DataInputStream(new FileInputStream(URANDOM_FILE));
                    } catch (IOException e) {
                        throw new SecurityException("Failed to open " + URANDOM_FILE + " for reading", e);
                    }
                }
                return urandomIn;
            }
        }

        private OutputStream getUrandomOutputStream() throws IOException {
            synchronized (LOCK) {
                if (urandomOut == null) {
                    // An IOException here propagates to engineSetSeed, which ignores it.
                    urandomOut = new FileOutputStream(URANDOM_FILE);
                }
                return urandomOut;
            }
        }
    }

    /** The time, the process and user ids and the device's build and serial. */
    private static byte[] generateSeed() {
        try {
            ByteArrayOutputStream seedBuffer = new ByteArrayOutputStream();
            DataOutputStream seedBufferOut = new DataOutputStream(seedBuffer);
            // The layout is two longs and two ints (8+8+4+4 = 24 bytes) followed by the
            // fingerprint and serial bytes; for example, a 40-byte string gives a 64-byte seed.
            seedBufferOut.writeLong(System.currentTimeMillis());
            seedBufferOut.writeLong(System.nanoTime());
            seedBufferOut.writeInt(Process.myPid());
            seedBufferOut.writeInt(Process.myUid());
            seedBufferOut.write(BUILD_FINGERPRINT_AND_DEVICE_SERIAL);
            seedBufferOut.close();
            return seedBuffer.toByteArray();
        } catch (IOException e) {
            throw new SecurityException("Failed to generate seed", e);
        }
    }

    private static byte[] buildFingerprintAndDeviceSerial() {
        StringBuilder result = new StringBuilder();
        String fingerprint = Build.FINGERPRINT;
        // Null parts are skipped; if both are null the array is empty and the seed is only the 24
        // bytes.
        if (fingerprint != null) {
            result.append(fingerprint);
        }
        String serial = Build.SERIAL;
        if (serial != null) {
            result.append(serial);
        }
        try {
            // Java platforms must support UTF-8, so this catch is not reached in practice.
            return result.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 encoding not supported");
        }
    }
}
