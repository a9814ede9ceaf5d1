package com.bosch.mome.cdl.sdk.internal;

/**
 * Tries protocols in the given order and returns the first one whose session starts and
 * communicates.
 */
public class ObdProtocolScanner implements ProtocolScanner {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private volatile boolean cancelled;
    private LeopardVci factory;
    private ProtocolScanCallback listener;

    public ObdProtocolScanner(LeopardVci factory, ProtocolScanCallback listener) {
        this.factory = factory;
        this.listener = listener;
        cancelled = false;
    }

    @Override
    public ProtocolScanResult scanProtocols(ObdProtocol[] protocols) throws ConnectionException, InterruptedException {

        // Reset the cancelled flag
        cancelled = false;

        // Total number of scan passes
        int total = protocols.length;

        // Current scan pass, used for progress reporting
        for (int i = 0; i < total; i++) {

            if (logger.isErrorEnabled()) {
                // The pass index is logged zero-based, while progress is reported one-based.
                logger.error("OBD2Scan Scan pass #{}/{}", i, total);
            }

            ObdProtocol protocol = protocols[i];

            if (listener != null) {
                listener.onScanProgress(protocol, i + 1, total);
            }

            ProtocolScanResult result = null;
            // Only the two CAN protocols are tried. Other entries still report progress but are
            // skipped.
            if (protocol == ObdProtocol.CAN_ISO_15765_OBD_II || protocol == ObdProtocol.CAN_ISO_27145_OBD_WWH) {
                result = scanProtocol(protocol);
            }

            if (result != null) {
                // The first success ends the scan; later protocols are never tried.
                return result;
            }
        }

        // Scanning completed, nothing found
        return null;
    }

    @Override
    public ProtocolScanResult scanProtocol(ObdProtocol protocol) throws ConnectionException, InterruptedException {

        if (logger.isErrorEnabled()) {
            logger.error("Connecting protocol {}", protocol);
        }

        DiagnosticSession session = null;

        try {

            // Create configuration
            DiagnosticRequest config = ObdProtocolFactory.createConfig(protocol);
            if (logger.isErrorEnabled()) {
                logger.error("Config: {}", config);
            }

            // Create new session for configuration
            session = factory.createCll(config);

            // Open session
            session.start();

            // Create communication using the session
            CommunicationUtils.startCommunication(session);
            // On success the session stays open, and ownership passes to the caller through the
            // result.
            return new ProtocolScanResult(protocol, session, config);

        }
        catch (ZengineException e) {
            // Close session on exception for clean up
            if (session != null) session.close();

            // Returning null means try next protocol
            if (logger.isErrorEnabled()) {
                logger.debug("Attemp OBDII PH connect failed because of EcuException", e);
            }
            // An engine failure closes the session, and null moves the scan on to the next
            // protocol.
            return null;
        }
        catch (SessionException e) {
            // Returning null means try next protocol
            if (logger.isErrorEnabled()) {
                logger.debug("Attemp OBDII PH connect failed because of CllCouldNotCreateException", e);
            }
            return null;
        }
        catch (ConnectionException e) {

            // Close session on exception for clean up
            if (session != null) session.close();

            // Rethrow this exception so that the caller can handle it
            if (logger.isErrorEnabled()) {
                logger.debug("Attemp OBDII PH connect failed because of VciException", e);
            }
            // A connection failure ends the whole scan: the session is closed and the exception
            // reaches the caller of scanProtocols.
            throw e;

        }

    }

}
