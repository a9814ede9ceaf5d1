/*
 * Wraps another VCI device and runs a mutual authentication handshake over its raw streams before
 * exposing encrypted streams in their place. connect() writes a fixed greeting and reads the
 * dongle certificate. On Bluetooth LE it also swaps MAC addresses. It then asks the KeyProvider
 * for a key bundle and follows one of two handshake branches, chosen by whether the certificate is
 * 96 or 136 bytes long. Both branches end in setEncryptionKey, which fills the shared
 * AuthenticationKeys, and the secured streams are then built on that same object. Address and
 * protocol queries always go straight to the wrapped device.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

public class LeopardSecuredConnection extends AbstractVciDevice {

    /**
     * The longer of the two accepted certificate lengths. A 136-byte dongle certificate selects
     * the second handshake branch and supplies bytes 24..55 as backupKey; it is also the size of
     * the direct-read buffer.
     */
    public static final int CERTIFICATE_LENGTH = 136;
    /**
     * Prefix for first-branch failure messages, followed by the hex form of the pairing MAC.
     */
    public static final String WRONG_PIN = "Wrong pin for ";
    private static final Logger LOG = LoggerFactory.getLogger(
            LeopardSecuredConnection.class);
    /**
     * Greeting written before anything else in connect; the literal passes through
     * ArrayUtils.reverse once, at class initialisation.
     */
    private static final byte[] HELLO =
            ArrayUtils.reverse(new byte[] {111, 100, 95, 111, 108, 108, 101,
                    104});
    /**
     * Stays null until connect finishes a handshake, and is reset to null by disconnect, so
     * getInputStream returns null outside a live session.
     */
    private SecuredInputStream secureInput;
    /**
     * Created during connect from the callback's key bundle, then extended with backupKey,
     * deviceKey, spareKey and sessionKey; both secured streams share this one object.
     */
    private AuthenticationKeys keyMaterial;
    /**
     * Same lifecycle as secureInput: set only on a successful connect, cleared by disconnect.
     */
    private PacketOutputStream secureOutput;


    /**
     * Chooses how the certificate is read: true reads a two-byte prefix and then a fixed-size
     * block, false drains whatever is already available through readAll.
     */
    private boolean useDirectRead = true;
    private AbstractVciDevice vci;
    private byte[] phoneMac;
    /**
     * Source of the key bundle; connect rejects a null value before any I/O takes place.
     */
    private KeyProvider callback;
    private boolean initialized;

    /**
     * Returns new {@link LeopardSecuredConnection} instance. The authentication won't be performed
     * until {@link #connect()} method will be called.
     *
     * @param vci      the decorated VCI device
     * @param phoneMac the phone MAC address in sized byte array
     * @param callback the authentication callback
     */
    private LeopardSecuredConnection(AbstractVciDevice vci,
                                     byte[] phoneMac,
                                     KeyProvider callback,
                                     byte signNonce) {
        // Only stores references; no connection or I/O happens until connect is called.
        this.vci = vci;
        this.phoneMac = phoneMac;
        this.callback = callback;
        this.initialized = false;
    }

    public LeopardSecuredConnection(AbstractVciDevice vci,
                                    byte[] phoneMac,
                                    KeyProvider callback) {
        // Delegates to the private constructor, passing zero for its last argument.
        this(vci, phoneMac, callback, (byte) 0);
    }

    @SuppressWarnings("ConstantConditions")
    private static void logStep(boolean step, String info) {
        if (step) {
            LOG.trace("" + info);
        } else {
            LOG.warn("" + ("error: " + info));
        }
    }


    @Override
    public void connect() throws ConnectionException {
        try {
            LOG.trace("Open BT connection ...");
            // Argument checks run before the wrapped device is touched, so a missing or non-6-byte
            // MAC or a null callback fails with ConnectionException and leaves the device
            // unconnected.
            if (phoneMac == null) {
                throw new ConnectionException("Cannot open BT connection - " +
                        "missing phone MAC address");
            }
            if (phoneMac.length != 6) {
                throw new ConnectionException("Cannot open BT connection - " +
                        "invalid phone MAC address");
            }
            if (callback == null) {
                throw new ConnectionException("Cannot open BT connection - " +
                        "callback not existing");
            }

            LOG.trace("Connect to VCI ...");
            vci.connect();
            LOG.trace("Connected VCI ...");

            // Raw streams are taken only after vci.connect; the null check on output happens
            // before the first write.
            InputStream input = vci.getInputStream();
            OutputStream output = vci.getOutputStream();
            LOG.trace("WRITE > " +
                    HexFormatter.toHex(new ByteBuffer2(HELLO), true));
            if (output == null) {
                throw new IOException("OutputStream is null.");
            }
            output.write(HELLO);
            output.flush();


            ByteBuffer2 packet;
            if (useDirectRead) {
                InputStream dataIn = input;
                packet = new ByteBuffer2();
                byte[] temp = new byte[CERTIFICATE_LENGTH];
                DataInputStream dis = new DataInputStream(dataIn);
                // Two 0xFF bytes read as -1 in Java's signed byte. When both are 0xFF they act as
                // a marker and are dropped, and 136 more bytes are read. Otherwise they are kept
                // as certificate data and 136 - 42 = 94 more bytes follow, giving 2 + 94 = 96.
                byte b1 = dis.readByte();
                byte b2 = dis.readByte();

                // Two 0xFF bytes announce a full-length certificate
                byte[] buffer;
                if (b1 != -1 || b2 != -1) {
                    buffer = new byte[temp.length - 42];
                    packet.appendBytes(new byte[] {b1, b2});
                } else {
                    buffer = temp;
                }
                // readFully returns a short count if the stream ends early; only that many bytes
                // are appended, so a truncated certificate fails the length check below.
                int count1 = readFully(input, buffer);
                packet.appendBytesLength(buffer, count1);
            } else {
                packet = readAll(input);
            }

            // The 96..151 window only screens out gross errors. The switch below accepts exactly
            // 96 or 136, so a 100-byte packet passes here and is then rejected by the default
            // case.
            if (packet.length < 96 || packet.length > 151) {
                throw new DongleException(
                        String.format(Locale.US, "Invalid dongle certificate " +
                                "length: %d", packet.length),
                        DongleException.ErrorCode.DONGLE_CERTIFICATE);
            }

            ByteBuffer2 dongleCertificate = new ByteBuffer2(packet.copyRange(0, packet.length));

            switch (dongleCertificate.length) {
                case 96:
                case CERTIFICATE_LENGTH:
                    LOG.trace("READ < " +
                            HexFormatter.toHex(dongleCertificate, true));
                    LOG.trace("Dongle certificate received");

                    byte[] dongleMacBEBytes = null;
                    // Over LE, the phone MAC is written in reversed byte order and 6 bytes are
                    // read back; the reversed reply becomes the dongle MAC. Over classic
                    // Bluetooth, dongleMacBEBytes stays null and the wrapped device's own address
                    // is used.
                    if (vci.getProtocolType() ==
                            DeviceInfo.ConnectionType.BLUETOOTH_LE) {
                        // We need to exchange MAC addresses in LE case.
                        // In classic BT this is not needed.
                        byte[] phoneMacLEBytes = phoneMac;
                        StreamChannel streamChannel = vci;
                        OutputStream localOutput = streamChannel
                                .getOutputStream();
                        InputStream localInput = streamChannel.getInputStream();
                        LOG.trace("Send PHONE MAC");
                        LOG.trace("WRITE > " +
                                HexFormatter.toHex(new ByteBuffer2(
                                        ArrayUtils.reverse(phoneMacLEBytes)),
                                        true));
                        localOutput.write(ArrayUtils.reverse(phoneMacLEBytes));
                        localOutput.flush();
                        byte[] macBuf = new byte[6];
                        int count = readFully(localInput, macBuf);
                        // A zero count means the stream ended before any MAC byte arrived; any
                        // other count below 6 is reported as a bad length under the same error
                        // code.
                        if (count == 0) {
                            throw new
                                    DongleException("Could not receive dongle" +
                                    " MAC address",
                                    DongleException.ErrorCode.DONGLE_MAC_ADDRESS);
                        }
                        if (count != 6) {
                            throw new DongleException("Invalid dongle MAC " +
                                    "address length",
                                    DongleException.ErrorCode.DONGLE_MAC_ADDRESS);
                        }
                        LOG.trace("DONGLE MAC received");
                        dongleMacBEBytes = ArrayUtils.reverse(macBuf);
                    }

                    // This MAC is passed to the key request, appears in the hashed message of the
                    // first branch, and appears in the WRONG_PIN messages.
                    byte[] pairingMacBEBytes = dongleMacBEBytes == null ?
                            vci.getAddressBytes() : dongleMacBEBytes;
                    LOG.trace("Request KEYS");

                    KeyBundle keyBundle;
                    try {
                        // The callback receives its own copy of the certificate bytes. A
                        // TimeoutException from it, or a null bundle, ends connect with
                        // AUTHENTICATION_KEYS before anything more is sent.
                        keyBundle = callback.getKeys(
                                dongleCertificate.copyRange(0, dongleCertificate.length),
                                pairingMacBEBytes);

                    } catch (TimeoutException localException) {
                        throw new DongleException("Authentication skipped " +
                                "- callback timed out",
                                localException,
                                DongleException.ErrorCode.AUTHENTICATION_KEYS);
                    }
                    if (keyBundle == null) {
                        throw new
                                DongleException("Authentication skipped - " +
                                "missing authentication keys",
                                DongleException
                                .ErrorCode.AUTHENTICATION_KEYS);
                    }
                    byte[] pairingCertificate = keyBundle
                            .getPairingCertificate();
                    byte[] productionPlantPublicKey =
                            keyBundle.getProductionPlantPublicKey();
                    byte[] pairingPublicKey = keyBundle.getPairingPublicKey();
                    byte[] pairingPrivateKey = keyBundle.getPairingPrivateKey();
                    byte[] donglePassKey = keyBundle.getDonglePassKey();


                    keyMaterial = new AuthenticationKeys(
                        pairingCertificate,
                        productionPlantPublicKey,
                        pairingPublicKey,
                        pairingPrivateKey,
                        donglePassKey
                    );
                    // Required sizes are: pairing certificate 96 or 136 bytes, production plant
                    // public key 32, pairing public key 32, pairing private key 64 and pass key 8.
                    // Any null or other length aborts the handshake here.
                    if (!(keyMaterial.pairingCertificate != null &&
                            (keyMaterial.pairingCertificate.length == 96 ||
                                    keyMaterial.pairingCertificate.length ==
                                            CERTIFICATE_LENGTH) &&
                         keyMaterial.productionPlantPublicKey != null &&
                           keyMaterial.productionPlantPublicKey.length == 32 &&
                         keyMaterial.pairingPublicKey != null &&
                           keyMaterial.pairingPublicKey.length == 32 &&
                         keyMaterial.pairingPrivateKey != null &&
                           keyMaterial.pairingPrivateKey.length == 64 &&
                         keyMaterial.donglePassKey != null &&
                           keyMaterial.donglePassKey.length == 8)) {
                        throw new
                                DongleException("Authentication skipped - " +
                                "invalid authentication keys",
                                DongleException
                                .ErrorCode.AUTHENTICATION_KEYS);
                    }

                    // Only a 136-byte certificate carries the key at offset 24. The 96-byte branch
                    // sets backupKey later, from the dongle's response.
                    if (dongleCertificate.length == CERTIFICATE_LENGTH) {
                        byte[] backupKey = new byte[32];
                        System.arraycopy(
                                dongleCertificate.copyRange(0, dongleCertificate.length),
                                24, backupKey, 0, 32);
                        keyMaterial.backupKey = new ByteBuffer2(backupKey);
                    }
                    LOG.trace("KEYS received");
                    // First branch: send the pairing certificate, check the dongle's signed public
                    // key, then exchange nonce signatures.
                    if (dongleCertificate.length == 96) {
                        LOG.trace("Send pairing certificate");

                        LOG.trace(
                                "WRITE > " +
                                HexFormatter.toHex(new ByteBuffer2(keyMaterial.getPairingCertificate()), true));
                        try {
                            // Write and read failures in this branch are reported as WRONG_PIN,
                            // naming the pairing MAC.
                            output.write(keyMaterial.getPairingCertificate());
                            output.flush();
                        } catch (IOException e) {
                            String wrongPinError = WRONG_PIN + ByteBuffer2.toHexString(pairingMacBEBytes);
                            throw new DongleException(wrongPinError, e, DongleException.ErrorCode.WRONG_PIN);
                        }
                        // Phase 2: dongle
                        LOG.trace("Receive DONGLE certificate with DONGLE nonce");

                        // The 108-byte response is split as follows: bytes 0..63 are a signature,
                        // 64..95 the dongle SW public key and 96..107 the dongle nonce.
                        byte[] rawResponse = new byte[108];
                        int count4;
                        try {
                            count4 = readFully(input, rawResponse);
                        } catch (IOException e) {
                            String wrongPinError = WRONG_PIN + ByteBuffer2.toHexString(pairingMacBEBytes);
                            throw new DongleException(wrongPinError, e, DongleException.ErrorCode.WRONG_PIN);
                        }
                        if (count4 != 108) {
                            LOG.warn("Auhentication failed - invalid response length");
                            String wrongPinError = WRONG_PIN + ByteBuffer2.toHexString(pairingMacBEBytes);
                            throw new DongleException(wrongPinError, DongleException.ErrorCode.WRONG_PIN);
                        }

                        LOG.trace("READ < " +
                                HexFormatter.toHex(new ByteBuffer2(rawResponse), true));
                        LOG.trace("Verify DONGLE certificate");
                        ByteBuffer2 dongleSWPublicKey = new ByteBuffer2(rawResponse, 64, 32);
                        ByteBuffer2 dongleNonce = new ByteBuffer2(rawResponse, 96, 12);

                        // build the message from BT address, PIN and SW public key
                        // and then check the signature
                        keyMaterial.backupKey = new ByteBuffer2(dongleSWPublicKey.copyRange(0, dongleSWPublicKey.length));

                        // Build the dataPart used to hash
                        ByteBuffer2 bytedataPart = new ByteBuffer2();
                        // The hashed message is pairing MAC (6) + pass key (8) + SW public key now
                        // held in backupKey (32), which is 46 bytes hashed with Blake2b.
                        bytedataPart.clear();
                        bytedataPart.appendBytes(pairingMacBEBytes);
                        bytedataPart.appendBytes(keyMaterial.getDonglePassKey());
                        bytedataPart.appendBytes(keyMaterial.getBackupKey());

                        // Hash the data array
                        Blake2bState blake2bState = new Blake2bState();
                        blake2bState.update(bytedataPart.copyRange(0, bytedataPart.length), 0, bytedataPart.length);
                        byte[] dataHashBytes = new byte[blake2bState.getDigestSize()];
                        blake2bState.doFinal(dataHashBytes, 0);
                        ByteBuffer2 dataHash = new ByteBuffer2(dataHashBytes);

                        // Use verification key (public key of production plant) to decrypt the signature
                        KeyPairBuilder signatureKeyPair =
                                new KeyPairBuilder(keyMaterial.getProductionPlantPublicKey(), null);
                        // The 64-byte signature followed by the hash totals 96 bytes when the
                        // Blake2b digest is 32 bytes (64 + 32); any other total is rejected before
                        // apply is called.
                        ByteBuffer2 signedDataHash = new ByteBuffer2(rawResponse, 0, 64);
                        signedDataHash.appendBytes(dataHashBytes);
                        if (signedDataHash.length != 96) {
                            LOG.warn("Auhentication failed - invalid DONGLE certificate length");
                            throw new DongleException("Authentication failed - invalid " +
                                    "DONGLE certificate length", DongleException.ErrorCode.DONGLE_CERTIFICATE);
                        }
                        // The production plant public key is applied to signature plus hash, and
                        // the output must equal the locally computed hash, or the dongle
                        // certificate is refused.
                        byte[] decryptedSignedDataHash = signatureKeyPair.apply(signedDataHash.copyRange(0, signedDataHash.length));
                        if (!(new ByteBuffer2(decryptedSignedDataHash).equals(dataHash))) {
                            LOG.warn("Auhentication failed - invalid DONGLE certificate");
                            throw new DongleException("Authentication failed - invalid DONGLE certificate",
                                    DongleException.ErrorCode.DONGLE_CERTIFICATE);
                        }

                        // Built from the dongle SW public key and the pairing private key. Its
                        // sharedSecret signs the dongle nonce and its apply checks the dongle's
                        // reply.
                        KeyPairBuilder kpb = new KeyPairBuilder(keyMaterial.getBackupKey(),
                                keyMaterial.getPairingPrivateKey());
                        if (dongleNonce.length != 12) {
                            LOG.warn("Auhentication failed - invalid DONGLE nonce length");
                            throw new DongleException("Authentication failed - invalid DONGLE nonce length",
                                    DongleException.ErrorCode.GENERIC);
                        }
                        // The 12-byte dongle nonce is copied into a scratch array. Crypto.multiply
                        // writes into a 12 + 64 = 76-byte array, and dongleBuffer keeps its first
                        // 64 bytes as the signature.
                        byte[] buffer = new byte[dongleNonce.length];
                        System.arraycopy(dongleNonce.copyRange(0, dongleNonce.length), 0, buffer, 0, dongleNonce.length);
                        int length = buffer.length;
                        if (buffer.length >= length) {
                            byte[] add = new byte[length + 64];
                            Crypto.multiply(add, buffer, length, kpb.sharedSecret);
                            buffer = add;
                        } else {
                            buffer = null;
                        }
                        ByteBuffer2 dongleBuffer = new ByteBuffer2(buffer, 0, 64);

                        // A fresh 12-byte phone nonce is appended to the 64-byte signature, so 76
                        // bytes go out in one write.
                        ByteBuffer2 nounce = createPhoneNonce();
                        byte[] sigBytesArray = dongleBuffer.copyRange(0, 64);
                        ByteBuffer2 sigBytes = new ByteBuffer2(sigBytesArray);
                        sigBytes.append2(nounce);

                        LOG.trace("Send DONGLE nonce signature + PHONE nonce");
                        LOG.trace("WRITE > " + HexFormatter.toHex(sigBytes, true));
                        output.write(sigBytes.copyRange(0, sigBytes.length));
                        output.flush();

                        LOG.trace("Receive PHONE nonce signature");
                        byte[] phoneNonceSignArray = new byte[64];
                        // The dongle must answer with exactly 64 bytes. These bytes plus the phone
                        // nonce (76 bytes) pass through kpb.apply, and the output must equal the
                        // phone nonce.
                        int count2 = readFully(input, phoneNonceSignArray);
                        if (count2 != 64) {
                            LOG.warn("Authentication failed - invalid PHONE nonce signature length");
                            throw new DongleException("Authentication failed - invalid " +
                                    "PHONE nonce signature length", DongleException.ErrorCode.PHONE_SIGNATURE);
                        }
                        ByteBuffer2 phoneNonceSign = new ByteBuffer2(phoneNonceSignArray);
                        LOG.trace("READ < " + HexFormatter.toHex(phoneNonceSign, true));
                        LOG.trace("Verify PHONE nonce signature");
                        ByteBuffer2 sign = new ByteBuffer2(phoneNonceSignArray);
                        ByteBuffer2 encDecBuffer = sign.append2(nounce);
                        byte[] decryptedEncDecSingedBuff = kpb.apply(encDecBuffer.copyRange(0, encDecBuffer.length));
                        ByteBuffer2 dataToVerify = new ByteBuffer2(decryptedEncDecSingedBuff);
                        if (!(dataToVerify.equals(nounce))) {
                            LOG.warn("Authentication failed - invalid PHONE nonce signature");
                            throw new DongleException("Authentication failed - invalid PHONE " +
                                    "nonce signature", DongleException.ErrorCode.PHONE_SIGNATURE);
                        }
                        LOG.trace("Authentication done.");

                        // The dongle nonce is passed as rfobDeviceKey and the phone nonce as
                        // devKey; true selects the XOR derivation.
                        setEncryptionKey(keyMaterial, dongleNonce, nounce, true);
                        LOG.trace("Setup communication encryption done.");
                    } else if (dongleCertificate.length == CERTIFICATE_LENGTH) {

                        // Second branch: send the certificate with a phone nonce, check the
                        // dongle's signature, then sign the dongle's half nonce.
                        ByteBuffer2 nounce = sendPairingCertificateAndHalfNonce(output);

                        // receive signature

                        byte[] signatures = readSignature(input);

                        // The 76 bytes read are split into bytes 0..11, the dongle half nonce, and
                        // 12..75, a 64-byte signature. The signature is checked against half nonce
                        // + phone nonce (24 bytes) using backupKey taken from the certificate.
                        byte[] signature = ArrayUtils.copyOfRange(signatures, 12, 76);
                        ByteBuffer2 dataBuf = new ByteBuffer2(signatures, 0, 12);
                        ByteBuffer2 nounceBuff = new ByteBuffer2(nounce.copyRange(0, nounce.length));
                        ByteBuffer2 appendedData = dataBuf.append2(nounceBuff);
                        byte[] msgBuild = appendedData.copyRange(0, appendedData.length);

                        if (!SignatureUtil.verify(msgBuild, signature, keyMaterial.getBackupKey())) {
                            LOG.warn("Wrong signature, disconnected.");
                            // This is the only failure path in connect that disconnects the
                            // wrapped device before throwing.
                            disconnect();

                            throw new DongleException("Wrong signature, disconnected.",
                                    DongleException.ErrorCode.PHONE_SIGNATURE);
                        }
                        LOG.trace("verifySignature successful: msg_build" + msgBuild +
                                "; msg_build.length: " + msgBuild.length +
                                "; signature: " + signature);


                        // sign nonce received from the fob
                        byte[] halfnounce = ArrayUtils.copyOfRange(signatures, 0, 12);
                        LOG.trace("signDongleHalfNonce " + Arrays.toString(signatures));
                        // Only the 12-byte dongle half nonce is signed, with the pairing private
                        // key; the logStep label records the expected 64-byte result.
                        byte[] result = SignatureUtil.sign(halfnounce, keyMaterial.getPairingPrivateKey());

                        logStep(true, "signDongleHalfNonce 64");

                        byte[] signedHalfnounce = result;
                        LOG.trace("Send signature");
                        try {
                            output.write(signedHalfnounce);
                            output.flush();
                        } catch (IOException e) {
                            throw new DongleException("Wrong signedHalfNonce", e, DongleException.ErrorCode.PHONE_SIGNATURE);
                        }
                        // The dongle half nonce becomes rfobDeviceKey and the phone nonce becomes
                        // devKey; false selects the hashed derivation.
                        setEncryptionKey(keyMaterial, new ByteBuffer2(signatures, 0, 12), nounce, false);
                        LOG.trace("Setup communication encryption done.");
                    }
                    // Second Phase (we are authenticated):
                    // all input and output streams are secured.
                    secureInput = new
                            SecuredInputStream(input, keyMaterial);

                    // Both secured streams wrap the raw device streams with the same keyMaterial,
                    // so their keys come from the setEncryptionKey call just made.
                    secureOutput = new
                            PacketOutputStream(output, keyMaterial);

                    LOG.trace("Connected SecuredConnection");
                    // Without this return, control would fall into the default case and throw
                    // after a successful handshake.
                    return;
                default:
                    throw new
                            DongleException(String.format(Locale.US,"Invalid dongle certificate length: %d", dongleCertificate.length),
                            DongleException.ErrorCode.DONGLE_CERTIFICATE);

            }
        } catch (IOException e) {
            // IOExceptions raised anywhere in connect, including from vci.connect and from the raw
            // stream reads, surface as ConnectionException with the cause attached.
            throw new ConnectionException("Could not connect leopard VCI", e);
        }
    }


    /**
     * Blocks until 76 bytes (12-byte half nonce + 64-byte signature) arrive or the stream ends. A
     * read error or short count becomes WRONG_PAIRING_CERTIFICATE.
     */
    private static byte[] readSignature(InputStream input) throws DongleException {
        byte[] signatureArray = new byte[76];
        int count3;
        try {
            count3 = readFully(input, signatureArray);
        } catch (IOException e) {
            throw new DongleException("Wrong pairing certificate ", e, DongleException.ErrorCode.WRONG_PAIRING_CERTIFICATE);
        }
        if (count3 != 76) {
            LOG.warn("Auhentication failed - invalid signature length: " + count3);
            throw new DongleException("Wrong pairing certificate", DongleException.ErrorCode.WRONG_PAIRING_CERTIFICATE);
        }
        return signatureArray;
    }

    /**
     * Sends the pairing certificate followed by a new 12-byte phone nonce in one write and returns
     * that nonce, which the caller needs for signature checking and key derivation. logStep warns
     * unless the packet is 108 bytes, that is, a 96-byte certificate plus the nonce.
     */
    private ByteBuffer2 sendPairingCertificateAndHalfNonce(OutputStream output) throws DongleException {
        byte[] pairingCertificateArray = keyMaterial.getPairingCertificate();

        ByteBuffer2 pairingCertificate = new ByteBuffer2(pairingCertificateArray);
        ByteBuffer2 nounce = createPhoneNonce();
        ByteBuffer2 packet = new ByteBuffer2(pairingCertificate.copyRange(0, pairingCertificate.length))
                .append2(nounce);
        LOG.trace("Send pairing certificate with length " + packet.length);
        try {
            logStep(packet.length == 108, "sendPairingCertificateAndHalfNonce 9612");

            output.write(packet.copyRange(0, packet.length));
            output.flush();
            return nounce;
        } catch (IOException e) {
            throw new DongleException("Wrong pairing certificate", e, DongleException.ErrorCode.WRONG_PAIRING_CERTIFICATE);
        }
    }

    /**
     * Derives the device, spare and session keys from both nonces and stores them in the key material.
     */
    private static void setEncryptionKey(AuthenticationKeys keyMaterial,
                                                ByteBuffer2 rfobDeviceKey,
                                                ByteBuffer2 devKey,
                                                boolean revertKey) {
        // deviceKey is devKey followed by rfobDeviceKey. With two 12-byte nonces it is 24 bytes,
        // phone nonce first when called from connect. spareKey below holds the same bytes in the
        // opposite order.
        byte[] devKeyArray = new byte[devKey.length];
        System.arraycopy(devKey.copyRange(0, devKey.length), 0, devKeyArray, 0, devKey.length);
        ByteBuffer2 mixKey = new ByteBuffer2(devKeyArray);
        mixKey.append2(rfobDeviceKey);
        byte[] deviceKeyArray = new byte[mixKey.length];
        System.arraycopy(mixKey.copyRange(0, mixKey.length), 0, deviceKeyArray, 0, mixKey.length);
        keyMaterial.deviceKey = new ByteBuffer2(deviceKeyArray);
        byte[] rfobDeviceKeyArray = new byte[rfobDeviceKey.length];
        System.arraycopy(rfobDeviceKey.copyRange(0, rfobDeviceKey.length), 0, rfobDeviceKeyArray, 0, rfobDeviceKey.length);
        ByteBuffer2 mixRfobKey = new ByteBuffer2(rfobDeviceKeyArray);
        mixRfobKey.append2(devKey);
        byte[] spareKeyArray = new byte[mixRfobKey.length];
        System.arraycopy(mixRfobKey.copyRange(0, mixRfobKey.length), 0, spareKeyArray, 0, mixRfobKey.length);
        keyMaterial.spareKey = new ByteBuffer2(spareKeyArray);
        // A 32-byte base key is derived from the public key computed from the pairing private key
        // and the Crypto.hashKey output of backupKey. Both arguments are fresh copies.
        byte[] pubKey = Crypto.derivePublicKey(keyMaterial.getPairingPrivateKey());
        ByteBuffer2 phoneKeyPub = new ByteBuffer2(pubKey);
        byte[] hash = Crypto.hashKey(keyMaterial.getBackupKey());


        ByteBuffer2 dongleKeyPub = new ByteBuffer2(hash);

        byte[] keyOutBuf = new byte[32];
        byte[] phoneKeyPubArray = new byte[phoneKeyPub.length];
        System.arraycopy(phoneKeyPub.copyRange(0, phoneKeyPub.length), 0, phoneKeyPubArray, 0, phoneKeyPub.length);
        byte[] dongleKeyPubArray = new byte[dongleKeyPub.length];
        System.arraycopy(dongleKeyPub.copyRange(0, dongleKeyPub.length), 0, dongleKeyPubArray, 0, dongleKeyPub.length);
        Crypto.deriveKey(keyOutBuf, phoneKeyPubArray, dongleKeyPubArray);
        ByteBuffer2 encryptionKey = new ByteBuffer2(keyOutBuf);
        // XOR mode mixes each of the 32 key bytes with mixKey, cycling over its 24 bytes. For
        // example, byte 25 is XORed with mixKey byte 25 % 24 = 1.
        if (revertKey) {
            for (int i = 0; i < encryptionKey.length; i++) {
                int idx = i % mixKey.length;
                int averageByte = encryptionKey.getUnsignedByte(i)
                        ^ mixKey.getUnsignedByte(idx);
                // Since i stays below the current length, these two lines never grow the buffer;
                // the key stays 32 bytes.
                encryptionKey.ensureCapacity(i + 1);
                encryptionKey.data[i] = (byte) averageByte;
                encryptionKey.length = Math.max(encryptionKey.length, i + 1);
            }
            byte[] encrptKey = new byte[encryptionKey.length];
            System.arraycopy(encryptionKey.copyRange(0, encryptionKey.length), 0, encrptKey, 0, encryptionKey.length);
            keyMaterial.sessionKey = new ByteBuffer2(encrptKey);
        } else {
            LOG.trace("setEncryptionKey with blake2b");

            // Hash mode appends backupKey and the pairing public key to the base key (32 + 32 + 32
            // = 96 bytes) and stores the DigestProviders.CloneableBuffer digest of that as the
            // session key.
            ByteBuffer2 toHash = encryptionKey.appendBytes(keyMaterial.getBackupKey());
            encryptionKey = toHash.appendBytes(keyMaterial.getPairingPublicKey());
            byte[] toHashData = new byte[encryptionKey.length];
            System.arraycopy(encryptionKey.copyRange(0, encryptionKey.length), 0, toHashData, 0, encryptionKey.length);

            MessageDigest localMessageDigest = new DigestProviders.CloneableBuffer();
            byte[] hashed = localMessageDigest.digest(toHashData);
            ByteBuffer2 keyBuff = new ByteBuffer2(hashed);
            byte[] sessionKey = new byte[keyBuff.length];
            System.arraycopy(keyBuff.copyRange(0, keyBuff.length), 0, sessionKey, 0, keyBuff.length);
            keyMaterial.sessionKey = new ByteBuffer2(sessionKey);
        }
    }

    /**
     * Fills 12 bytes from Crypto.randomBytes. Both handshake branches call this once per connect,
     * so each session sends a new phone nonce.
     */
    private static ByteBuffer2 createPhoneNonce() throws DongleException {
        byte[] phoneNonceArray = new byte[12];
        Crypto.randomBytes(phoneNonceArray, 12);
        ByteBuffer2 phoneNonce = new ByteBuffer2(phoneNonceArray);
        if (phoneNonce.length != 12) {
            LOG.warn("Authentication failed - invalid PHONE nonce length");
            throw new
                    DongleException("Authentication failed - invalid PHONE " +
                    "nonce length", DongleException.ErrorCode.GENERIC);
        }
        return phoneNonce;
    }

    /**
     * Reads all the data currently available from the input stream.
     *
     * @param in that will be read
     * @return a buffer that wraps all data read from the input stream
     * @throws IOException on input stream reading error
     */
    private static ByteBuffer2 readAll(InputStream in) throws IOException {
        // Loops only while available() reports buffered bytes, so it returns early or empty if
        // data has not yet arrived. The 151-byte chunk equals the upper certificate bound checked
        // in connect.
        ByteBuffer2 result = new ByteBuffer2();
        byte[] buffer = new byte[151];
        while (in.available() > 0) {
            int chunk = in.read(buffer);
            result.appendBytesLength(buffer, chunk);
        }
        return result;
    }


    /**
     * Keeps reading until the buffer is full or read returns -1, and returns the count, which may
     * be short. A read that returns 0 simply loops again, so this blocks until data or end of
     * stream.
     */
    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = in.read(buffer, total, buffer.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    @Override
    public byte[] getAddressBytes() {
        // Delegates to the wrapped device, which in classic Bluetooth mode also supplies the
        // pairing MAC used in connect.
        return vci.getAddressBytes();
    }

    @Override
    public void disconnect() {

        LOG.trace("SecuredConnection disconnect has been called");

        // The secured streams are closed quietly and nulled before the wrapped device disconnects.
        // keyMaterial is left in place until the next connect replaces it.
        StreamUtil.closeQuietly(secureInput);
        StreamUtil.closeQuietly(secureOutput);

        secureInput = null;
        secureOutput = null;

        vci.disconnect();
        LOG.trace("Disconnected SecuredConnection");
    }

    @Override
    public String getAddress() {
        // Delegates to the wrapped device.
        return vci.getAddress();
    }

    @Override
    public DeviceInfo.ConnectionType getProtocolType() {
        // Delegates to the wrapped device; connect reads the same value to decide on the LE MAC
        // exchange.
        return vci.getProtocolType();
    }
    @Override
    public InputStream getInputStream() {
        // Returns null before a successful connect and after disconnect.
        return secureInput;
    }

    @Override
    public OutputStream getOutputStream() {
        // Returns null before a successful connect and after disconnect; writes go through
        // keyMaterial's session state.
        return secureOutput;
    }
}
